package com.daldetor.letitguide.model.chats;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat of the guide; its id is the id of the attraction it belongs to.
 */
public class Chat implements Parcelable {

    /**
     * Equals the id of the attraction that owns the chat; there is no separate chat id.
     */
    private int id;

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
    }

    /**
     * Reads back the single int that writeToParcel wrote.
     */
    protected Chat(Parcel in) {
        this.id = in.readInt();
    }

    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel source) {
            return new Chat(source);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };
}
