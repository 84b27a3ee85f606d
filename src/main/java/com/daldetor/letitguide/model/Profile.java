/*
 * Holds the user profile fields along with the counters, subscription state and chat data kept
 * beside them. The account type string is exposed only through isLigType and isTwitterType, which
 * compare it with fixed names. Several fields, such as the coordinates and the customer data, can
 * be set here but are read by no method of this class.
 */
package com.daldetor.letitguide.model;

import com.daldetor.letitguide.model.quickblox.QuickBloxData;
import com.daldetor.letitguide.model.subscription.CustomerData;

/**
 * The signed-in user's (or another user's) profile, mapped by plain Gson from the "profile"
 * object; the counters, subscription and extra data beside it are set by ProfileDeserializer.
 */
public class Profile {

    /**
     * Compared against type in isLigType and isTwitterType; the match is exact and case-sensitive.
     */
    private static final String TYPE_LIG = "lig";
    private static final String TYPE_TWITTER = "twitter";

    private int id;
    /**
     * The account type the user signed in with: lig, facebook, google or twitter.
     */
    private String type;
    private String mail;
    private String photoUrl;
    private String facebookId;
    private String facebookName;
    private String twitterName;
    private boolean twitterShare;
    /**
     * "dd/MM/yyyy HH:mm:ss" as sent; the screen shows it as "dd/MM/yyyy" while editing.
     */
    private String birthDate;
    /**
     * "male", "female" or "-".
     */
    private String gender;
    /**
     * The gender label shown on screen, taken from the literals; kept only on this side.
     */
    private String genderToShow;
    /**
     * Free-text location; the coordinates below are stored apart from it and have only setters.
     */
    private String location;
    private double latitude;
    private double longitude;
    private String stripeToken;
    /**
     * Counters and subscription state start at 0 and false until set.
     */
    private int followers;
    private int following;
    private int unreadMentions;
    private boolean subscribed;
    private CustomerData customerData;
    /**
     * Null until setQuickbloxData is called.
     */
    private QuickBloxData quickbloxData;

    public int getId() {
        return id;
    }

    public boolean isLigType() {
        // Calling equals on the constant keeps this null-safe: a missing type gives false instead
        // of a NullPointerException.
        return TYPE_LIG.equals(type);
    }

    public boolean isTwitterType() {
        // Same rule as isLigType; the facebook and google types have no check of their own here.
        return TYPE_TWITTER.equals(type);
    }

    public String getMail() {
        return mail;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public String getTwitterName() {
        return twitterName;
    }

    public boolean isTwitterShare() {
        return twitterShare;
    }

    public void setTwitterShare(boolean twitterShare) {
        this.twitterShare = twitterShare;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        // Stores whatever string it is given; the format described above is not checked.
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        // No check that the value is one of the three allowed strings.
        this.gender = gender;
    }

    public String getGenderToShow() {
        return genderToShow;
    }

    public void setGenderToShow(String genderToShow) {
        // Independent of gender: setting one does not update the other.
        this.genderToShow = genderToShow;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getUnreadMentions() {
        return unreadMentions;
    }

    public void setUnreadMentions(int unreadMentions) {
        // Any int is accepted, negatives included; nothing here clamps the count.
        this.unreadMentions = unreadMentions;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }

    public QuickBloxData getQuickbloxData() {
        return quickbloxData;
    }

    public void setQuickbloxData(QuickBloxData quickbloxData) {
        this.quickbloxData = quickbloxData;
    }
}
