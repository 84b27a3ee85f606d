/*
 * Holds one quick guide slide and moves it between components through a Parcel, writing its three
 * strings and reading them back in the same order.
 */
package com.daldetor.quickguide.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quick guide slide: an image, a text and a background colour ("#RRGGBB").
 */
public class Slide implements Parcelable {

    private String url;
    private String text;
    private String color;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url, text, color must match the reading constructor below, because a Parcel is
        // read back by position.
        dest.writeString(this.url);
        dest.writeString(this.text);
        dest.writeString(this.color);
    }

    protected Slide(Parcel in) {
        this.url = in.readString();
        this.text = in.readString();
        this.color = in.readString();
    }

    public static final Creator<Slide> CREATOR = new Creator<Slide>() {
        @Override
        public Slide createFromParcel(Parcel source) {
            // The class declares no other constructor, so this Parcel constructor is the one way a
            // Slide is built here.
            return new Slide(source);
        }

        @Override
        public Slide[] newArray(int size) {
            return new Slide[size];
        }
    };
}
