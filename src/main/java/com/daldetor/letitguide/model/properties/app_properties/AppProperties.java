/*
 * Carries app-wide display and feature settings: splash and background images and colours for
 * phone and two tablet aspect ratios, theme, about data, language, feature switches, connection
 * mode and ad and review timing values. Most fields have a getter and setter, and the whole object
 * is flattened into an Android Parcel by writeToParcel and rebuilt by the protected Parcel
 * constructor through CREATOR. Those two methods must list the fields in the same order, which
 * differs from the order the fields are declared in, so any new field has to be added to both at
 * the same position. Nested theme and about data objects are themselves Parcelables written inside
 * this one.
 */
package com.daldetor.letitguide.model.properties.app_properties;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetor.letitguide.model.properties.app_properties.about_data.AboutData;

public class AppProperties implements Parcelable {

    //app propertys
    private String splashColor;
    private String splash;
    private String backgroundColor;
    private String featuredStyle;
    private Theme theme;
    private String about;
    private String splashLogo;
    private AboutData aboutData;
    private String iconShape;
    private String defaultLanguage;
    private String background;
    private String splashTablet169;
    private String backgroundTablet169;
    private String splashTablet1610;
    private String backgroundTablet1610;
    /**
     * Two setters write this flag, setBackgroundImageAColor and setIsBackgroundImageAColor; both
     * store the same value.
     */
    private boolean isBackgroundImageAColor;
    private boolean adsEnabled;
    private boolean mapEnabled;
    private boolean usesDefaultMenuItems;
    private boolean pushEnabled;
    private boolean privateContent;
    private boolean usesDefaultLanguageMenuItems;
    private boolean downloadContentEnabled;
    private boolean inAppPurchasesEnabled;
    private boolean selfContained;
    private int defaultConnectionMode;
    private int bundleImage;
    /**
     * Boxed Integer rather than int, so it can be null; it is parcelled with writeValue so that
     * null is preserved.
     */
    private Integer appLaunchesBetweenAds;

    private boolean hasQuickGuide;
    private String stripePublicKey;


    public AppProperties() {}

    public String getSplashColor() {
        return splashColor;
    }

    public void setSplashColor(String splashColor) {
        this.splashColor = splashColor;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFeaturedStyle() {
        return featuredStyle;
    }

    public void setFeaturedStyle(String featuredStyle) {
        this.featuredStyle = featuredStyle;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getSplashLogo() {
        return splashLogo;
    }

    public void setSplashLogo(String splashLogo) {
        this.splashLogo = splashLogo;
    }

    public String getIconShape() {
        return iconShape;
    }

    public void setIconShape(String iconShape) {
        this.iconShape = iconShape;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getSplashTablet169() {
        return splashTablet169;
    }

    public void setSplashTablet169(String splashTablet169) {
        this.splashTablet169 = splashTablet169;
    }

    public String getBackgroundTablet169() {
        return backgroundTablet169;
    }

    public void setBackgroundTablet169(String backgroundTablet169) {
        this.backgroundTablet169 = backgroundTablet169;
    }

    public String getSplashTablet1610() {
        return splashTablet1610;
    }

    public void setSplashTablet1610(String splashTablet1610) {
        this.splashTablet1610 = splashTablet1610;
    }

    public String getBackgroundTablet1610() {
        return backgroundTablet1610;
    }

    public void setBackgroundTablet1610(String backgroundTablet1610) {
        this.backgroundTablet1610 = backgroundTablet1610;
    }

    public boolean isBackgroundImageAColor() {
        return isBackgroundImageAColor;
    }

    /**
     * Same effect as setIsBackgroundImageAColor further down.
     */
    public void setBackgroundImageAColor(boolean backgroundImageAColor) {
        isBackgroundImageAColor = backgroundImageAColor;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }


    public boolean isMapEnabled() {
        return mapEnabled;
    }

    public void setMapEnabled(boolean mapEnabled) {
        this.mapEnabled = mapEnabled;
    }

    public boolean isUsesDefaultMenuItems() {
        return usesDefaultMenuItems;
    }

    public void setUsesDefaultMenuItems(boolean usesDefaultMenuItems) {
        this.usesDefaultMenuItems = usesDefaultMenuItems;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public boolean isUsesDefaultLanguageMenuItems() {
        return usesDefaultLanguageMenuItems;
    }

    public void setUsesDefaultLanguageMenuItems(boolean usesDefaultLanguageMenuItems) {
        this.usesDefaultLanguageMenuItems = usesDefaultLanguageMenuItems;
    }

    public boolean isDownloadContentEnabled() {
        return downloadContentEnabled;
    }

    public void setDownloadContentEnabled(boolean downloadContentEnabled) {
        this.downloadContentEnabled = downloadContentEnabled;
    }

    public boolean isInAppPurchasesEnabled() {
        return inAppPurchasesEnabled;
    }

    public void setInAppPurchasesEnabled(boolean inAppPurchasesEnabled) {
        this.inAppPurchasesEnabled = inAppPurchasesEnabled;
    }

    public boolean isSelfContained() {
        return selfContained;
    }

    public void setSelfContained(boolean selfContained) {
        this.selfContained = selfContained;
    }

    public int getDefaultConnectionMode() {
        return defaultConnectionMode;
    }

    public void setDefaultConnectionMode(int defaultConnectionMode) {
        this.defaultConnectionMode = defaultConnectionMode;
    }

    public int getBundleImage() {
        return bundleImage;
    }

    public void setBundleImage(int bundleImage) {
        this.bundleImage = bundleImage;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setIsBackgroundImageAColor(boolean backgroundImageAColor) {
        this.isBackgroundImageAColor = backgroundImageAColor;
    }

    public AboutData getAboutData() {
        return aboutData;
    }

    public void setAboutData(AboutData aboutData) {
        this.aboutData = aboutData;
    }

    /**
     * Only a getter is declared for this flag, but it is still written to and read from the
     * Parcel.
     */
    public boolean isPrivateContent() {
        return privateContent;
    }

    /**
     * May return null, since the field is a boxed Integer and no default is assigned.
     */
    public Integer getAppLaunchesBetweenAds() {
        return appLaunchesBetweenAds;
    }

    public boolean isHasQuickGuide() {
        return hasQuickGuide;
    }

    public void setHasQuickGuide(boolean hasQuickGuide) {
        this.hasQuickGuide = hasQuickGuide;
    }

    public String getStripePublicKey() {
        return stripePublicKey;
    }

    public void setStripePublicKey(String stripePublicKey) {
        this.stripePublicKey = stripePublicKey;
    }

    /**
     * Declared among the methods but parcelled like the other fields, right after
     * appLaunchesBetweenAds.
     */
    private Integer timeToShowReview;

    /**
     * May return null, like getAppLaunchesBetweenAds.
     */
    public Integer getTimeToShowReview() {
        return timeToShowReview;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The thirteen strings go first, in this order; note about and splashLogo come before
        // iconShape here, unlike the declaration order.
        dest.writeString(this.splashColor);
        dest.writeString(this.splash);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.featuredStyle);
        dest.writeString(this.about);
        dest.writeString(this.splashLogo);
        dest.writeString(this.iconShape);
        dest.writeString(this.defaultLanguage);
        dest.writeString(this.background);
        dest.writeString(this.splashTablet169);
        dest.writeString(this.backgroundTablet169);
        dest.writeString(this.splashTablet1610);
        dest.writeString(this.backgroundTablet1610);
        // Ten flags follow as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.isBackgroundImageAColor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.adsEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mapEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usesDefaultMenuItems ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pushEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.privateContent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usesDefaultLanguageMenuItems ? (byte) 1 : (byte) 0);
        dest.writeByte(this.downloadContentEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inAppPurchasesEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selfContained ? (byte) 1 : (byte) 0);
        dest.writeInt(this.defaultConnectionMode);
        dest.writeInt(this.bundleImage);
        // writeParcelable writes the object's class name and then its contents, so a null theme or
        // about data is written as a null name and comes back as null.
        dest.writeParcelable(this.theme, flags);
        dest.writeParcelable(this.aboutData, flags);
        // writeValue tags each value with its type before the data, so null is written as a bare
        // null tag and a number such as 3 as an integer tag plus 3; the reader casts the result
        // back to Integer.
        dest.writeValue(this.appLaunchesBetweenAds);
        dest.writeValue(this.timeToShowReview);
        // Same 0/1 byte encoding as the other flags, just with the test reversed; it sits after
        // the two Integer values, not with the other flags.
        dest.writeByte(this.hasQuickGuide == false ? (byte) 0 : (byte) 1);
        dest.writeString(this.stripePublicKey);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them: thirteen strings, ten
     * flag bytes, two ints, two Parcelables, two tagged Integers, one flag byte and a final
     * string. Swapping any two reads would hand later fields the wrong data.
     */
    protected AppProperties(Parcel in) {
        this.splashColor = in.readString();
        this.splash = in.readString();
        this.backgroundColor = in.readString();
        this.featuredStyle = in.readString();
        this.about = in.readString();
        this.splashLogo = in.readString();
        this.iconShape = in.readString();
        this.defaultLanguage = in.readString();
        this.background = in.readString();
        this.splashTablet169 = in.readString();
        this.backgroundTablet169 = in.readString();
        this.splashTablet1610 = in.readString();
        this.backgroundTablet1610 = in.readString();
        this.isBackgroundImageAColor = in.readByte() != 0;
        this.adsEnabled = in.readByte() != 0;
        this.mapEnabled = in.readByte() != 0;
        this.usesDefaultMenuItems = in.readByte() != 0;
        this.pushEnabled = in.readByte() != 0;
        this.privateContent = in.readByte() != 0;
        this.usesDefaultLanguageMenuItems = in.readByte() != 0;
        this.downloadContentEnabled = in.readByte() != 0;
        this.inAppPurchasesEnabled = in.readByte() != 0;
        this.selfContained = in.readByte() != 0;
        this.defaultConnectionMode = in.readInt();
        this.bundleImage = in.readInt();
        // Passes each nested type's own class loader so readParcelable can find and load the class
        // named in the Parcel.
        this.theme = in.readParcelable(Theme.class.getClassLoader());
        this.aboutData = in.readParcelable(AboutData.class.getClassLoader());
        this.appLaunchesBetweenAds = (Integer) in.readValue(Integer.class.getClassLoader());
        this.timeToShowReview = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hasQuickGuide = in.readByte() != 0;
        this.stripePublicKey = in.readString();
    }

    /**
     * The platform calls this to rebuild an AppProperties from a Parcel or to allocate a typed
     * array of them.
     */
    public static final Creator<AppProperties> CREATOR = new Creator<AppProperties>() {
        @Override
        public AppProperties createFromParcel(Parcel source) {
            return new AppProperties(source);
        }

        @Override
        public AppProperties[] newArray(int size) {
            return new AppProperties[size];
        }
    };
}
