package com.daldetor.letitguide.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One address component of a Google geocode result.
 */
public class AddressComponent implements Parcelable {

    /**
     * The type that Google geocoding gives to the town or city component.
     */
    private static final String LOCALITY = "locality";

    /**
     * Geocoding JSON uses snake_case, so the annotation maps "short_name" onto this field.
     */
    @SerializedName("short_name")
    private String shortName;
    private ArrayList<String> types;

    public String getShortName() {
        return shortName;
    }

    /**
     * Whether the component is the town or city.
     */
    public boolean isLocalityType() {
        // A component may have no types list. The null check stops that from throwing and counts
        // the component as not a locality.
        return types != null && types.contains(LOCALITY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shortName);
        dest.writeStringList(this.types);
    }

    protected AddressComponent(Parcel in) {
        this.shortName = in.readString();
        this.types = in.createStringArrayList();
    }

    public static final Creator<AddressComponent> CREATOR = new Creator<AddressComponent>() {
        @Override
        public AddressComponent createFromParcel(Parcel source) {
            return new AddressComponent(source);
        }

        @Override
        public AddressComponent[] newArray(int size) {
            return new AddressComponent[size];
        }
    };
}
