/*
 * Holds a single text value, closeAdTitle, which can be set through a constructor or a setter and
 * passed in a Parcel.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsModule implements Parcelable {
    private String closeAdTitle;

    /**
     * Leaves closeAdTitle null.
     */
    public AdsModule() {
    }

    public AdsModule(String closeAdTitle) {
        this.closeAdTitle = closeAdTitle;
    }

    public String getCloseAdTitle() {
        return closeAdTitle;
    }

    public void setCloseAdTitle(String closeAdTitle) {
        this.closeAdTitle = closeAdTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only parcelled value; the Parcel constructor reads it back, null included.
        dest.writeString(this.closeAdTitle);
    }

    protected AdsModule(Parcel in) {
        this.closeAdTitle = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<AdsModule> CREATOR = new Creator<AdsModule>() {
        @Override
        public AdsModule createFromParcel(Parcel source) {
            return new AdsModule(source);
        }

        @Override
        public AdsModule[] newArray(int size) {
            return new AdsModule[size];
        }
    };
}
