/*
 * Holds six review-screen strings that Android can move between components as a Parcelable.
 * writeToParcel and the Parcel constructor keep one shared order, with resumeTitleWithoutDonation
 * sixth. Unlike QuickGuideModule, it does not extend LiteralsModule.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Review module model, it will have all the strings needed
 */
public class ReviewModule implements Parcelable {

    /**
     * Only resumeTitleWithoutDonation has a setter. The other five strings are assigned only by
     * Gson or the Parcel constructor, so they stay null in a module built with the no-argument
     * constructor.
     */
    private String attachPhoto;

    private String commentHint;

    private String resumeTitle;

    private String saveButton;

    private String title;

    /**
     * The field behind these two accessors is declared just after them. Java allows that order,
     * and the field is still the sixth value in both Parcel methods.
     */
    public String getResumeTitleWithoutDonation() {
        return resumeTitleWithoutDonation;
    }

    public void setResumeTitleWithoutDonation(String resumeTitleWithoutDonation) {
        this.resumeTitleWithoutDonation = resumeTitleWithoutDonation;
    }

    private String resumeTitleWithoutDonation;

    public String getAttachPhoto() {
        return attachPhoto;
    }

    public String getCommentHint() {
        return commentHint;
    }

    public String getResumeTitle() {
        return resumeTitle;
    }

    public String getSaveButton() {
        return saveButton;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in a fixed order, and null values survive the round trip as nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attachPhoto);
        dest.writeString(this.commentHint);
        dest.writeString(this.resumeTitle);
        dest.writeString(this.saveButton);
        dest.writeString(this.title);
        dest.writeString(this.resumeTitleWithoutDonation);
    }

    public ReviewModule(){

    }

    /**
     * Reads the strings back in the order they were written. For example, reading title before
     * saveButton would swap those two values after a round trip.
     */
    protected ReviewModule(Parcel in) {
        this.attachPhoto = in.readString();
        this.commentHint = in.readString();
        this.resumeTitle = in.readString();
        this.saveButton = in.readString();
        this.title = in.readString();
        this.resumeTitleWithoutDonation = in.readString();
    }

    /**
     * The framework uses this field to rebuild a ReviewModule; newArray returns an array with
     * every slot null.
     */
    public static final Creator<ReviewModule> CREATOR = new Creator<ReviewModule>() {
        public ReviewModule createFromParcel(Parcel source) {
            return new ReviewModule(source);
        }

        public ReviewModule[] newArray(int size) {
            return new ReviewModule[size];
        }
    };
}
