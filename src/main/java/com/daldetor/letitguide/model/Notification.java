/*
 * Holds one notification and passes it between components as a Parcelable, embedding the whole
 * Attraction it refers to when there is one. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.daldetor.letitguide.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification: an alert title, an HTML text and the attraction it may point to.
 */
public class Notification implements Parcelable {

    private int id;
    private String alert;
    private String text;
    /**
     * Kept as plain text; no method here parses it.
     */
    private String time;
    private Attraction attraction;

    public Notification() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Attraction getAttraction() {
        return attraction;
    }

    public void setAttraction(Attraction attraction) {
        this.attraction = attraction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.alert);
        dest.writeString(this.text);
        dest.writeString(this.time);
        // writeParcelable records the class name before the object, or a null marker when there is
        // no attraction, so a notification without one still parcels.
        dest.writeParcelable(this.attraction, flags);
    }

    protected Notification(Parcel in) {
        this.id = in.readInt();
        this.alert = in.readString();
        this.text = in.readString();
        this.time = in.readString();
        // Attraction's class loader lets readParcelable find Attraction.CREATOR by the written
        // name; a null marker gives a null attraction.
        this.attraction = in.readParcelable(Attraction.class.getClassLoader());
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
