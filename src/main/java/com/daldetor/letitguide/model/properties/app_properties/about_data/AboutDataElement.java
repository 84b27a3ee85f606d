package com.daldetor.letitguide.model.properties.app_properties.about_data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One contact entry of the about screen. The value is a string, or for a map entry an object
 * with latitude and longitude (which Gson reads as a map).
 */
public class AboutDataElement implements Parcelable {

    /**
     * The SerializedName values are the JSON type strings; Gson leaves type null for a string not
     * listed here.
     */
    public enum Type {
        @SerializedName("phone") PHONE,
        @SerializedName("mail") MAIL,
        @SerializedName("map") MAP,
        @SerializedName("facebook") FACEBOOK,
        @SerializedName("twitter") TWITTER,
        @SerializedName("url") URL,
        @SerializedName("address") ADDRESS
    }

    private Type type;
    private String name;
    private String icon;
    /**
     * Either a String or, for MAP entries, a Map with latitude and longitude; readers must check
     * the runtime type.
     */
    private Object value;

    public AboutDataElement() {
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written by constant name, which valueOf in the constructor turns back into the enum. A
        // null type is written as null, so it survives the round trip.
        dest.writeString(this.type == null ? null : this.type.name());
        dest.writeString(this.name);
        dest.writeString(this.icon);
        // writeValue accepts a String, or a Map whose keys and values it can itself write, such as
        // the numbers Gson reads for coordinates.
        dest.writeValue(this.value);
    }

    protected AboutDataElement(Parcel in) {
        String type = in.readString();
        this.type = type == null ? null : Type.valueOf(type);
        this.name = in.readString();
        this.icon = in.readString();
        this.value = in.readValue(AboutDataElement.class.getClassLoader());
    }

    public static final Creator<AboutDataElement> CREATOR = new Creator<AboutDataElement>() {
        @Override
        public AboutDataElement createFromParcel(Parcel source) {
            return new AboutDataElement(source);
        }

        @Override
        public AboutDataElement[] newArray(int size) {
            return new AboutDataElement[size];
        }
    };
}
