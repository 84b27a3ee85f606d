/*
 * Keeps eleven string values behind plain getters and setters and lets Android pass them between
 * components as a Parcelable. The only logic is the parcel round trip: writeToParcel emits the
 * fields in one fixed sequence, and the CREATOR hands the Parcel to the protected constructor,
 * which reads them back in that same sequence. Any field may be null, because setters store what
 * they receive without checks and the parcel calls carry null through.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentsModule implements Parcelable {

    private String addPhotoMethodTitle;

    private String addPhotoMethodSavedPhotos;

    private String likeComment;

    private String preLike;

    private String commentsOption;

    private String addPhotoMethodTakePhoto;

    private String dislikeComment;

    private String commentsTitle;

    private String addPhotoMethodGalleryPhotos;

    private String needLoged;

    private String flagForReview;


    public String getAddPhotoMethodTitle() {
        return addPhotoMethodTitle;
    }

    public void setAddPhotoMethodTitle(String addPhotoMethodTitle) {
        this.addPhotoMethodTitle = addPhotoMethodTitle;
    }

    public String getAddPhotoMethodSavedPhotos() {
        return addPhotoMethodSavedPhotos;
    }

    public void setAddPhotoMethodSavedPhotos(String addPhotoMethodSavedPhotos) {
        this.addPhotoMethodSavedPhotos = addPhotoMethodSavedPhotos;
    }

    public String getLikeComment() {
        return likeComment;
    }

    public void setLikeComment(String likeComment) {
        this.likeComment = likeComment;
    }

    public String getPreLike() {
        return preLike;
    }

    public void setPreLike(String preLike) {
        this.preLike = preLike;
    }

    public String getCommentsOption() {
        return commentsOption;
    }

    public void setCommentsOption(String commentsOption) {
        this.commentsOption = commentsOption;
    }

    public String getAddPhotoMethodTakePhoto() {
        return addPhotoMethodTakePhoto;
    }

    public void setAddPhotoMethodTakePhoto(String addPhotoMethodTakePhoto) {
        this.addPhotoMethodTakePhoto = addPhotoMethodTakePhoto;
    }

    public String getDislikeComment() {
        return dislikeComment;
    }

    public void setDislikeComment(String dislikeComment) {
        this.dislikeComment = dislikeComment;
    }

    public String getCommentsTitle() {
        return commentsTitle;
    }

    public void setCommentsTitle(String commentsTitle) {
        this.commentsTitle = commentsTitle;
    }

    public String getAddPhotoMethodGalleryPhotos() {
        return addPhotoMethodGalleryPhotos;
    }

    public void setAddPhotoMethodGalleryPhotos(String addPhotoMethodGalleryPhotos) {
        this.addPhotoMethodGalleryPhotos = addPhotoMethodGalleryPhotos;
    }

    public String getNeedLoged() {
        return needLoged;
    }

    public void setNeedLoged(String needLoged) {
        this.needLoged = needLoged;
    }

    public String getFlagForReview() {
        return flagForReview;
    }

    public void setFlagForReview(String flagForReview) {
        this.flagForReview = flagForReview;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors, so no content flags
     * apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes one string per field and ignores flags. Null is fine here, because Parcel.writeString
     * records it and readString returns null for it on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addPhotoMethodTitle);
        dest.writeString(this.addPhotoMethodSavedPhotos);
        dest.writeString(this.likeComment);
        dest.writeString(this.preLike);
        dest.writeString(this.commentsOption);
        dest.writeString(this.addPhotoMethodTakePhoto);
        dest.writeString(this.dislikeComment);
        dest.writeString(this.commentsTitle);
        dest.writeString(this.addPhotoMethodGalleryPhotos);
        dest.writeString(this.needLoged);
        dest.writeString(this.flagForReview);
    }

    /**
     * Leaves every field null until a setter runs. The Parcel constructor below is the other way
     * to build one.
     */
    public CommentsModule() {
    }

    /**
     * A Parcel keeps no field names, only position, so these reads must follow the write sequence
     * exactly. For example, if the preLike write were removed while this read stayed, preLike
     * would receive commentsOption's text and each later field would take its neighbour's value.
     */
    protected CommentsModule(Parcel in) {

        this.addPhotoMethodTitle = in.readString();
        this.addPhotoMethodSavedPhotos = in.readString();
        this.likeComment = in.readString();
        this.preLike = in.readString();
        this.commentsOption = in.readString();
        this.addPhotoMethodTakePhoto = in.readString();
        this.dislikeComment = in.readString();
        this.commentsTitle = in.readString();
        this.addPhotoMethodGalleryPhotos = in.readString();
        this.needLoged = in.readString();
        this.flagForReview = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when rebuilding the object.
     * createFromParcel just calls the Parcel constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<CommentsModule> CREATOR = new Parcelable.Creator<CommentsModule>() {
        @Override
        public CommentsModule createFromParcel(Parcel source) {
            return new CommentsModule(source);
        }

        @Override
        public CommentsModule[] newArray(int size) {
            return new CommentsModule[size];
        }
    };
}
