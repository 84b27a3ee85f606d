/*
 * Holds twenty-one string fields named for parts of an attraction screen, such as sections,
 * filters, favourites, buttons and sharing, with a getter for each. Nineteen of them also have
 * setters; bookingButton and contactButton do not. writeToParcel writes all twenty-one in
 * declaration order. The protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two lists must change together.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class AttractionModule implements Parcelable{
    /**
     * Declaration order here matches the parcel order, which makes the write and read lists easy
     * to check against each other.
     */
    private String attrRelated;
    private String attrComments;
    private String attrRates;
    private String attrDescription;
    private String attrSchedule;
    private String attrAddress;
    private String attrScoring;
    private String externalLink;
    private String filterDistance;
    private String filterMarkAll;
    private String filterNoLimit;
    private String rateButton;
    private String attrFavourites;
    /**
     * removeFavourites and addFavourites are separate strings, each parcelled in its own slot.
     */
    private String removeFavourites;
    private String addFavourites;
    private String needLogged;
    private String sentRate;
    private String unselectedFilter;
    /**
     * bookingButton and contactButton have getters but no setters; within this class they get
     * values only from the Parcel constructor.
     */
    private String bookingButton;
    private String contactButton;
    private String shareAttrIntentPicker;

    /**
     * Leaves all twenty-one fields null; each can then be filled by its setter, except
     * bookingButton and contactButton.
     */
    public AttractionModule() {
    }

    public String getAttrRelated() {
        return attrRelated;
    }

    public void setAttrRelated(String attrRelated) {
        this.attrRelated = attrRelated;
    }

    public String getAttrComments() {
        return attrComments;
    }

    public void setAttrComments(String attrComments) {
        this.attrComments = attrComments;
    }

    public String getAttrRates() {
        return attrRates;
    }

    public void setAttrRates(String attrRates) {
        this.attrRates = attrRates;
    }

    public String getAttrDescription() {
        return attrDescription;
    }

    public void setAttrDescription(String attrDescription) {
        this.attrDescription = attrDescription;
    }

    public String getAttrSchedule() {
        return attrSchedule;
    }

    public void setAttrSchedule(String attrSchedule) {
        this.attrSchedule = attrSchedule;
    }

    public String getAttrAddress() {
        return attrAddress;
    }

    public void setAttrAddress(String attrAddress) {
        this.attrAddress = attrAddress;
    }

    public String getAttrScoring() {
        return attrScoring;
    }

    public void setAttrScoring(String attrScoring) {
        this.attrScoring = attrScoring;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public String getFilterDistance() {
        return filterDistance;
    }

    public void setFilterDistance(String filterDistance) {
        this.filterDistance = filterDistance;
    }

    public String getFilterMarkAll() {
        return filterMarkAll;
    }

    public void setFilterMarkAll(String filterMarkAll) {
        this.filterMarkAll = filterMarkAll;
    }

    public String getFilterNoLimit() {
        return filterNoLimit;
    }

    public void setFilterNoLimit(String filterNoLimit) {
        this.filterNoLimit = filterNoLimit;
    }

    public String getRateButton() {
        return rateButton;
    }

    public void setRateButton(String rateButton) {
        this.rateButton = rateButton;
    }

    public String getAttrFavourites() {
        return attrFavourites;
    }

    public void setAttrFavourites(String attrFavourites) {
        this.attrFavourites = attrFavourites;
    }

    public String getRemoveFavourites() {
        return removeFavourites;
    }

    public void setRemoveFavourites(String removeFavourites) {
        this.removeFavourites = removeFavourites;
    }

    /**
     * The needLogged accessors come before those for addFavourites, but the parcel writes
     * addFavourites first, following field order.
     */
    public String getNeedLogged() {
        return needLogged;
    }

    public void setNeedLogged(String needLogged) {
        this.needLogged = needLogged;
    }

    public String getAddFavourites() {
        return addFavourites;
    }

    public void setAddFavourites(String addFavourites) {
        this.addFavourites = addFavourites;
    }

    public String getSentRate() {
        return sentRate;
    }

    public void setSentRate(String sentRate) {
        this.sentRate = sentRate;
    }

    public String getUnselectedFilter() {
        return unselectedFilter;
    }

    public void setUnselectedFilter(String unselectedFilter) {
        this.unselectedFilter = unselectedFilter;
    }

    public String getBookingButton() {
        return bookingButton;
    }

    public String getContactButton() {
        return contactButton;
    }

    /**
     * Share-picker text, the last field in both declaration and parcel order.
     */
    public String getShareAttrIntentPicker() {
        return shareAttrIntentPicker;
    }

    public void setShareAttrIntentPicker(String shareAttrIntentPicker) {
        this.shareAttrIntentPicker = shareAttrIntentPicker;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty-one strings, null allowed, in declaration order; the Parcel constructor
     * relies on this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attrRelated);
        dest.writeString(this.attrComments);
        dest.writeString(this.attrRates);
        dest.writeString(this.attrDescription);
        dest.writeString(this.attrSchedule);
        dest.writeString(this.attrAddress);
        dest.writeString(this.attrScoring);
        dest.writeString(this.externalLink);
        dest.writeString(this.filterDistance);
        dest.writeString(this.filterMarkAll);
        dest.writeString(this.filterNoLimit);
        dest.writeString(this.rateButton);
        dest.writeString(this.attrFavourites);
        dest.writeString(this.removeFavourites);
        dest.writeString(this.addFavourites);
        dest.writeString(this.needLogged);
        dest.writeString(this.sentRate);
        dest.writeString(this.unselectedFilter);
        // bookingButton and contactButton are parcelled like the rest even though they have no
        // setters, so their values survive the trip unchanged.
        dest.writeString(this.bookingButton);
        dest.writeString(this.contactButton);
        dest.writeString(this.shareAttrIntentPicker);
    }

    /**
     * Reads twenty-one strings in the write order. All are Strings, so a mismatch never throws;
     * one missing or extra read shifts every later value into its neighbour's field.
     */
    protected AttractionModule(Parcel in) {
        this.attrRelated = in.readString();
        this.attrComments = in.readString();
        this.attrRates = in.readString();
        this.attrDescription = in.readString();
        this.attrSchedule = in.readString();
        this.attrAddress = in.readString();
        this.attrScoring = in.readString();
        this.externalLink = in.readString();
        this.filterDistance = in.readString();
        this.filterMarkAll = in.readString();
        this.filterNoLimit = in.readString();
        this.rateButton = in.readString();
        this.attrFavourites = in.readString();
        this.removeFavourites = in.readString();
        // addFavourites is read before needLogged, matching how writeToParcel wrote them.
        this.addFavourites = in.readString();
        this.needLogged = in.readString();
        this.sentRate = in.readString();
        this.unselectedFilter = in.readString();
        this.bookingButton = in.readString();
        this.contactButton = in.readString();
        // Last value read; it must pair with the last value written.
        this.shareAttrIntentPicker = in.readString();
    }

    /**
     * Framework entry point that rebuilds a single instance through the Parcel constructor, or
     * allocates a typed array of the given size.
     */
    public static final Creator<AttractionModule> CREATOR = new Creator<AttractionModule>() {
        @Override
        public AttractionModule createFromParcel(Parcel source) {
            return new AttractionModule(source);
        }

        @Override
        public AttractionModule[] newArray(int size) {
            return new AttractionModule[size];
        }
    };
}
