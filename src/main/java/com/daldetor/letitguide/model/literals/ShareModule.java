/*
 * Holds seven strings for sharing content: a body, a subject, a shareBy value and one value each
 * for google, facebookLink, facebookPhoto and twitter. It is a plain bean that Android can pass
 * between components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, because a Parcel carries values by position, not by name. CREATOR is the hook the
 * platform calls to rebuild an instance.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareModule implements Parcelable {

    private String body;
    private String subject;
    private String shareBy;
    private String google;
    private String facebookLink;
    private String facebookPhoto;
    private String twitter;

    public ShareModule() {
    }

    /**
     * Sets only the three text fields, so the four network fields stay null until their setters
     * run. A null field goes through the parcel and comes back as null.
     */
    public ShareModule(String body, String subject, String shareBy) {
        this.body = body;
        this.subject = subject;
        this.shareBy = shareBy;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getShareBy() {
        return shareBy;
    }

    public void setShareBy(String shareBy) {
        this.shareBy = shareBy;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public String getFacebookPhoto() {
        return facebookPhoto;
    }

    public void setFacebookPhoto(String facebookPhoto) {
        this.facebookPhoto = facebookPhoto;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven strings in a fixed order that the Parcel constructor reads back one by
        // one. A new field must be added at the same position in both methods.
        dest.writeString(this.body);
        dest.writeString(this.subject);
        dest.writeString(this.shareBy);
        dest.writeString(this.google);
        dest.writeString(this.facebookLink);
        dest.writeString(this.facebookPhoto);
        dest.writeString(this.twitter);
    }

    protected ShareModule(Parcel in) {
        this.body = in.readString();
        this.subject = in.readString();
        this.shareBy = in.readString();
        this.google = in.readString();
        this.facebookLink = in.readString();
        this.facebookPhoto = in.readString();
        this.twitter = in.readString();
    }

    /**
     * The platform calls createFromParcel to rebuild an instance and newArray to size typed
     * arrays. Every slot in the array that newArray returns starts as null.
     */
    public static final Parcelable.Creator<ShareModule> CREATOR = new Parcelable.Creator<ShareModule>() {
        @Override
        public ShareModule createFromParcel(Parcel source) {
            return new ShareModule(source);
        }

        @Override
        public ShareModule[] newArray(int size) {
            return new ShareModule[size];
        }
    };
}
