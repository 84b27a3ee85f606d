/*
 * Describes one menu entry: label, type, icon URLs for several screen densities plus a general
 * one, a font icon, rank, visible and selected flags, a url and a list of SubItem children. It
 * travels as a Parcelable. writeToParcel writes all fourteen fields in declaration order and the
 * Parcel constructor reads them back in that same order. The children go out as a typed list and
 * are rebuilt through SubItem.CREATOR.
 */
package com.daldetor.letitguide.model.properties.menu_items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MenuItem implements Parcelable {

    private String label;
    private String type;
    private String ldpiIconUrl;
    private String mdpiIconUrl;
    private String hdpiIconUrl;
    private String xdpiIconUrl;
    private String xxdpiIconUrl;
    private String iconUrl;
    private String fontIcon;
    private int rank;
    private boolean visible;
    private ArrayList<SubItem> subitems;
    private boolean selected;
    private String url;

    /**
     * Leaves every string and subitems null, rank at 0 and both flags false.
     */
    public MenuItem() {}

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLdpiIconUrl() {
        return ldpiIconUrl;
    }

    public void setLdpiIconUrl(String ldpiIconUrl) {
        this.ldpiIconUrl = ldpiIconUrl;
    }

    public String getMdpiIconUrl() {
        return mdpiIconUrl;
    }

    public void setMdpiIconUrl(String mdpiIconUrl) {
        this.mdpiIconUrl = mdpiIconUrl;
    }

    public String getHdpiIconUrl() {
        return hdpiIconUrl;
    }

    public void setHdpiIconUrl(String hdpiIconUrl) {
        this.hdpiIconUrl = hdpiIconUrl;
    }

    public String getXdpiIconUrl() {
        return xdpiIconUrl;
    }

    public void setXdpiIconUrl(String xdpiIconUrl) {
        this.xdpiIconUrl = xdpiIconUrl;
    }

    public String getXxdpiIconUrl() {
        return xxdpiIconUrl;
    }

    public void setXxdpiIconUrl(String xxdpiIconUrl) {
        this.xxdpiIconUrl = xxdpiIconUrl;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFontIcon() {
        return fontIcon;
    }

    public void setFontIcon(String fontIcon) {
        this.fontIcon = fontIcon;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes this
     * item's children.
     */
    public ArrayList<SubItem> getSubitems() {
        return subitems;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setSubitems(ArrayList<SubItem> subitems) {
        this.subitems = subitems;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.type);
        dest.writeString(this.ldpiIconUrl);
        dest.writeString(this.mdpiIconUrl);
        dest.writeString(this.hdpiIconUrl);
        dest.writeString(this.xdpiIconUrl);
        dest.writeString(this.xxdpiIconUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.fontIcon);
        dest.writeInt(this.rank);
        // Each boolean is packed into one byte, 1 or 0, and read back as true for any nonzero
        // byte.
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        // writeTypedList writes a marker for a null list, and createTypedArrayList returns null
        // for that marker, so a null subitems stays null after a round trip.
        dest.writeTypedList(this.subitems);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
    }

    /**
     * Reads must follow the write order above one for one; a single missing or extra read shifts
     * every later field.
     */
    protected MenuItem(Parcel in) {
        this.label = in.readString();
        this.type = in.readString();
        this.ldpiIconUrl = in.readString();
        this.mdpiIconUrl = in.readString();
        this.hdpiIconUrl = in.readString();
        this.xdpiIconUrl = in.readString();
        this.xxdpiIconUrl = in.readString();
        this.iconUrl = in.readString();
        this.fontIcon = in.readString();
        this.rank = in.readInt();
        this.visible = in.readByte() != 0;
        // Each child is rebuilt by SubItem.CREATOR, so SubItem must write and read its own fields
        // in matching order.
        this.subitems = in.createTypedArrayList(SubItem.CREATOR);
        this.selected = in.readByte() != 0;
        this.url = in.readString();
    }

    public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel source) {return new MenuItem(source);}

        @Override
        public MenuItem[] newArray(int size) {return new MenuItem[size];}
    };
}
