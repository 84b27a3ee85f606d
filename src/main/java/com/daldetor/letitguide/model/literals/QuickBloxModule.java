package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * QuickBlox Module object, it will reflect the quick blox strings model
 */
public class QuickBloxModule implements Parcelable {

    /**
     * These three strings have getters only. Gson and the Parcel constructor are the only places
     * they are assigned.
     */
    private String hintEditText;
    private String menuEntry;
    private String quickbloxError;

    public String getHintEditText() {
        return hintEditText;
    }

    public String getMenuEntry() {
        return menuEntry;
    }

    public String getQuickbloxError() {
        return quickbloxError;
    }

    /**
     * Every string starts as null.
     */
    public QuickBloxModule(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hintEditText);
        dest.writeString(this.menuEntry);
        dest.writeString(this.quickbloxError);
    }

    protected QuickBloxModule(Parcel in) {
        // Reads back in the same order writeToParcel wrote them.
        this.hintEditText = in.readString();
        this.menuEntry = in.readString();
        this.quickbloxError = in.readString();
    }

    public static final Parcelable.Creator<QuickBloxModule> CREATOR = new Parcelable.Creator<QuickBloxModule>() {
        public QuickBloxModule createFromParcel(Parcel source) {
            return new QuickBloxModule(source);
        }

        public QuickBloxModule[] newArray(int size) {
            return new QuickBloxModule[size];
        }
    };
}
