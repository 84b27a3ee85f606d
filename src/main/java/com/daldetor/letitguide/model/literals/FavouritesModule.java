/*
 * Holds three String values and parcels them in declaration order: favHave, favNoHave, favTitle.
 * The three-argument constructor takes its arguments in that same order. writeToParcel and the
 * Parcel constructor must stay in step, or values land in the wrong fields.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class FavouritesModule implements Parcelable {

    private String favHave;
    private String favNoHave;
    private String favTitle;

    public FavouritesModule() {
    }

    /**
     * Stores the arguments without checks, so a null stays null.
     */
    public FavouritesModule(String favHave, String favNoHave, String favTitle) {
        this.favHave = favHave;
        this.favNoHave = favNoHave;
        this.favTitle = favTitle;
    }

    public String getFavHave() {
        return favHave;
    }

    public void setFavHave(String favHave) {
        this.favHave = favHave;
    }

    public String getFavNoHave() {
        return favNoHave;
    }

    public void setFavNoHave(String favNoHave) {
        this.favNoHave = favNoHave;
    }

    public String getFavTitle() {
        return favTitle;
    }

    public void setFavTitle(String favTitle) {
        this.favTitle = favTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three strings by position only, and the Parcel constructor reads them back in this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.favHave);
        dest.writeString(this.favNoHave);
        dest.writeString(this.favTitle);
    }

    protected FavouritesModule(Parcel in) {
        this.favHave = in.readString();
        this.favNoHave = in.readString();
        this.favTitle = in.readString();
    }

    /**
     * Android requires this exact name to rebuild instances. Each one is built by the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FavouritesModule> CREATOR = new Parcelable.Creator<FavouritesModule>() {
        @Override
        public FavouritesModule createFromParcel(Parcel source) {
            return new FavouritesModule(source);
        }

        @Override
        public FavouritesModule[] newArray(int size) {
            return new FavouritesModule[size];
        }
    };
}
