package com.daldetor.letitguide.model.properties.app_properties;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The guide's colours, as "#RRGGBB" strings.
 */
public class Theme implements Parcelable {

    /**
     * Utils passes each colour to Color.parseColor, which throws on text that is not a colour. A
     * null colour makes Utils use its resource default instead.
     */
    private String backgroundColor;
    private String primaryColor;
    private String textColor;

    public Theme() {
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getTextColor() {
        return textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the three strings back in this same order.
        dest.writeString(this.backgroundColor);
        dest.writeString(this.primaryColor);
        dest.writeString(this.textColor);
    }

    protected Theme(Parcel in) {
        this.backgroundColor = in.readString();
        this.primaryColor = in.readString();
        this.textColor = in.readString();
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
