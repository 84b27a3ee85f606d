package com.daldetor.letitguide.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One result of a Google geocode call; only its address components are kept.
 */
public class MapGeocodeItem implements Parcelable {

    /**
     * Maps the geocode JSON array "address_components" onto this list.
     */
    @SerializedName("address_components")
    private ArrayList<AddressComponent> addressComponents;

    public ArrayList<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each component is written through AddressComponent.writeToParcel; a null list comes back
        // null.
        dest.writeTypedList(this.addressComponents);
    }

    protected MapGeocodeItem(Parcel in) {
        // AddressComponent.CREATOR rebuilds each element and must match the typed list written
        // above.
        this.addressComponents = in.createTypedArrayList(AddressComponent.CREATOR);
    }

    public static final Creator<MapGeocodeItem> CREATOR = new Creator<MapGeocodeItem>() {
        @Override
        public MapGeocodeItem createFromParcel(Parcel source) {
            return new MapGeocodeItem(source);
        }

        @Override
        public MapGeocodeItem[] newArray(int size) {
            return new MapGeocodeItem[size];
        }
    };
}
