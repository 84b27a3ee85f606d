package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels of the attraction tags: tag key to the text shown on its badge.
 */
public class TagsModule implements Parcelable {

    private Map<String, String> map;

    public TagsModule() {
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeMap writes each key and value with writeValue. A null map comes back as an empty
        // map, since the constructor always creates one.
        dest.writeMap(this.map);
    }

    protected TagsModule(Parcel in) {
        // Always a new HashMap, so getMap on an unparcelled module is not null.
        this.map = new HashMap<>();
        in.readMap(this.map, String.class.getClassLoader());
    }

    public static final Parcelable.Creator<TagsModule> CREATOR = new Parcelable.Creator<TagsModule>() {
        @Override
        public TagsModule createFromParcel(Parcel source) {
            return new TagsModule(source);
        }

        @Override
        public TagsModule[] newArray(int size) {
            return new TagsModule[size];
        }
    };
}
