package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Info icon literals ("info-icon"). Nothing reads them, so the module keeps none.
 */
public class InfoIconModule implements Parcelable {

    public InfoIconModule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and createFromParcel builds an empty instance without reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<InfoIconModule> CREATOR = new Parcelable.Creator<InfoIconModule>() {
        @Override
        public InfoIconModule createFromParcel(Parcel source) {
            // Reads no bytes, matching the empty writeToParcel.
            return new InfoIconModule();
        }

        @Override
        public InfoIconModule[] newArray(int size) {
            return new InfoIconModule[size];
        }
    };
}
