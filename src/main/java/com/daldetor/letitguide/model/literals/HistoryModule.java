/*
 * Holds six String values, statusTitle plus five has-prefixed fields, and parcels them. The
 * has-prefixed fields are Strings rather than booleans, so whatever they hold is stored and passed
 * on as text, and nothing here derives a true or false from it. writeToParcel and the Parcel
 * constructor both follow declaration order, with statusTitle first and hasCodeSharing sixth. They
 * must change together.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryModule implements Parcelable {

    private String statusTitle;

    private String hasRedeem;
    private String hasAttractionReview;
    private String hasSocialSharing;
    private String hasDonation;
    private String hasCodeSharing;

    /**
     * Leaves all six fields null. It has to be declared because the Parcel constructor removes the
     * implicit default constructor.
     */
    public HistoryModule() {
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public String getHasRedeem() {
        return hasRedeem;
    }

    public void setHasRedeem(String hasRedeem) {
        this.hasRedeem = hasRedeem;
    }

    public String getHasAttractionReview() {
        return hasAttractionReview;
    }

    public void setHasAttractionReview(String hasAttractionReview) {
        this.hasAttractionReview = hasAttractionReview;
    }

    public String getHasSocialSharing() {
        return hasSocialSharing;
    }

    public void setHasSocialSharing(String hasSocialSharing) {
        this.hasSocialSharing = hasSocialSharing;
    }

    public String getHasDonation() {
        return hasDonation;
    }

    public void setHasDonation(String hasDonation) {
        this.hasDonation = hasDonation;
    }

    public String getHasCodeSharing() {
        return hasCodeSharing;
    }

    public void setHasCodeSharing(String hasCodeSharing) {
        this.hasCodeSharing = hasCodeSharing;
    }

    /**
     * Returns 0 because only Strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings by position, with no names, so reading depends entirely on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusTitle);
        dest.writeString(this.hasRedeem);
        dest.writeString(this.hasAttractionReview);
        dest.writeString(this.hasSocialSharing);
        dest.writeString(this.hasDonation);
        dest.writeString(this.hasCodeSharing);
    }

    /**
     * Reads the values in write order. A null written for any field comes back as null.
     */
    protected HistoryModule(Parcel in) {
        this.statusTitle = in.readString();
        this.hasRedeem = in.readString();
        this.hasAttractionReview = in.readString();
        this.hasSocialSharing = in.readString();
        this.hasDonation = in.readString();
        this.hasCodeSharing = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<HistoryModule> CREATOR = new Parcelable.Creator<HistoryModule>() {
        @Override
        public HistoryModule createFromParcel(Parcel source) {
            return new HistoryModule(source);
        }

        @Override
        public HistoryModule[] newArray(int size) {
            // The returned array holds nulls until the caller fills it.
            return new HistoryModule[size];
        }
    };
}
