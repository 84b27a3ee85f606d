package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Menu search literals: the content and users buttons and the search hint.
 */
public class MenuModule implements Parcelable {

    private String content;
    private String search;
    private String users;

    /**
     * Leaves every literal null, so the get methods return null until the fields are filled.
     */
    public MenuModule() {
    }

    public String getContent() {
        return content;
    }

    public String getSearch() {
        return search;
    }

    public String getUsers() {
        return users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is content, search, users; the Parcel constructor must read in this same
        // order.
        dest.writeString(this.content);
        dest.writeString(this.search);
        dest.writeString(this.users);
    }

    /**
     * All three fields are strings, so a swapped read would not fail; it would put one label in
     * another's place.
     */
    protected MenuModule(Parcel in) {
        this.content = in.readString();
        this.search = in.readString();
        this.users = in.readString();
    }

    public static final Parcelable.Creator<MenuModule> CREATOR = new Parcelable.Creator<MenuModule>() {
        @Override
        public MenuModule createFromParcel(Parcel source) {
            return new MenuModule(source);
        }

        @Override
        public MenuModule[] newArray(int size) {
            return new MenuModule[size];
        }
    };
}
