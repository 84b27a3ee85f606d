/*
 * Holds a login, a numeric id and a flag for an attraction user, exposed through getters only. In
 * this class the fields are assigned only in the Parcel constructor. writeToParcel writes the
 * string, then the int, then one byte for the flag, and the Parcel constructor reads them back in
 * that order.
 */
package com.daldetor.letitguide.model.quickblox;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickBloxData implements Parcelable {
    private String login;
    private int quickbloxId;
    private boolean attractionUser;

    public String getLogin() {
        return login;
    }

    public int getQuickbloxId() {
        return quickbloxId;
    }

    public boolean isAttractionUser() {
        return attractionUser;
    }

    /**
     * Leaves login null, quickbloxId at 0 and attractionUser false.
     */
    public QuickBloxData() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.login);
        dest.writeInt(this.quickbloxId);
        dest.writeByte(this.attractionUser ? (byte) 1 : (byte) 0);
    }

    protected QuickBloxData(Parcel in) {
        this.login = in.readString();
        this.quickbloxId = in.readInt();
        // Any nonzero byte reads back as true; writeToParcel writes only 1 or 0.
        this.attractionUser = in.readByte() != 0;
    }

    public static final Parcelable.Creator<QuickBloxData> CREATOR =
            new Parcelable.Creator<QuickBloxData>() {
        @Override
        public QuickBloxData createFromParcel(Parcel source) {return new QuickBloxData(source);}

        @Override
        public QuickBloxData[] newArray(int size) {return new QuickBloxData[size];}
    };
}
