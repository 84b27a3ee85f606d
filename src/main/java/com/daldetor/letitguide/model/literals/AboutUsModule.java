/*
 * Holds thirteen strings for a contact section: phone, Facebook, Twitter, mail, web address and
 * map values, each paired with a matching icon string, plus a title for the links. Every field has
 * a plain getter and setter. All thirteen travel through a Parcel in declaration order, written by
 * writeToParcel and read back by the protected Parcel constructor that CREATOR calls.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class AboutUsModule implements Parcelable {

    /**
     * Each contact value below is followed by its icon companion, and the parcel code keeps that
     * same alternating order.
     */
    private String phone;
    private String phoneIcon;
    private String facebook;
    private String facebookIcon;
    private String twitter;
    private String twitterIcon;
    private String mail;
    private String mailIcon;
    private String url;
    private String urlIcon;
    private String map;
    private String mapIcon;
    private String linksTitle;

    /**
     * Leaves every field null until setters or the parcel fill them.
     */
    public AboutUsModule() {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneIcon() {
        return phoneIcon;
    }

    public void setPhoneIcon(String phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getFacebookIcon() {
        return facebookIcon;
    }

    public void setFacebookIcon(String facebookIcon) {
        this.facebookIcon = facebookIcon;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getTwitterIcon() {
        return twitterIcon;
    }

    public void setTwitterIcon(String twitterIcon) {
        this.twitterIcon = twitterIcon;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMailIcon() {
        return mailIcon;
    }

    public void setMailIcon(String mailIcon) {
        this.mailIcon = mailIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getMapIcon() {
        return mapIcon;
    }

    public void setMapIcon(String mapIcon) {
        this.mapIcon = mapIcon;
    }

    public String getLinksTitle() {
        return linksTitle;
    }

    public void setLinksTitle(String linksTitle) {
        this.linksTitle = linksTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all thirteen strings in declaration order; null values are written as null and come
     * back null, so no field needs a default before parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.phoneIcon);
        dest.writeString(this.facebook);
        dest.writeString(this.facebookIcon);
        dest.writeString(this.twitter);
        dest.writeString(this.twitterIcon);
        dest.writeString(this.mail);
        dest.writeString(this.mailIcon);
        dest.writeString(this.url);
        dest.writeString(this.urlIcon);
        dest.writeString(this.map);
        dest.writeString(this.mapIcon);
        // linksTitle is last here and must stay last in the Parcel constructor too.
        dest.writeString(this.linksTitle);
    }

    /**
     * Must read in exactly the write order. Every field is a String, so a swapped pair would not
     * throw; it would silently put, say, the phone icon where the phone number belongs.
     */
    protected AboutUsModule(Parcel in) {
        this.phone = in.readString();
        this.phoneIcon = in.readString();
        this.facebook = in.readString();
        this.facebookIcon = in.readString();
        this.twitter = in.readString();
        this.twitterIcon = in.readString();
        this.mail = in.readString();
        this.mailIcon = in.readString();
        this.url = in.readString();
        this.urlIcon = in.readString();
        this.map = in.readString();
        this.mapIcon = in.readString();
        this.linksTitle = in.readString();
    }

    /**
     * Used by the framework to recreate instances, and arrays of them, from a Parcel.
     */
    public static final Creator<AboutUsModule> CREATOR = new Creator<AboutUsModule>() {
        @Override
        public AboutUsModule createFromParcel(Parcel source) {
            return new AboutUsModule(source);
        }

        @Override
        public AboutUsModule[] newArray(int size) {
            return new AboutUsModule[size];
        }
    };
}
