package com.daldetor.letitguide.model.comments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The name of a comment's attraction in one language.
 */
public class LocalizedAttractions implements Parcelable {

    /**
     * Null when there is no name for that language; writeString and readString carry a null
     * through.
     */
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    /**
     * Reads the one string that writeToParcel wrote.
     */
    protected LocalizedAttractions(Parcel in) {
        this.name = in.readString();
    }

    public static final Creator<LocalizedAttractions> CREATOR = new Creator<LocalizedAttractions>() {
        @Override
        public LocalizedAttractions createFromParcel(Parcel source) {
            return new LocalizedAttractions(source);
        }

        @Override
        public LocalizedAttractions[] newArray(int size) {
            return new LocalizedAttractions[size];
        }
    };
}
