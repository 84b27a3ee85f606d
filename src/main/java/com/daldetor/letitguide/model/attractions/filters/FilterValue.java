package com.daldetor.letitguide.model.attractions.filters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id and name pair: a filter, or one of its values.
 */
public class FilterValue implements Parcelable {

    private int id;
    private String name;

    public FilterValue(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id and then name; both sides must keep this same order.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * Rebuilds what writeToParcel wrote, reading the int first and then the string.
     */
    protected FilterValue(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<FilterValue> CREATOR = new Creator<FilterValue>() {
        @Override
        public FilterValue createFromParcel(Parcel source) {
            return new FilterValue(source);
        }

        @Override
        public FilterValue[] newArray(int size) {
            return new FilterValue[size];
        }
    };
}
