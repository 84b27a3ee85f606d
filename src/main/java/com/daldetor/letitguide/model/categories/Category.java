package com.daldetor.letitguide.model.categories;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A category of the guide, mapped by plain Gson. An empty subcategories list means the category
 * holds attractions; null or a non-empty list means it holds subcategories. List templates name
 * these fields, and GenericAdapter reads them through their get methods.
 */
public class Category implements Parcelable {

    private int id;
    private String name;
    private String description;
    private String iconUrl;
    private String extraIconUrl;
    private ArrayList<Category> subcategories;
    /**
     * Whether the filter screen has this category ticked; kept only on this side.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getExtraIconUrl() {
        return extraIconUrl;
    }

    public ArrayList<Category> getSubcategories() {
        return subcategories;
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
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.iconUrl);
        dest.writeString(this.extraIconUrl);
        // Each subcategory is written through its own writeToParcel, so the whole tree is
        // parcelled. A null list comes back null and an empty one comes back empty, which keeps
        // the attractions-or-subcategories meaning.
        dest.writeTypedList(this.subcategories);
        // The flag travels as one byte, 1 or 0; the constructor takes any non-zero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected Category(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.iconUrl = in.readString();
        this.extraIconUrl = in.readString();
        // Must read in writeToParcel's order; a read moved or left out shifts every field after
        // it.
        this.subcategories = in.createTypedArrayList(Category.CREATOR);
        this.selected = in.readByte() != 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
