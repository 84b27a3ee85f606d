/*
 * Pairs a filter with the value an attraction has for it, each a FilterValue, and parcels both as
 * nested Parcelables in the order filter, then value.
 */
package com.daldetor.letitguide.model.attractions.filters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter an attraction is tagged with, and the value the attraction has for it.
 */
public class Filter implements Parcelable {

    private FilterValue filter;
    private FilterValue value;

    public Filter() {
    }

    public void setFilter(FilterValue filter) {
        this.filter = filter;
    }

    public void setValue(FilterValue value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also accepts null and writes a marker that readParcelable turns back
        // into null, so a half-set Filter still parcels.
        dest.writeParcelable(this.filter, flags);
        dest.writeParcelable(this.value, flags);
    }

    protected Filter(Parcel in) {
        // FilterValue's class loader lets readParcelable find its CREATOR by the written class
        // name.
        this.filter = in.readParcelable(FilterValue.class.getClassLoader());
        this.value = in.readParcelable(FilterValue.class.getClassLoader());
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
