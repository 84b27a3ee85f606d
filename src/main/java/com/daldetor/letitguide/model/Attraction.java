/*
 * Carries one guide item: summary fields shown in lists and on the map, and detail fields such as
 * texts, contact data, images, schedule, comments, related items and rates. It maps template row
 * names to row view types through a fixed list, gives its coordinates to the map clustering
 * library as a LatLng, and flattens itself, nested lists included, into a Parcel so it can be
 * passed between screens. The Parcel constructor must read in exactly the order writeToParcel
 * writes, or every later field is read from the wrong bytes.
 */
package com.daldetor.letitguide.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetor.letitguide.model.attractions.Rate;
import com.daldetor.letitguide.model.attractions.ScheduleLine;
import com.daldetor.letitguide.model.attractions.filters.Filter;
import com.daldetor.letitguide.model.comments.Comment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A guide item. Lists fill the summary fields key by key (AttractionsDeserializer); the detail
 * call maps the whole object with plain Gson, so the field names are the JSON keys. List
 * templates name these fields, and GenericAdapter reads them through their get methods.
 */
public class Attraction implements Parcelable, ClusterItem {

    /**
     * Detail row types, as the templates name them; a type's index is its row view type.
     */
    private static final List<String> TYPES = Arrays.asList("gallery", "contact", "description",
            "address", "schedule", "comments", "related", "rates", "scoring");

    private int id;
    private String name;
    private String uri;
    private String categories;
    private String categoriesId;
    private String distanceString;
    private String iconUrl;
    private String extraIconUrl;
    private String firstImageUrl;
    private String firstRate;
    private String firstRateName;
    private String shortDescription;
    /**
     * These two flags are set and parcelled, but no method of this class reads them.
     */
    private boolean featured;
    private boolean privateContent;
    private boolean useMap;
    /**
     * Degrees; getPosition turns this pair into the map marker position.
     */
    private double latitude;
    private double longitude;
    /**
     * Either summary list may be null, and the Parcel round trip keeps null as null.
     */
    private ArrayList<String> tags;
    private ArrayList<Filter> filters;

    /**
     * Most detail fields have only a getter, so no method here but the Parcel constructor assigns
     * them; setters exist only for url, extraUrl, score and favourite.
     */
    private String description;
    private String address;
    private String phone;
    private String mail;
    private String url;
    private String extraUrl;
    private double score;
    private boolean favourite;
    private ArrayList<String> images;
    private ArrayList<ScheduleLine> scheduleLines;
    private ArrayList<Comment> comments;
    /**
     * Related items are Attractions themselves, so parcelling one writes each related item with
     * its own related list in turn.
     */
    private ArrayList<Attraction> related;
    private ArrayList<Rate> rates;

    public Attraction() {
    }

    /**
     * The number of detail row view types.
     */
    public static int getQuantityTypes() {
        // Always 9 with the list above, one more than the highest index getIntType can return.
        return TYPES.size();
    }

    /**
     * The row view type of a template type; -1 (the list's "ignore" type) for a type not known.
     */
    public static int getIntType(String type) {
        // Uses the list position: "gallery" gives 0, "address" 3, "scoring" 8. A name that is not
        // in the list, differs in case, or is null gives -1.
        return TYPES.indexOf(type);
    }

    @Override
    public LatLng getPosition() {
        // Builds a new LatLng on every call from the current latitude and longitude, so later
        // setLatitude or setLongitude calls show up on the next call.
        return new LatLng(latitude, longitude);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getCategoriesId() {
        return categoriesId;
    }

    public void setCategoriesId(String categoriesId) {
        this.categoriesId = categoriesId;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getExtraIconUrl() {
        return extraIconUrl;
    }

    public void setExtraIconUrl(String extraIconUrl) {
        this.extraIconUrl = extraIconUrl;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public String getFirstRate() {
        return firstRate;
    }

    public void setFirstRate(String firstRate) {
        this.firstRate = firstRate;
    }

    public String getFirstRateName() {
        return firstRateName;
    }

    public void setFirstRateName(String firstRateName) {
        this.firstRateName = firstRateName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setPrivateContent(boolean privateContent) {
        this.privateContent = privateContent;
    }

    public boolean isUseMap() {
        return useMap;
    }

    public void setUseMap(boolean useMap) {
        this.useMap = useMap;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setFilters(ArrayList<Filter> filters) {
        this.filters = filters;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<ScheduleLine> getScheduleLines() {
        return scheduleLines;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public ArrayList<Attraction> getRelated() {
        return related;
    }

    public ArrayList<Rate> getRates() {
        return rates;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this same order. Typed lists keep null as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id comes first here and in the constructor; a field added to one method must be added at
        // the same place in the other.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.uri);
        dest.writeString(this.categories);
        dest.writeString(this.categoriesId);
        dest.writeString(this.distanceString);
        dest.writeString(this.iconUrl);
        dest.writeString(this.extraIconUrl);
        dest.writeString(this.firstImageUrl);
        dest.writeString(this.firstRate);
        dest.writeString(this.firstRateName);
        dest.writeString(this.shortDescription);
        // Booleans go out as one byte each, 1 or 0, and come back as true for any non-zero byte.
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
        dest.writeByte(this.privateContent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useMap ? (byte) 1 : (byte) 0);
        // Doubles keep full precision; latitude must come before longitude here and in the
        // constructor.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // writeStringList and createStringArrayList keep a null list null; an empty list comes
        // back as a new empty ArrayList.
        dest.writeStringList(this.tags);
        dest.writeTypedList(this.filters);
        dest.writeString(this.description);
        dest.writeString(this.address);
        dest.writeString(this.phone);
        dest.writeString(this.mail);
        dest.writeString(this.url);
        dest.writeString(this.extraUrl);
        // score and favourite sit between the contact texts and the images list; moving either
        // here alone would shift every read after it.
        dest.writeDouble(this.score);
        dest.writeByte(this.favourite ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.images);
        dest.writeTypedList(this.scheduleLines);
        dest.writeTypedList(this.comments);
        dest.writeTypedList(this.related);
        // rates is the last field written, so it must also be the last field read.
        dest.writeTypedList(this.rates);
    }

    protected Attraction(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.uri = in.readString();
        this.categories = in.readString();
        this.categoriesId = in.readString();
        this.distanceString = in.readString();
        this.iconUrl = in.readString();
        this.extraIconUrl = in.readString();
        this.firstImageUrl = in.readString();
        this.firstRate = in.readString();
        this.firstRateName = in.readString();
        this.shortDescription = in.readString();
        this.featured = in.readByte() != 0;
        this.privateContent = in.readByte() != 0;
        this.useMap = in.readByte() != 0;
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.tags = in.createStringArrayList();
        // Each typed list is rebuilt with its element type's CREATOR; passing the wrong CREATOR
        // would misread the rest of the parcel.
        this.filters = in.createTypedArrayList(Filter.CREATOR);
        this.description = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.mail = in.readString();
        this.url = in.readString();
        this.extraUrl = in.readString();
        this.score = in.readDouble();
        this.favourite = in.readByte() != 0;
        this.images = in.createStringArrayList();
        this.scheduleLines = in.createTypedArrayList(ScheduleLine.CREATOR);
        this.comments = in.createTypedArrayList(Comment.CREATOR);
        // Uses this class's own CREATOR, declared below; a static final field is set when the
        // class loads, before any instance can be read.
        this.related = in.createTypedArrayList(Attraction.CREATOR);
        this.rates = in.createTypedArrayList(Rate.CREATOR);
    }

    /**
     * The static field Android looks up by this exact name to rebuild Attractions and arrays of
     * them from a Parcel.
     */
    public static final Creator<Attraction> CREATOR = new Creator<Attraction>() {
        @Override
        public Attraction createFromParcel(Parcel source) {
            return new Attraction(source);
        }

        @Override
        public Attraction[] newArray(int size) {
            // Returns an array of nulls of the asked size for the framework to fill.
            return new Attraction[size];
        }
    };
}
