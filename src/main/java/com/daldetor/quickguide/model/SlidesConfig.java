/*
 * Bundles a Slides list with skip and done button labels and a custom asset font name, so the
 * whole quick guide setup can travel as one Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package com.daldetor.quickguide.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SlidesConfig implements Parcelable {
    private Slides slides;
    private String skipButtonLabel;
    private String doneButtonLabel;
    private String customAssetFont;

    public SlidesConfig(Slides slides, String skipButtonLabel, String doneButtonLabel, String customAssetFont) {
        this.slides = slides;
        this.skipButtonLabel = skipButtonLabel;
        this.doneButtonLabel = doneButtonLabel;
        this.customAssetFont = customAssetFont;
    }

    /**
     * All four fields stay null until they are set.
     */
    public SlidesConfig() {
    }

    public Slides getSlides() {
        return slides;
    }

    public void setSlides(Slides slides) {
        this.slides = slides;
    }

    public String getSkipButtonLabel() {
        return skipButtonLabel;
    }

    public void setSkipButtonLabel(String skipButtonLabel) {
        this.skipButtonLabel = skipButtonLabel;
    }

    public String getDoneButtonLabel() {
        return doneButtonLabel;
    }

    public void setDoneButtonLabel(String doneButtonLabel) {
        this.doneButtonLabel = doneButtonLabel;
    }

    public String getCustomAssetFont() {
        return customAssetFont;
    }

    public void setCustomAssetFont(String customAssetFont) {
        this.customAssetFont = customAssetFont;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is slides, skip label, done label, font. The reads in the Parcel
        // constructor must follow the same order, or each value lands in the wrong field. Null
        // strings pass through writeString and readString unchanged.
        dest.writeParcelable(this.slides, flags);
        dest.writeString(this.skipButtonLabel);
        dest.writeString(this.doneButtonLabel);
        dest.writeString(this.customAssetFont);
    }

    protected SlidesConfig(Parcel in) {
        // The class loader comes from Slides, so the nested parcelable can be rebuilt through
        // Slides.CREATOR.
        this.slides = in.readParcelable(Slides.class.getClassLoader());
        this.skipButtonLabel = in.readString();
        this.doneButtonLabel = in.readString();
        this.customAssetFont = in.readString();
    }

    public static final Creator<SlidesConfig> CREATOR = new Creator<SlidesConfig>() {
        @Override
        public SlidesConfig createFromParcel(Parcel source) {
            return new SlidesConfig(source);
        }

        @Override
        public SlidesConfig[] newArray(int size) {
            return new SlidesConfig[size];
        }
    };
}
