package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rate service literals. Nothing reads them, so the module keeps none.
 */
public class RateServiceModule implements Parcelable {

    public RateServiceModule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, because there are no fields to keep.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<RateServiceModule> CREATOR = new Parcelable.Creator<RateServiceModule>() {
        @Override
        public RateServiceModule createFromParcel(Parcel source) {
            // Builds an empty instance without reading, matching the empty writeToParcel.
            return new RateServiceModule();
        }

        @Override
        public RateServiceModule[] newArray(int size) {
            return new RateServiceModule[size];
        }
    };
}
