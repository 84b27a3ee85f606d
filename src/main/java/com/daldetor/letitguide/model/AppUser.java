/*
 * Holds one user's ids, names, photo and moderator flag, and carries them between Android
 * components as a Parcelable. Values come in through the setters or the Parcel constructor.
 * writeToParcel and that constructor must keep one field order, and CREATOR is the entry point
 * Android uses to rebuild an instance or an array.
 */
package com.daldetor.letitguide.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as shown in comments and user searches. The display name is the Facebook name, else the
 * Twitter name.
 */
public class AppUser implements Parcelable {

    private int id;
    private String facebookId;
    private String facebookName;
    /**
     * A long, written and read with writeLong and readLong; changing it to int here alone would
     * shift every later field in the parcel.
     */
    private long twitterId;
    private String twitterName;
    private String photoUrl;
    private boolean moderator;

    public AppUser() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public void setTwitterId(long twitterId) {
        this.twitterId = twitterId;
    }

    public String getTwitterName() {
        return twitterName;
    }

    public void setTwitterName(String twitterName) {
        this.twitterName = twitterName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setModerator(boolean moderator) {
        this.moderator = moderator;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.facebookId);
        dest.writeString(this.facebookName);
        dest.writeLong(this.twitterId);
        dest.writeString(this.twitterName);
        dest.writeString(this.photoUrl);
        // A boolean goes out as one byte, 1 or 0; the constructor turns any non-zero byte back
        // into true.
        dest.writeByte(this.moderator ? (byte) 1 : (byte) 0);
    }

    protected AppUser(Parcel in) {
        this.id = in.readInt();
        // readString gives null back for a null written string, so absent Facebook or Twitter
        // fields stay null after the round trip.
        this.facebookId = in.readString();
        this.facebookName = in.readString();
        this.twitterId = in.readLong();
        this.twitterName = in.readString();
        this.photoUrl = in.readString();
        this.moderator = in.readByte() != 0;
    }

    public static final Creator<AppUser> CREATOR = new Creator<AppUser>() {
        @Override
        public AppUser createFromParcel(Parcel source) {
            return new AppUser(source);
        }

        @Override
        public AppUser[] newArray(int size) {
            return new AppUser[size];
        }
    };
}
