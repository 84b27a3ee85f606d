/*
 * Holds the attraction a comment refers to, made of a chat-only flag, an id and a list of
 * LocalizedAttractions entries, and moves them through a Parcel in that order.
 */
package com.daldetor.letitguide.model.comments;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommentAttraction implements Parcelable {
    /**
     * No getter; in this class chatOnly is only written to and read from the parcel.
     */
    private boolean chatOnly;
    private long id;
    private List<LocalizedAttractions> localizedAttractions;

    public List<LocalizedAttractions> getLocalizedAttractions() {
        return localizedAttractions;
    }

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.chatOnly ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeTypedList(this.localizedAttractions);
    }

    public CommentAttraction() {
    }

    protected CommentAttraction(Parcel in) {
        this.chatOnly = in.readByte() != 0;
        this.id = in.readLong();
        // Each entry is rebuilt with LocalizedAttractions.CREATOR; a list written as null comes
        // back null rather than empty.
        this.localizedAttractions = in.createTypedArrayList(LocalizedAttractions.CREATOR);
    }

    public static final Creator<CommentAttraction> CREATOR = new Creator<CommentAttraction>() {
        @Override
        public CommentAttraction createFromParcel(Parcel source) {
            return new CommentAttraction(source);
        }

        @Override
        public CommentAttraction[] newArray(int size) {
            return new CommentAttraction[size];
        }
    };
}
