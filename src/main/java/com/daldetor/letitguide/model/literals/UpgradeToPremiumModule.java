/*
 * Carries twenty display strings for an upgrade-to-premium screen: button and title labels, three
 * feature labels, two pay-button labels, two header labels, three error texts, a success message,
 * a subscription price and the texts of a confirmation alert. It extends LiteralsModule and adds
 * these fields as a bean with one getter and one setter each. It implements Parcelable so the
 * whole set can be packed into a Parcel and rebuilt elsewhere. The twenty-argument constructor,
 * writeToParcel and the Parcel constructor all use the same field order, and the parcel form only
 * works while these three stay in step.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeToPremiumModule extends LiteralsModule implements Parcelable {

    /**
     * Every field is a String with no default value, so an instance holds null in any field that
     * no constructor argument or setter has filled.
     */
    private String upgradePremiumButtonLabel;
    private String premiumTitleLabel;
    private String premiumPriceLabel;
    private String firstFeatureLabel;
    private String secondFeatureLabel;
    private String thirdFeatureLabel;
    private String payButtonFirstLabel;
    private String premiumHeaderSecondLabel;
    private String errorMissingUserType;
    private String premiumHeaderFirstLabel;
    private String errorSubscriptionInProgress;
    private String errorEmptyCard;
    private String payButtonSecondLabel;
    private String successfulUpgradeToPremium;
    /**
     * Kept as a String like the other fields. Nothing here parses, formats or checks the price, so
     * whatever text is set is what a caller gets back.
     */
    private String subscriptionPrice;
    private String upgradePremiumAlertTitle;
    private String upgradePremiumAlertMessage;
    private String upgradePremiumAlertYes;
    private String upgradePremiumAlertNo;
    private String upgradePremiumAlertRemember;

    /**
     * Leaves all twenty fields null, so each getter returns null until its matching setter runs.
     */
    public UpgradeToPremiumModule() {
    }

    /**
     * Assigns the twenty arguments by position, in field-declaration order. Because every argument
     * is a String, two arguments passed in the wrong order still compile and silently swap their
     * texts, so callers must match this exact list. For example, the 15th argument lands in
     * subscriptionPrice and the 16th in upgradePremiumAlertTitle.
     */
    public UpgradeToPremiumModule(String upgradePremiumButtonLabel, String premiumTitleLabel, String premiumPriceLabel, String firstFeatureLabel,
                                  String secondFeatureLabel, String thirdFeatureLabel, String payButtonFirstLabel, String premiumHeaderSecondLabel,
                                  String errorMissingUserType, String premiumHeaderFirstLabel, String errorSubscriptionInProgress, String errorEmptyCard,
                                  String payButtonSecondLabel, String successfulUpgradeToPremium, String subscriptionPrice, String upgradePremiumAlertTitle,
                                  String upgradePremiumAlertMessage, String upgradePremiumAlertYes, String upgradePremiumAlertNo,
                                  String upgradePremiumAlertRemember) {
        this.upgradePremiumButtonLabel = upgradePremiumButtonLabel;
        this.premiumTitleLabel = premiumTitleLabel;
        this.premiumPriceLabel = premiumPriceLabel;
        this.firstFeatureLabel = firstFeatureLabel;
        this.secondFeatureLabel = secondFeatureLabel;
        this.thirdFeatureLabel = thirdFeatureLabel;
        this.payButtonFirstLabel = payButtonFirstLabel;
        this.premiumHeaderSecondLabel = premiumHeaderSecondLabel;
        this.errorMissingUserType = errorMissingUserType;
        this.premiumHeaderFirstLabel = premiumHeaderFirstLabel;
        this.errorSubscriptionInProgress = errorSubscriptionInProgress;
        this.errorEmptyCard = errorEmptyCard;
        this.payButtonSecondLabel = payButtonSecondLabel;
        this.successfulUpgradeToPremium = successfulUpgradeToPremium;
        this.subscriptionPrice = subscriptionPrice;
        this.upgradePremiumAlertTitle = upgradePremiumAlertTitle;
        this.upgradePremiumAlertMessage = upgradePremiumAlertMessage;
        this.upgradePremiumAlertYes = upgradePremiumAlertYes;
        this.upgradePremiumAlertNo = upgradePremiumAlertNo;
        this.upgradePremiumAlertRemember = upgradePremiumAlertRemember;
    }

    /**
     * The accessors below are grouped differently from the fields. Their order has no effect; only
     * the order in the constructor and the two parcel methods matters.
     */
    public String getPayButtonFirstLabel() {
        return payButtonFirstLabel;
    }

    public void setPayButtonFirstLabel(String payButtonFirstLabel) {
        this.payButtonFirstLabel = payButtonFirstLabel;
    }

    public String getPremiumHeaderSecondLabel() {
        return premiumHeaderSecondLabel;
    }

    public void setPremiumHeaderSecondLabel(String premiumHeaderSecondLabel) {
        this.premiumHeaderSecondLabel = premiumHeaderSecondLabel;
    }

    public String getErrorMissingUserType() {
        return errorMissingUserType;
    }

    public void setErrorMissingUserType(String errorMissingUserType) {
        this.errorMissingUserType = errorMissingUserType;
    }

    public String getPremiumHeaderFirstLabel() {
        return premiumHeaderFirstLabel;
    }

    public void setPremiumHeaderFirstLabel(String premiumHeaderFirstLabel) {
        this.premiumHeaderFirstLabel = premiumHeaderFirstLabel;
    }

    public String getErrorSubscriptionInProgress() {
        return errorSubscriptionInProgress;
    }

    public void setErrorSubscriptionInProgress(String errorSubscriptionInProgress) {
        this.errorSubscriptionInProgress = errorSubscriptionInProgress;
    }

    public String getErrorEmptyCard() {
        return errorEmptyCard;
    }

    public void setErrorEmptyCard(String errorEmptyCard) {
        this.errorEmptyCard = errorEmptyCard;
    }

    public String getPayButtonSecondLabel() {
        return payButtonSecondLabel;
    }

    public void setPayButtonSecondLabel(String payButtonSecondLabel) {
        this.payButtonSecondLabel = payButtonSecondLabel;
    }

    public String getPremiumPriceLabel() {
        return premiumPriceLabel;
    }

    public void setPremiumPriceLabel(String premiumPriceLabel) {
        this.premiumPriceLabel = premiumPriceLabel;
    }

    public String getFirstFeatureLabel() {
        return firstFeatureLabel;
    }

    public void setFirstFeatureLabel(String firstFeatureLabel) {
        this.firstFeatureLabel = firstFeatureLabel;
    }

    public String getSecondFeatureLabel() {
        return secondFeatureLabel;
    }

    public void setSecondFeatureLabel(String secondFeatureLabel) {
        this.secondFeatureLabel = secondFeatureLabel;
    }

    public String getThirdFeatureLabel() {
        return thirdFeatureLabel;
    }

    public void setThirdFeatureLabel(String thirdFeatureLabel) {
        this.thirdFeatureLabel = thirdFeatureLabel;
    }

    public String getUpgradePremiumButtonLabel() {
        return upgradePremiumButtonLabel;
    }

    public void setUpgradePremiumButtonLabel(String upgradePremiumButtonLabel) {
        this.upgradePremiumButtonLabel = upgradePremiumButtonLabel;
    }

    public String getPremiumTitleLabel() {
        return premiumTitleLabel;
    }

    public void setPremiumTitleLabel(String premiumTitleLabel) {
        this.premiumTitleLabel = premiumTitleLabel;
    }

    public String getSuccessfulUpgradeToPremium() {
        return successfulUpgradeToPremium;
    }

    public void setSuccessfulUpgradeToPremium(String successfulUpgradeToPremium) {
        this.successfulUpgradeToPremium = successfulUpgradeToPremium;
    }

    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public void setSubscriptionPrice(String subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }

    public String getUpgradePremiumAlertTitle() {
        return upgradePremiumAlertTitle;
    }

    public void setUpgradePremiumAlertTitle(String upgradePremiumAlertTitle) {
        this.upgradePremiumAlertTitle = upgradePremiumAlertTitle;
    }

    public String getUpgradePremiumAlertMessage() {
        return upgradePremiumAlertMessage;
    }

    public void setUpgradePremiumAlertMessage(String upgradePremiumAlertMessage) {
        this.upgradePremiumAlertMessage = upgradePremiumAlertMessage;
    }

    public String getUpgradePremiumAlertYes() {
        return upgradePremiumAlertYes;
    }

    public void setUpgradePremiumAlertYes(String upgradePremiumAlertYes) {
        this.upgradePremiumAlertYes = upgradePremiumAlertYes;
    }

    public String getUpgradePremiumAlertNo() {
        return upgradePremiumAlertNo;
    }

    public void setUpgradePremiumAlertNo(String upgradePremiumAlertNo) {
        this.upgradePremiumAlertNo = upgradePremiumAlertNo;
    }

    public String getUpgradePremiumAlertRemember() {
        return upgradePremiumAlertRemember;
    }

    public void setUpgradePremiumAlertRemember(String upgradePremiumAlertRemember) {
        this.upgradePremiumAlertRemember = upgradePremiumAlertRemember;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors, so the parcel needs no
     * special contents flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twenty fields in the same order the constructor takes them. The flags argument is
     * not read, since plain strings need no write options, and a null field is written as a null
     * entry that reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.upgradePremiumButtonLabel);
        dest.writeString(this.premiumTitleLabel);
        dest.writeString(this.premiumPriceLabel);
        dest.writeString(this.firstFeatureLabel);
        dest.writeString(this.secondFeatureLabel);
        dest.writeString(this.thirdFeatureLabel);
        dest.writeString(this.payButtonFirstLabel);
        dest.writeString(this.premiumHeaderSecondLabel);
        dest.writeString(this.errorMissingUserType);
        dest.writeString(this.premiumHeaderFirstLabel);
        dest.writeString(this.errorSubscriptionInProgress);
        dest.writeString(this.errorEmptyCard);
        dest.writeString(this.payButtonSecondLabel);
        dest.writeString(this.successfulUpgradeToPremium);
        dest.writeString(this.subscriptionPrice);
        dest.writeString(this.upgradePremiumAlertTitle);
        dest.writeString(this.upgradePremiumAlertMessage);
        dest.writeString(this.upgradePremiumAlertYes);
        dest.writeString(this.upgradePremiumAlertNo);
        dest.writeString(this.upgradePremiumAlertRemember);
    }

    /**
     * Reads the strings back in exactly the write order, with each readString taking the next
     * value by position. If a field moves in only one of the two methods, the later values shift
     * into the wrong fields; for example, swapping the reads of errorEmptyCard and
     * payButtonSecondLabel would exchange those two texts after a round trip. Because it is
     * protected, subclasses can call this read sequence from their own constructors.
     */
    protected UpgradeToPremiumModule(Parcel in) {
        this.upgradePremiumButtonLabel = in.readString();
        this.premiumTitleLabel = in.readString();
        this.premiumPriceLabel = in.readString();
        this.firstFeatureLabel = in.readString();
        this.secondFeatureLabel = in.readString();
        this.thirdFeatureLabel = in.readString();
        this.payButtonFirstLabel = in.readString();
        this.premiumHeaderSecondLabel = in.readString();
        this.errorMissingUserType = in.readString();
        this.premiumHeaderFirstLabel = in.readString();
        this.errorSubscriptionInProgress = in.readString();
        this.errorEmptyCard = in.readString();
        this.payButtonSecondLabel = in.readString();
        this.successfulUpgradeToPremium = in.readString();
        this.subscriptionPrice = in.readString();
        this.upgradePremiumAlertTitle = in.readString();
        this.upgradePremiumAlertMessage = in.readString();
        this.upgradePremiumAlertYes = in.readString();
        this.upgradePremiumAlertNo = in.readString();
        this.upgradePremiumAlertRemember = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the type, and
     * createFromParcel hands the Parcel to the protected constructor above.
     */
    public static final Parcelable.Creator<UpgradeToPremiumModule> CREATOR = new Parcelable.Creator<UpgradeToPremiumModule>() {
        @Override
        public UpgradeToPremiumModule createFromParcel(Parcel source) {
            return new UpgradeToPremiumModule(source);
        }

        @Override
        public UpgradeToPremiumModule[] newArray(int size) {
            return new UpgradeToPremiumModule[size];
        }
    };
}
