/*
 * Holds the quick guide's list of Slide items. The list is filled either by Gson from a JSON
 * string or from a Parcel, and it is written back to a Parcel as a typed list.
 */
package com.daldetor.quickguide.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Slides implements Parcelable {

    /**
     * Gson fills this field from the JSON key "slides". If that key is absent, Gson leaves the
     * field null.
     */
    @SerializedName("slides")
    private List<Slide> quickGuideItems;

    /**
     * The list is stored as passed, so later changes by the caller show through this object.
     */
    public Slides(List<Slide> quickGuideItems) {
        this.quickGuideItems = quickGuideItems;
    }

    public Slides() {
        quickGuideItems = new ArrayList<>();
    }

    public List<Slide> getQuickGuideItems() {
        return quickGuideItems;
    }

    public void setQuickGuideItems(List<Slide> quickGuideItems) {
        this.quickGuideItems = quickGuideItems;
    }

    /**
     * True when at least one slide is present. The list must be non-null here, because size() is
     * called on it directly.
     */
    public boolean hasElements() {
        return quickGuideItems.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The typed list written here must stay paired with createTypedArrayList(Slide.CREATOR) in
        // the Parcel constructor.
        dest.writeTypedList(quickGuideItems);
    }

    protected Slides(Parcel in) {
        this.quickGuideItems = in.createTypedArrayList(Slide.CREATOR);
    }

    public static final Creator<Slides> CREATOR = new Creator<Slides>() {
        @Override
        public Slides createFromParcel(Parcel source) {
            return new Slides(source);
        }

        @Override
        public Slides[] newArray(int size) {
            return new Slides[size];
        }
    };

    /**
     * Only the "slides" key is read. serializeNulls and setPrettyPrinting affect writing JSON, so
     * they do not change this parse.
     */
    public static Slides convertResponseToSlides(String response) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .setPrettyPrinting()
                .create();
        return gson.fromJson(response, Slides.class);
    }
}
