/*
 * Holds four strings that describe how a list looks (primary text, secondary text, separator and
 * shadow) and carries them between Android components as a Parcelable. writeToParcel writes the
 * four strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. No field is checked, so any may be null, and Parcel's string methods
 * carry a null through as null.
 */
package com.daldetor.letitguide.model.properties.app_properties.themes;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeList implements Parcelable {

    private String primaryText;
    private String secondaryText;
    private String separator;
    private String shadow;

    /**
     * Leaves all four fields null for callers that fill them in through the setters.
     */
    public ThemeList() {}

    public ThemeList(String primaryText, String secondaryText, String separator, String shadow) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.separator = separator;
        this.shadow = shadow;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public String getShadow() {
        return shadow;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly. All four values are strings, so
        // swapping two writes would not fail; the values would just come back in the wrong fields.
        dest.writeString(this.primaryText);
        dest.writeString(this.secondaryText);
        dest.writeString(this.separator);
        dest.writeString(this.shadow);
    }

    protected ThemeList(Parcel in) {
        this.primaryText = in.readString();
        this.secondaryText = in.readString();
        this.separator = in.readString();
        this.shadow = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<ThemeList> CREATOR = new Parcelable.Creator<ThemeList>() {
        @Override
        public ThemeList createFromParcel(Parcel source) {return new ThemeList(source);}

        @Override
        public ThemeList[] newArray(int size) {return new ThemeList[size];}
    };
}
