/*
 * Holds three quick-guide strings, extends the stateless LiteralsModule base, and implements
 * Parcelable so the strings can travel between Android components. writeToParcel and the Parcel
 * constructor share one position-based field order.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Quick guide screen literals model, it will have the strings needed
 */
public class QuickGuideModule extends LiteralsModule implements Parcelable {

    private String doneButton;
    private String skipButton;
    private String chargingTitle;

    public QuickGuideModule(){

    }

    /**
     * The arguments follow the same order as the Parcel methods: doneButton, skipButton,
     * chargingTitle.
     */
    public QuickGuideModule(String doneButton, String skipButton, String chargingTitle){
        this.doneButton = doneButton;
        this.skipButton = skipButton;
        this.chargingTitle = chargingTitle;
    }

    public String getDoneButton() {
        return doneButton;
    }

    public void setDoneButton(String doneButton) {
        this.doneButton = doneButton;
    }

    public String getSkipButton() {
        return skipButton;
    }

    public void setSkipButton(String skipButton) {
        this.skipButton = skipButton;
    }

    public String getChargingTitle() {
        return chargingTitle;
    }

    public void setChargingTitle(String chargingTitle) {
        this.chargingTitle = chargingTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.doneButton);
        dest.writeString(this.skipButton);
        dest.writeString(this.chargingTitle);
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them. LiteralsModule declares no
     * state, so nothing from the base class is written or read.
     */
    protected QuickGuideModule(Parcel in) {
        this.doneButton = in.readString();
        this.skipButton = in.readString();
        this.chargingTitle = in.readString();
    }

    /**
     * The framework finds this field by its name to rebuild instances; newArray returns an array
     * with every slot null.
     */
    public static final Parcelable.Creator<QuickGuideModule> CREATOR = new Parcelable.Creator<QuickGuideModule>() {
        public QuickGuideModule createFromParcel(Parcel source) {
            return new QuickGuideModule(source);
        }

        public QuickGuideModule[] newArray(int size) {
            return new QuickGuideModule[size];
        }
    };
}
