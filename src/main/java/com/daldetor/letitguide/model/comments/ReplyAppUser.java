package com.daldetor.letitguide.model.comments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user a comment replies to. Nothing reads its contents, so it keeps none.
 */
public class ReplyAppUser implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and createFromParcel builds a fresh instance, so nothing is read back
     * either.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ReplyAppUser() {
    }

    public static final Creator<ReplyAppUser> CREATOR = new Creator<ReplyAppUser>() {
        @Override
        public ReplyAppUser createFromParcel(Parcel source) {
            // There are no fields, so nothing is read from the parcel.
            return new ReplyAppUser();
        }

        @Override
        public ReplyAppUser[] newArray(int size) {
            return new ReplyAppUser[size];
        }
    };
}
