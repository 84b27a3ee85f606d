package com.daldetor.letitguide.model.properties.menu_items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-entry of a menu item: a category that opens its subcategories or its attractions.
 */
public class SubItem implements Parcelable {

    private int id;
    private String label;
    private boolean privateContent;
    private boolean hasSubcategories;
    /**
     * Parcelled like the other flags, so the selection travels with the item.
     */
    private boolean selected;

    public SubItem() {
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isPrivateContent() {
        return privateContent;
    }

    public boolean isHasSubcategories() {
        return hasSubcategories;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.label);
        // Each flag is one byte, 1 or 0. The three bytes are read back in this order, so
        // privateContent, hasSubcategories and selected must not be reordered.
        dest.writeByte(this.privateContent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSubcategories ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected SubItem(Parcel in) {
        this.id = in.readInt();
        this.label = in.readString();
        // Any non-zero byte reads as true.
        this.privateContent = in.readByte() != 0;
        this.hasSubcategories = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SubItem> CREATOR = new Parcelable.Creator<SubItem>() {
        @Override
        public SubItem createFromParcel(Parcel source) {
            return new SubItem(source);
        }

        @Override
        public SubItem[] newArray(int size) {
            return new SubItem[size];
        }
    };
}
