/*
 * Holds one ad record (active and priority flags, shown and visited counters, an external link,
 * HTML text, an id, a minimum display time and a name) with plain getters and setters, and
 * flattens it into an Android Parcel so it can be passed between components. writeToParcel and the
 * protected Parcel constructor form a pair and must handle the fields in the same order and with
 * the same types. The static CREATOR is the hook the platform calls to rebuild instances and typed
 * arrays from a Parcel.
 */
package com.daldetor.letitguide.model.local_ad;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalAd implements Parcelable {

    private boolean active;
    private int countShown;
    private int countVisited;
    private String externalLink;
    private String html;
    private int id;
    private int miniumTimeToShowInSecs;
    private String name;
    private boolean priority;

    public LocalAd(boolean active, int countShown, int countVisited,
                   String externalLink, String html, int id, int miniumTimeToShowInSecs,
                   String name,
                   boolean priority) {
        this.active = active;
        this.countShown = countShown;
        this.countVisited = countVisited;
        this.externalLink = externalLink;
        this.html = html;
        this.id = id;
        this.miniumTimeToShowInSecs = miniumTimeToShowInSecs;
        this.name = name;
        this.priority = priority;
    }

    /**
     * Leaves every field at its Java default: false flags, zero counters and id, null strings.
     */
    public LocalAd() {}

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getCountShown() {
        return countShown;
    }

    public void setCountShown(int countShown) {
        this.countShown = countShown;
    }

    public int getCountVisited() {
        return countVisited;
    }

    public void setCountVisited(int countVisited) {
        this.countVisited = countVisited;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMiniumTimeToShowInSecs() {
        return miniumTimeToShowInSecs;
    }

    public void setMiniumTimeToShowInSecs(int miniumTimeToShowInSecs) {
        this.miniumTimeToShowInSecs = miniumTimeToShowInSecs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(active ? (byte) 1 : (byte) 0);
        dest.writeInt(countShown);
        dest.writeInt(countVisited);
        // Parcel.writeString accepts null, and the matching readString returns null, so unset
        // strings survive the round trip.
        dest.writeString(externalLink);
        dest.writeString(html);
        dest.writeInt(id);
        dest.writeInt(miniumTimeToShowInSecs);
        dest.writeString(name);
        // Uses the same 0/1 byte encoding as active, only with the test written the other way
        // round.
        dest.writeByte(priority == false ? (byte) 0 : (byte) 1);
    }

    /**
     * Reads byte, int, int, string, string, int, int, string, byte, the exact order writeToParcel
     * wrote them; reading any field out of place would shift every later value.
     */
    protected LocalAd(Parcel in) {
        this.active = in.readByte() != 0;
        this.countShown = in.readInt();
        this.countVisited = in.readInt();
        this.externalLink = in.readString();
        this.html = in.readString();
        this.id = in.readInt();
        this.miniumTimeToShowInSecs = in.readInt();
        this.name = in.readString();
        this.priority = in.readByte() != 0;
    }

    public static final Creator<LocalAd> CREATOR = new Creator<LocalAd>() {
        @Override
        public LocalAd createFromParcel(Parcel source) {
            return new LocalAd(source);
        }

        @Override
        public LocalAd[] newArray(int size) {
            return new LocalAd[size];
        }
    };
}
