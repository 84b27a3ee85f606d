/*
 * Holds thirty profile-screen strings and lets Android move them between components as a
 * Parcelable. Twenty-eight fields have setters, while followersTitle and unreadMentions are
 * assigned only by the Parcel constructor in this class. writeToParcel and that constructor must
 * list the fields in one shared order, because the Parcel identifies values only by their
 * position. Getters return the stored reference unchanged, which is null when a field was never
 * assigned.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model for the profile screen information
 */
public class ProfileModule implements Parcelable {

    /**
     * Declaration order here matches the write order and the read order in the Parcel methods,
     * with followersTitle fourth and unreadMentions twenty-second. A new field has to be placed at
     * the same position in all three lists.
     */
    private String followTitle;
    private String removeFollower;
    private String followingTitle;
    private String followersTitle;
    private String genderMale;
    private String genderOther;
    private String mentionsTitle;
    private String nickname;
    private String location;
    private String wallTitle;
    private String genderFemale;
    private String gameCenter;
    private String profileTitle;
    private String logOutAlert;
    private String activityTitle;
    private String gender;
    private String logOut;
    private String birthDate;
    private String addFollower;
    private String birthDateShort;
    private String twitterShare;
    private String unreadMentions;
    private String emptyCard;
    private String subscribedUntil;
    private String availableCoupons;
    private String karmaPoints;
    private String premium;
    private String free;
    private String guest;
    private String business;


    public String getFollowTitle() {
        return followTitle;
    }

    public void setFollowTitle(String followTitle) {
        this.followTitle = followTitle;
    }

    public String getRemoveFollower() {
        return removeFollower;
    }

    public void setRemoveFollower(String removeFollower) {
        this.removeFollower = removeFollower;
    }

    public String getFollowingTitle() {
        return followingTitle;
    }

    public void setFollowingTitle(String followingTitle) {
        this.followingTitle = followingTitle;
    }

    public String getGenderMale() {
        return genderMale;
    }

    public void setGenderMale(String genderMale) {
        this.genderMale = genderMale;
    }

    public String getGenderOther() {
        return genderOther;
    }

    public void setGenderOther(String genderOther) {
        this.genderOther = genderOther;
    }

    public String getMentionsTitle() {
        return mentionsTitle;
    }

    public void setMentionsTitle(String mentionsTitle) {
        this.mentionsTitle = mentionsTitle;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWallTitle() {
        return wallTitle;
    }

    public void setWallTitle(String wallTitle) {
        this.wallTitle = wallTitle;
    }

    public String getGenderFemale() {
        return genderFemale;
    }

    public void setGenderFemale(String genderFemale) {
        this.genderFemale = genderFemale;
    }

    public String getGameCenter() {
        return gameCenter;
    }

    public void setGameCenter(String gameCenter) {
        this.gameCenter = gameCenter;
    }

    public String getProfileTitle() {
        return profileTitle;
    }

    public void setProfileTitle(String profileTitle) {
        this.profileTitle = profileTitle;
    }

    public String getLogOutAlert() {
        return logOutAlert;
    }

    public void setLogOutAlert(String logOutAlert) {
        this.logOutAlert = logOutAlert;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLogOut() {
        return logOut;
    }

    public void setLogOut(String logOut) {
        this.logOut = logOut;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAddFollower() {
        return addFollower;
    }

    public void setAddFollower(String addFollower) {
        this.addFollower = addFollower;
    }

    public String getBirthDateShort() {
        return birthDateShort;
    }

    public void setBirthDateShort(String birthDateShort) {
        this.birthDateShort = birthDateShort;
    }

    public String getTwitterShare() {
        return twitterShare;
    }

    public void setTwitterShare(String twitterShare) {
        this.twitterShare = twitterShare;
    }

    /**
     * followersTitle has no setter here. Only Gson or the Parcel constructor assigns it, so it
     * stays null in a module built with the no-argument constructor.
     */
    public String getFollowersTitle() {
        return followersTitle;
    }

    /**
     * unreadMentions has no setter either. Only Gson or the Parcel constructor gives it a value;
     * otherwise it stays null.
     */
    public String getUnreadMentions() {
        return unreadMentions;
    }

    /**
     * Leaves all thirty fields null. Unlike LogInModule, this class has no shortcut constructor,
     * so on this path every value has to be set through its own setter.
     */
    public ProfileModule(){

    }


    public String getEmptyCard() {
        return emptyCard;
    }

    public void setEmptyCard(String emptyCard) {
        this.emptyCard = emptyCard;
    }

    public String getSubscribedUntil() {
        return subscribedUntil;
    }

    public void setSubscribedUntil(String subscribedUntil) {
        this.subscribedUntil = subscribedUntil;
    }

    public String getAvailableCoupons() {
        return availableCoupons;
    }

    public void setAvailableCoupons(String availableCoupons) {
        this.availableCoupons = availableCoupons;
    }

    public String getKarmaPoints() {
        return karmaPoints;
    }

    public void setKarmaPoints(String karmaPoints) {
        this.karmaPoints = karmaPoints;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    /**
     * Returns 0 because the module stores only strings and none of them is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirty strings in declaration order. A field that was never set goes out as a
     * null marker and comes back as null, not as empty text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.followTitle);
        dest.writeString(this.removeFollower);
        dest.writeString(this.followingTitle);
        // followersTitle has no setter but is still written here, so a value received from an
        // earlier Parcel is carried into the next one.
        dest.writeString(this.followersTitle);
        dest.writeString(this.genderMale);
        dest.writeString(this.genderOther);
        dest.writeString(this.mentionsTitle);
        dest.writeString(this.nickname);
        dest.writeString(this.location);
        dest.writeString(this.wallTitle);
        dest.writeString(this.genderFemale);
        dest.writeString(this.gameCenter);
        dest.writeString(this.profileTitle);
        dest.writeString(this.logOutAlert);
        dest.writeString(this.activityTitle);
        dest.writeString(this.gender);
        dest.writeString(this.logOut);
        dest.writeString(this.birthDate);
        dest.writeString(this.addFollower);
        dest.writeString(this.birthDateShort);
        dest.writeString(this.twitterShare);
        // unreadMentions is written at position twenty-two, even though the Parcel constructor is
        // the only code in this class that assigns it.
        dest.writeString(this.unreadMentions);
        dest.writeString(this.emptyCard);
        dest.writeString(this.subscribedUntil);
        dest.writeString(this.availableCoupons);
        dest.writeString(this.karmaPoints);
        dest.writeString(this.premium);
        dest.writeString(this.free);
        dest.writeString(this.guest);
        dest.writeString(this.business);
    }

    /**
     * Reads the thirty strings back in the order writeToParcel used. One missing read shifts every
     * field after it. For example, dropping the followersTitle read would give genderMale the
     * followers title and give business the guest string, and the final business value would never
     * be read.
     */
    protected ProfileModule(Parcel in) {
        this.followTitle = in.readString();
        this.removeFollower = in.readString();
        this.followingTitle = in.readString();
        this.followersTitle = in.readString();
        this.genderMale = in.readString();
        this.genderOther = in.readString();
        this.mentionsTitle = in.readString();
        this.nickname = in.readString();
        this.location = in.readString();
        this.wallTitle = in.readString();
        this.genderFemale = in.readString();
        this.gameCenter = in.readString();
        this.profileTitle = in.readString();
        this.logOutAlert = in.readString();
        this.activityTitle = in.readString();
        this.gender = in.readString();
        this.logOut = in.readString();
        this.birthDate = in.readString();
        this.addFollower = in.readString();
        this.birthDateShort = in.readString();
        this.twitterShare = in.readString();
        this.unreadMentions = in.readString();
        this.emptyCard = in.readString();
        this.subscribedUntil = in.readString();
        this.availableCoupons = in.readString();
        this.karmaPoints = in.readString();
        this.premium = in.readString();
        this.free = in.readString();
        this.guest = in.readString();
        this.business = in.readString();
    }

    /**
     * The Android framework finds this field by its name to rebuild a ProfileModule, and
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<ProfileModule> CREATOR = new Creator<ProfileModule>() {
        public ProfileModule createFromParcel(Parcel source) {
            return new ProfileModule(source);
        }

        // Returns a null-filled array of the given size, which the framework uses for typed-array
        // reads.
        public ProfileModule[] newArray(int size) {
            return new ProfileModule[size];
        }
    };
}
