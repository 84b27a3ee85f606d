/*
 * Holds one opening-hours line as three strings and passes it between components as a Parcelable.
 * The only constructor reads from a Parcel, and writeToParcel writes the same three fields in the
 * same order.
 */
package com.daldetor.letitguide.model.attractions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of an attraction's opening hours: the days and the start and end hours, as text.
 */
public class ScheduleLine implements Parcelable {

    private String days;
    /**
     * Hours are stored as text and never parsed here, so no format or start-before-end rule is
     * enforced.
     */
    private String startHour;
    private String endHour;

    public String getDays() {
        return days;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getEndHour() {
        return endHour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.days);
        dest.writeString(this.startHour);
        dest.writeString(this.endHour);
    }

    protected ScheduleLine(Parcel in) {
        // Null strings written by writeToParcel come back as null.
        this.days = in.readString();
        this.startHour = in.readString();
        this.endHour = in.readString();
    }

    public static final Creator<ScheduleLine> CREATOR = new Creator<ScheduleLine>() {
        @Override
        public ScheduleLine createFromParcel(Parcel source) {
            return new ScheduleLine(source);
        }

        @Override
        public ScheduleLine[] newArray(int size) {
            return new ScheduleLine[size];
        }
    };
}
