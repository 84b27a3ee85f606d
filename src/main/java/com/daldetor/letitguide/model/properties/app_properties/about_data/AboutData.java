package com.daldetor.letitguide.model.properties.app_properties.about_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The about screen: a description text and the guide's contact entries.
 */
public class AboutData implements Parcelable {

    private String text;
    /**
     * Null when the response has no contact list; a null list written to a parcel also comes back
     * null.
     */
    private ArrayList<AboutDataElement> contact;

    public AboutData() {
    }

    public String getText() {
        return text;
    }

    public ArrayList<AboutDataElement> getContact() {
        return contact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // Each entry is written through AboutDataElement.writeToParcel, including its untyped
        // value.
        dest.writeTypedList(this.contact);
    }

    protected AboutData(Parcel in) {
        this.text = in.readString();
        this.contact = in.createTypedArrayList(AboutDataElement.CREATOR);
    }

    public static final Creator<AboutData> CREATOR = new Creator<AboutData>() {
        @Override
        public AboutData createFromParcel(Parcel source) {
            return new AboutData(source);
        }

        @Override
        public AboutData[] newArray(int size) {
            return new AboutData[size];
        }
    };
}
