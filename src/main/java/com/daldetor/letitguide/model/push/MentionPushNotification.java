/*
 * A push notification type that adds no fields of its own to GenericPushNotification. Its Parcel
 * content is exactly the parent's, written by super.writeToParcel and read by super(in). Its own
 * CREATOR is what makes a parceled instance come back as MentionPushNotification rather than as
 * the parent type.
 */
package com.daldetor.letitguide.model.push;

import android.os.Parcel;
import android.os.Parcelable;

public class MentionPushNotification extends GenericPushNotification {

    public MentionPushNotification() {

    }

    public MentionPushNotification(String title, String type) {
        super(title, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be written after the parent's data and read after super(in),
        // in the same order.
        super.writeToParcel(dest, flags);
    }

    protected MentionPushNotification(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MentionPushNotification> CREATOR =
            new Parcelable.Creator<MentionPushNotification>() {
                @Override
                public MentionPushNotification createFromParcel(Parcel source) {
                    return new MentionPushNotification(source);
                }

                @Override
                public MentionPushNotification[] newArray(int size) {
                    return new MentionPushNotification[size];
                }
            };
}
