/*
 * Holds six share-code screen strings, extends the stateless LiteralsModule, and is Parcelable so
 * the strings can be passed between Android components. An instance is filled in one of three
 * ways: the no-argument constructor plus setters, the six-argument constructor, or the Parcel
 * constructor reached via CREATOR. writeToParcel and the Parcel constructor use one position-based
 * order, and it matches the order the fields are declared in.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model for the share code screen strings base
 */
public class ShareCodeModule extends LiteralsModule implements Parcelable {

    private String shareCodeHeader;
    private String shareCodeTitle;
    private String shareCodeMessage;
    private String shareCodeNotNowButton;
    private String shareCodeButton;
    private String shareCodeInfo;

    /**
     * Leaves all six strings null until the setters are called.
     */
    public ShareCodeModule(){

    }

    /**
     * The parameters follow the same order as the Parcel methods: header, title, message, not-now
     * button, button, info. All six are Strings, so a call with two arguments swapped still
     * compiles and quietly stores each value in the wrong field.
     */
    public ShareCodeModule(String shareCodeHeader, String shareCodeTitle, String shareCodeMessage, String shareCodeNotNowButton, String shareCodeButton, String shareCodeInfo){
        this.shareCodeHeader = shareCodeHeader;
        this.shareCodeTitle = shareCodeTitle;
        this.shareCodeMessage = shareCodeMessage;
        this.shareCodeNotNowButton = shareCodeNotNowButton;
        this.shareCodeButton = shareCodeButton;
        this.shareCodeInfo = shareCodeInfo;
    }

    public String getShareCodeHeader() {
        return shareCodeHeader;
    }

    public void setShareCodeHeader(String shareCodeHeader) {
        this.shareCodeHeader = shareCodeHeader;
    }

    public String getShareCodeTitle() {
        return shareCodeTitle;
    }

    public void setShareCodeTitle(String shareCodeTitle) {
        this.shareCodeTitle = shareCodeTitle;
    }

    public String getShareCodeMessage() {
        return shareCodeMessage;
    }

    public void setShareCodeMessage(String shareCodeMessage) {
        this.shareCodeMessage = shareCodeMessage;
    }

    public String getShareCodeNotNowButton() {
        return shareCodeNotNowButton;
    }

    public void setShareCodeNotNowButton(String shareCodeNotNowButton) {
        this.shareCodeNotNowButton = shareCodeNotNowButton;
    }

    public String getShareCodeButton() {
        return shareCodeButton;
    }

    public void setShareCodeButton(String shareCodeButton) {
        this.shareCodeButton = shareCodeButton;
    }

    public String getShareCodeInfo() {
        return shareCodeInfo;
    }

    public void setShareCodeInfo(String shareCodeInfo) {
        this.shareCodeInfo = shareCodeInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in declaration order; a null field is written as null and read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shareCodeHeader);
        dest.writeString(this.shareCodeTitle);
        dest.writeString(this.shareCodeMessage);
        dest.writeString(this.shareCodeNotNowButton);
        dest.writeString(this.shareCodeButton);
        dest.writeString(this.shareCodeInfo);
    }

    /**
     * Reads the strings in the same order they were written, and each readString takes the next
     * value in the Parcel. A new field therefore has to be added at the same position in both
     * methods.
     */
    protected ShareCodeModule(Parcel in) {
        this.shareCodeHeader = in.readString();
        this.shareCodeTitle = in.readString();
        this.shareCodeMessage = in.readString();
        this.shareCodeNotNowButton = in.readString();
        this.shareCodeButton = in.readString();
        this.shareCodeInfo = in.readString();
    }

    /**
     * The framework finds this field by its name. createFromParcel delegates to the protected
     * constructor, and newArray returns an array with every slot null.
     */
    public static final Parcelable.Creator<ShareCodeModule> CREATOR = new Parcelable.Creator<ShareCodeModule>() {
        public ShareCodeModule createFromParcel(Parcel source) {
            return new ShareCodeModule(source);
        }

        public ShareCodeModule[] newArray(int size) {
            return new ShareCodeModule[size];
        }
    };
}
