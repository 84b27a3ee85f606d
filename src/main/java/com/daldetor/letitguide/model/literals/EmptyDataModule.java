/*
 * Holds eleven String values and moves them through a Parcel as eleven consecutive strings.
 * writeToParcel and the Parcel constructor follow the field declaration order, from detailTitle
 * first to itemsTitle last. A field added to the declarations therefore belongs at the same place
 * in both methods. Nothing is validated, so every field starts null and may stay null through
 * parceling.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class EmptyDataModule implements Parcelable {


    /**
     * Each of these eleven fields has a getter and a setter. The setters are the only way to fill
     * an instance besides the Parcel constructor.
     */
    private String detailTitle;
    private String commentTitle;
    private String linksTitle;
    private String featuredTitle;
    private String commentDescription;

    private String userSearchTitle;

    private String favouritesTitle;

    private String nearbyTitle;

    private String notificationsTitle;

    private String contentSearchTitle;

    private String itemsTitle;

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public String getLinksTitle() {
        return linksTitle;
    }

    public void setLinksTitle(String linksTitle) {
        this.linksTitle = linksTitle;
    }

    public String getFeaturedTitle() {
        return featuredTitle;
    }

    public void setFeaturedTitle(String featuredTitle) {
        this.featuredTitle = featuredTitle;
    }

    public String getCommentDescription() {
        return commentDescription;
    }

    public void setCommentDescription(String commentDescription) {
        this.commentDescription = commentDescription;
    }

    public String getUserSearchTitle() {
        return userSearchTitle;
    }

    public void setUserSearchTitle(String userSearchTitle) {
        this.userSearchTitle = userSearchTitle;
    }

    public String getFavouritesTitle() {
        return favouritesTitle;
    }

    public void setFavouritesTitle(String favouritesTitle) {
        this.favouritesTitle = favouritesTitle;
    }

    public String getNearbyTitle() {
        return nearbyTitle;
    }

    public void setNearbyTitle(String nearbyTitle) {
        this.nearbyTitle = nearbyTitle;
    }

    public String getNotificationsTitle() {
        return notificationsTitle;
    }

    public void setNotificationsTitle(String notificationsTitle) {
        this.notificationsTitle = notificationsTitle;
    }

    public String getContentSearchTitle() {
        return contentSearchTitle;
    }

    public void setContentSearchTitle(String contentSearchTitle) {
        this.contentSearchTitle = contentSearchTitle;
    }

    public String getItemsTitle() {
        return itemsTitle;
    }

    public void setItemsTitle(String itemsTitle) {
        this.itemsTitle = itemsTitle;
    }

    /**
     * Returns 0 because only Strings are written, so no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the values by position only, with no names or count, so the Parcel constructor must
     * read eleven strings in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.detailTitle);
        dest.writeString(this.commentTitle);
        dest.writeString(this.linksTitle);
        dest.writeString(this.featuredTitle);
        dest.writeString(this.commentDescription);
        dest.writeString(this.userSearchTitle);
        dest.writeString(this.favouritesTitle);
        dest.writeString(this.nearbyTitle);
        dest.writeString(this.notificationsTitle);
        dest.writeString(this.contentSearchTitle);
        dest.writeString(this.itemsTitle);
    }

    /**
     * Leaves every field null. It is declared explicitly because defining the Parcel constructor
     * removes Java's implicit default constructor.
     */
    public EmptyDataModule() {
    }

    /**
     * Reads the eleven strings back in declaration order. Reading one more or one fewer than was
     * written would move later values into the wrong fields.
     */
    protected EmptyDataModule(Parcel in) {
        this.detailTitle = in.readString();
        this.commentTitle = in.readString();
        this.linksTitle = in.readString();
        this.featuredTitle = in.readString();
        this.commentDescription = in.readString();
        this.userSearchTitle = in.readString();
        this.favouritesTitle = in.readString();
        this.nearbyTitle = in.readString();
        this.notificationsTitle = in.readString();
        this.contentSearchTitle = in.readString();
        this.itemsTitle = in.readString();
    }

    /**
     * Android locates this field by the name CREATOR when it unparcels. Both methods only delegate
     * to the Parcel constructor or allocate an array.
     */
    public static final Parcelable.Creator<EmptyDataModule> CREATOR = new Parcelable.Creator<EmptyDataModule>() {
        @Override
        public EmptyDataModule createFromParcel(Parcel source) {
            return new EmptyDataModule(source);
        }

        @Override
        public EmptyDataModule[] newArray(int size) {
            // The array holds nulls until the caller fills it.
            return new EmptyDataModule[size];
        }
    };
}
