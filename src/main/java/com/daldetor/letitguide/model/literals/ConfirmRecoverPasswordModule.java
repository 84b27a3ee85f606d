/*
 * Keeps two string values behind getters and setters and parcels them for Android. It writes and
 * reads them in the same two-step sequence, so the CREATOR can rebuild an object holding the same
 * values.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfirmRecoverPasswordModule implements Parcelable {

    private String returnToLogin;

    private String confirmRecoverTitleTitle;

    public String getReturnToLogin() {
        return returnToLogin;
    }

    public void setReturnToLogin(String returnToLogin) {
        this.returnToLogin = returnToLogin;
    }

    public String getConfirmRecoverTitleTitle() {
        return confirmRecoverTitleTitle;
    }

    public void setConfirmRecoverTitleTitle(String confirmRecoverTitleTitle) {
        this.confirmRecoverTitleTitle = confirmRecoverTitleTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * returnToLogin goes first and confirmRecoverTitleTitle second. Changing the order on only one
     * side would swap the two values on arrival.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.returnToLogin);
        dest.writeString(this.confirmRecoverTitleTitle);
    }

    public ConfirmRecoverPasswordModule() {
    }

    protected ConfirmRecoverPasswordModule(Parcel in) {
        this.returnToLogin = in.readString();
        this.confirmRecoverTitleTitle = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR; createFromParcel calls the Parcel constructor
     * and newArray returns null slots.
     */
    public static final Parcelable.Creator<ConfirmRecoverPasswordModule> CREATOR = new Parcelable.Creator<ConfirmRecoverPasswordModule>() {
        @Override
        public ConfirmRecoverPasswordModule createFromParcel(Parcel source) {
            return new ConfirmRecoverPasswordModule(source);
        }

        @Override
        public ConfirmRecoverPasswordModule[] newArray(int size) {
            return new ConfirmRecoverPasswordModule[size];
        }
    };
}
