/*
 * Wraps a list of geocode result items and passes it through an Android Parcel, writing the list
 * with writeTypedList and rebuilding it with createTypedArrayList using the item type's own
 * CREATOR.
 */
package com.daldetor.letitguide.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MapsGeocode implements Parcelable {

    private ArrayList<MapGeocodeItem> results;

    public MapsGeocode() {
    }

    public ArrayList<MapGeocodeItem> getResults() {
        return results;
    }

    public void setResults(ArrayList<MapGeocodeItem> results) {
        this.results = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count followed by each item; a null list is written as count -1 and
        // read back as null rather than an empty list.
        dest.writeTypedList(results);
    }

    protected MapsGeocode(Parcel in) {
        this.results = in.createTypedArrayList(MapGeocodeItem.CREATOR);
    }

    public static final Creator<MapsGeocode> CREATOR = new Creator<MapsGeocode>() {
        @Override
        public MapsGeocode createFromParcel(Parcel source) {
            return new MapsGeocode(source);
        }

        @Override
        public MapsGeocode[] newArray(int size) {
            return new MapsGeocode[size];
        }
    };
}
