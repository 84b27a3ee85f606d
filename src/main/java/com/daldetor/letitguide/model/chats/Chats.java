/*
 * Wraps a list of Chat objects so the whole list can be passed in a Parcel.
 */
package com.daldetor.letitguide.model.chats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Chats implements Parcelable{

    private List<Chat> chats;

    public List<Chat> getChats() {
        return chats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.chats);
    }

    public Chats() {
    }

    protected Chats(Parcel in) {
        // Rebuilds each element with Chat.CREATOR in the order writeTypedList wrote them; a list
        // written as null comes back null.
        this.chats = in.createTypedArrayList(Chat.CREATOR);
    }

    public static final Creator<Chats> CREATOR = new Creator<Chats>() {
        @Override
        public Chats createFromParcel(Parcel source) {
            return new Chats(source);
        }

        @Override
        public Chats[] newArray(int size) {
            return new Chats[size];
        }
    };
}
