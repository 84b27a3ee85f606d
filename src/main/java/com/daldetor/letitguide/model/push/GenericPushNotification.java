package com.daldetor.letitguide.model.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push notification handed to MainActivity: the text to show and its type (mention or
 * broadcast).
 */
public class GenericPushNotification implements Parcelable {

    private String title;
    private String type;

    /**
     * Empty constructor; title and type stay null, as the class has no setters.
     */
    public GenericPushNotification() {
    }

    public GenericPushNotification(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title and then type, and the Parcel constructor reads them in this order; either
        // may be null.
        dest.writeString(this.title);
        dest.writeString(this.type);
    }

    protected GenericPushNotification(Parcel in) {
        this.title = in.readString();
        this.type = in.readString();
    }

    /**
     * CREATOR is what Android uses to rebuild the notification when it is read from an Intent or
     * Bundle.
     */
    public static final Parcelable.Creator<GenericPushNotification> CREATOR =
            new Parcelable.Creator<GenericPushNotification>() {
                @Override
                public GenericPushNotification createFromParcel(Parcel source) {
                    return new GenericPushNotification(source);
                }

                @Override
                public GenericPushNotification[] newArray(int size) {
                    return new GenericPushNotification[size];
                }
            };
}
