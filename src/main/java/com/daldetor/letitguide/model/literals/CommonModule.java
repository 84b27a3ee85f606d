/*
 * Keeps thirty-seven string values, one per weekday among them, behind getters and setters, and
 * lets Android pass them between components as a Parcelable. Two fields carry Gson @SerializedName
 * annotations because their JSON keys contain hyphens; the rest are unannotated. writeToParcel and
 * the protected Parcel constructor share one fixed sequence that differs from declaration order,
 * and the CREATOR relies on it. A field added later therefore has to be written and read at the
 * same position in both.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommonModule implements Parcelable {

    private String apply;

    private String monday;

    private String tuesday;

    private String wednesday;

    private String thursday;

    private String friday;

    private String saturday;

    private String sunday;

    private String somethingWrong;

    private String homeTitle;

    private String back;

    private String choose;

    private String close;

    private String sendMail;

    private String search;

    private String send;

    private String email;

    private String minutes;

    private String hours;

    private String days;

    private String call;

    private String everyday;

    private String cancel;

    private String weekdays;

    /**
     * A hyphen cannot appear in a Java identifier, so this maps the JSON key days-from onto
     * daysFrom. The field may be renamed freely, but changing the quoted key breaks the mapping.
     */
    @SerializedName("days-from")
    private String daysFrom;

    /**
     * Same mapping for days-to. Without it, Gson's default naming would look for a key spelled
     * daysTo instead.
     */
    @SerializedName("days-to")
    private String daysTo;

    private String weekends;

    private String and;

    private String filtersTitle;

    private String view;

    private String privateContent;

    private String congratulations;

    private String abrevMonths;

    private String abrevDays;

    private String abrevHours;

    private String abrevSeconds;

    private String abrevMinutes;

    /**
     * apply is declared first but parceled thirty-first, between privateContent and
     * congratulations. The getter returns the stored reference as is, so it is null until a
     * setter, JSON or a Parcel fills it.
     */
    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }


    /**
     * Each weekday has its own accessor pair. Nothing in this class maps a day number to a field,
     * so a caller picks the getter itself.
     */
    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }

    public String getThursday() {
        return thursday;
    }

    public void setThursday(String thursday) {
        this.thursday = thursday;
    }

    public String getFriday() {
        return friday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public String getSaturday() {
        return saturday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public String getSomethingWrong() {
        return somethingWrong;
    }

    public void setSomethingWrong(String somethingWrong) {
        this.somethingWrong = somethingWrong;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getSendMail() {
        return sendMail;
    }

    public void setSendMail(String sendMail) {
        this.sendMail = sendMail;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }


    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public String getEveryday() {
        return everyday;
    }

    public void setEveryday(String everyday) {
        this.everyday = everyday;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    /**
     * When the object comes from Gson, this holds the days-from value, or stays null if that key
     * was missing from the input.
     */
    public String getDaysFrom() {
        return daysFrom;
    }

    public void setDaysFrom(String daysFrom) {
        this.daysFrom = daysFrom;
    }

    public String getDaysTo() {
        return daysTo;
    }

    public void setDaysTo(String daysTo) {
        this.daysTo = daysTo;
    }

    public String getWeekends() {
        return weekends;
    }

    public void setWeekends(String weekends) {
        this.weekends = weekends;
    }

    public String getAnd() {
        return and;
    }

    public void setAnd(String and) {
        this.and = and;
    }

    public String getFiltersTitle() {
        return filtersTitle;
    }

    public void setFiltersTitle(String filtersTitle) {
        this.filtersTitle = filtersTitle;
    }

    public String getView() {
        return view;
    }

    public String getPrivateContent() {
        return privateContent;
    }

    public String getCongratulations() {
        return congratulations;
    }

    public void setCongratulations(String congratulations) {
        this.congratulations = congratulations;
    }

    /**
     * Declared after the congratulations accessors. Method order has no effect, since only the
     * sequence inside writeToParcel and the Parcel constructor decides how values travel.
     */
    public void setPrivateContent(String privateContent) {
        this.privateContent = privateContent;
    }

    /**
     * The five abrev values are parceled last, in the order months, days, hours, seconds, minutes,
     * matching the final five reads in the Parcel constructor.
     */
    public String getAbrevMonths() {
        return abrevMonths;
    }

    public void setAbrevMonths(String abrevMonths) {
        this.abrevMonths = abrevMonths;
    }

    public String getAbrevDays() {
        return abrevDays;
    }

    public void setAbrevDays(String abrevDays) {
        this.abrevDays = abrevDays;
    }

    public String getAbrevHours() {
        return abrevHours;
    }

    public void setAbrevHours(String abrevHours) {
        this.abrevHours = abrevHours;
    }

    public String getAbrevSeconds() {
        return abrevSeconds;
    }

    public void setAbrevSeconds(String abrevSeconds) {
        this.abrevSeconds = abrevSeconds;
    }

    public String getAbrevMinutes() {
        return abrevMinutes;
    }

    public void setAbrevMinutes(String abrevMinutes) {
        this.abrevMinutes = abrevMinutes;
    }

    /**
     * Returns 0 because only strings go into the parcel and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Starts at monday rather than at the first declared field, and places apply after
     * privateContent. Worked check: counting from 1, apply is the 31st string written and the 31st
     * string read, so both sides agree. Null values pass through because writeString and
     * readString both handle null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.monday);
        dest.writeString(this.tuesday);
        dest.writeString(this.wednesday);
        dest.writeString(this.thursday);
        dest.writeString(this.friday);
        dest.writeString(this.saturday);
        dest.writeString(this.sunday);
        dest.writeString(this.somethingWrong);
        dest.writeString(this.homeTitle);
        dest.writeString(this.back);
        dest.writeString(this.choose);
        dest.writeString(this.close);
        dest.writeString(this.sendMail);
        dest.writeString(this.search);
        dest.writeString(this.send);
        dest.writeString(this.email);
        dest.writeString(this.minutes);
        dest.writeString(this.hours);
        dest.writeString(this.days);
        dest.writeString(this.call);
        dest.writeString(this.everyday);
        dest.writeString(this.cancel);
        dest.writeString(this.weekdays);
        dest.writeString(this.daysFrom);
        dest.writeString(this.daysTo);
        dest.writeString(this.weekends);
        dest.writeString(this.and);
        dest.writeString(this.filtersTitle);
        dest.writeString(this.view);
        dest.writeString(this.privateContent);
        dest.writeString(this.apply);
        dest.writeString(this.congratulations);
        dest.writeString(this.abrevMonths);
        dest.writeString(this.abrevDays);
        dest.writeString(this.abrevHours);
        dest.writeString(this.abrevSeconds);
        dest.writeString(this.abrevMinutes);

    }

    /**
     * Leaves all thirty-seven fields null until setters or a Parcel fill them.
     */
    public CommonModule() {
    }

    /**
     * Must read the same 37 strings in the same order as writeToParcel. Reading apply first, as
     * its declaration position suggests, would give apply monday's text and monday tuesday's. It
     * would shift every field up to privateContent by one, with privateContent receiving apply's
     * own text.
     */
    protected CommonModule(Parcel in) {


        this.monday = in.readString();
        this.tuesday = in.readString();
        this.wednesday = in.readString();
        this.thursday = in.readString();
        this.friday = in.readString();
        this.saturday = in.readString();
        this.sunday = in.readString();
        this.somethingWrong = in.readString();
        this.homeTitle = in.readString();
        this.back = in.readString();
        this.choose = in.readString();
        this.close = in.readString();
        this.sendMail = in.readString();
        this.search = in.readString();
        this.send = in.readString();
        this.email = in.readString();
        this.minutes = in.readString();
        this.hours = in.readString();
        this.days = in.readString();
        this.call = in.readString();
        this.everyday = in.readString();
        this.cancel = in.readString();
        this.weekdays = in.readString();
        this.daysFrom = in.readString();
        this.daysTo = in.readString();
        this.weekends = in.readString();
        this.and = in.readString();
        this.filtersTitle = in.readString();
        this.view = in.readString();
        this.privateContent = in.readString();
        this.apply = in.readString();
        this.congratulations = in.readString();
        this.abrevMonths = in.readString();
        this.abrevDays = in.readString();
        this.abrevHours = in.readString();
        this.abrevSeconds = in.readString();
        this.abrevMinutes = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the object. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of null slots.
     */
    public static final Parcelable.Creator<CommonModule> CREATOR = new Parcelable.Creator<CommonModule>() {
        @Override
        public CommonModule createFromParcel(Parcel source) {
            return new CommonModule(source);
        }

        @Override
        public CommonModule[] newArray(int size) {
            return new CommonModule[size];
        }
    };
}
