/*
 * Holds eight String values named for a code-entry prompt and its referral results, and passes
 * them through a Parcel. It extends LiteralsModule, but writeToParcel and the Parcel constructor
 * handle only the eight strings declared here, in declaration order. No superclass state is
 * written or restored. Instances come from the no-argument constructor plus setters, from the
 * eight-argument constructor, or from CREATOR.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterCodeModule  extends LiteralsModule implements Parcelable{
    private String enterCodeTitle;
    private String enterCodeMessage;
    private String enterCodePlaceholder;
    private String enterCodeCancelButton;
    private String enterCodeApplyButton;
    private String missingReferral;
    private String invalidReferral;
    private String successfulReferral;


    /**
     * super() runs the LiteralsModule no-argument constructor, and all eight fields here stay
     * null.
     */
    public EnterCodeModule() {
        super();
    }

    /**
     * Assigns the eight arguments one to one, in the same order as the parcel sequence. Nothing is
     * checked, so nulls are stored as given. Since all eight parameters are Strings, swapped
     * arguments still compile, so callers must keep this order.
     */
    public EnterCodeModule(String enterCodeTitle, String enterCodeMessage, String enterCodePlaceholder, String enterCodeCancelButton, String enterCodeApplyButton, String missingReferral, String invalidReferral, String successfulReferral) {
        this.enterCodeTitle = enterCodeTitle;
        this.enterCodeMessage = enterCodeMessage;
        this.enterCodePlaceholder = enterCodePlaceholder;
        this.enterCodeCancelButton = enterCodeCancelButton;
        this.enterCodeApplyButton = enterCodeApplyButton;
        this.missingReferral = missingReferral;
        this.invalidReferral = invalidReferral;
        this.successfulReferral = successfulReferral;
    }

    public String getEnterCodeTitle() {
        return enterCodeTitle;
    }

    public void setEnterCodeTitle(String enterCodeTitle) {
        this.enterCodeTitle = enterCodeTitle;
    }

    public String getEnterCodeMessage() {
        return enterCodeMessage;
    }

    public void setEnterCodeMessage(String enterCodeMessage) {
        this.enterCodeMessage = enterCodeMessage;
    }

    public String getEnterCodePlaceholder() {
        return enterCodePlaceholder;
    }

    public void setEnterCodePlaceholder(String enterCodePlaceholder) {
        this.enterCodePlaceholder = enterCodePlaceholder;
    }

    public String getEnterCodeCancelButton() {
        return enterCodeCancelButton;
    }

    public void setEnterCodeCancelButton(String enterCodeCancelButton) {
        this.enterCodeCancelButton = enterCodeCancelButton;
    }

    public String getEnterCodeApplyButton() {
        return enterCodeApplyButton;
    }

    public void setEnterCodeApplyButton(String enterCodeApplyButton) {
        this.enterCodeApplyButton = enterCodeApplyButton;
    }

    public String getMissingReferral() {
        return missingReferral;
    }

    public void setMissingReferral(String missingReferral) {
        this.missingReferral = missingReferral;
    }

    public String getInvalidReferral() {
        return invalidReferral;
    }

    public void setInvalidReferral(String invalidReferral) {
        this.invalidReferral = invalidReferral;
    }

    public String getSuccessfulReferral() {
        return successfulReferral;
    }

    public void setSuccessfulReferral(String successfulReferral) {
        this.successfulReferral = successfulReferral;
    }

    /**
     * Returns 0 because the parcel carries only Strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields from enterCodeTitle to successfulReferral. super.writeToParcel is
     * not called, so only these strings enter the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.enterCodeTitle);
        dest.writeString(this.enterCodeMessage);
        dest.writeString(this.enterCodePlaceholder);
        dest.writeString(this.enterCodeCancelButton);
        dest.writeString(this.enterCodeApplyButton);
        dest.writeString(this.missingReferral);
        dest.writeString(this.invalidReferral);
        dest.writeString(this.successfulReferral);
    }

    /**
     * Reads the strings in write order. The implicit super() call still runs the LiteralsModule
     * no-argument constructor, but nothing from the parcel is passed to it.
     */
    protected EnterCodeModule(Parcel in) {
        this.enterCodeTitle = in.readString();
        this.enterCodeMessage = in.readString();
        this.enterCodePlaceholder = in.readString();
        this.enterCodeCancelButton = in.readString();
        this.enterCodeApplyButton = in.readString();
        this.missingReferral = in.readString();
        this.invalidReferral = in.readString();
        this.successfulReferral = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR. It rebuilds instances only through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<EnterCodeModule> CREATOR = new Parcelable.Creator<EnterCodeModule>() {
        @Override
        public EnterCodeModule createFromParcel(Parcel source) {
            return new EnterCodeModule(source);
        }

        @Override
        public EnterCodeModule[] newArray(int size) {
            // The new array's slots are null.
            return new EnterCodeModule[size];
        }
    };
}
