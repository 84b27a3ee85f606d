/*
 * Carries forty String values as a mutable bean that Android can pass between components as a
 * Parcelable. Values come in through the setters, or through the Parcel constructor, which CREATOR
 * calls. writeToParcel and the Parcel constructor share one fixed sequence of forty strings that
 * does not follow the declaration order. When a field is added, removed or moved, both lists must
 * change in the same way. No value is checked or defaulted, so any field may be null, and a null
 * is written and read back as null.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no logic beyond field access and parceling, so parceled copies are independent instances
 * built field by field from the stream.
 */
public class DonateModule implements Parcelable {

    /**
     * Declaration order does not decide parcel order. This first block is written at positions 8,
     * 5, 7, 10 and 9 (donationAskHeaderLabel, pinHint, improveKarmaLabel, donateButtonLabel,
     * doNotDonateButtonLabel), so edits to the parcel code must follow writeToParcel, not this
     * list.
     */
    private String donationAskHeaderLabel;
    private String pinHint;
    private String improveKarmaLabel;
    private String donateButtonLabel;
    private String doNotDonateButtonLabel;

    /**
     * In the parcel, calculateDiscountHeader, itemCodeHeader and calculateDonationButtonLabel take
     * positions 1 to 3, discountHeaderLabel takes 6 and percentDonationHeader takes 11.
     */
    private String discountHeaderLabel;
    private String calculateDiscountHeader;
    private String itemCodeHeader;
    private String calculateDonationButtonLabel;
    private String percentDonationHeader;

    /**
     * Parceled at positions 12 and 13, in declaration order.
     */
    private String chooseONGHeader;
    private String payForDonationButtonLabel;

    /**
     * thanksForDonationHeader and thanksForDonationButton are parceled at positions 14 and 15, but
     * billHint between them goes out 4th.
     */
    private String thanksForDonationHeader;
    private String billHint;
    private String thanksForDonationButton;

    /**
     * finalPriceHeader, topHeader, congratulations and use take parcel positions 16 to 19.
     */
    private String finalPriceHeader;
    private String topHeader;

    private String congratulations;
    private String use;

    /**
     * From errorAttraction down to donateDialog, the eighteen strings are parceled in declaration
     * order at positions 20 to 37. The two names on one line count as two entries.
     */
    private String errorAttraction;
    private String errorFieldMissing;
    private String errorInvalidDevice;
    private String errorNGONotSelected;
    private String errorMissingRate;
    private String errorInvalidReferral;
    private String errorRedeemDiscount;
    private String errorCurrency;
    private String errorRatesLimitReached;
    private String incorrectAmount;
    private String emptyCard;
    private String needLogged;
    private String exit;
    private String maxDiscountQuantityApplied;
    /**
     * step1, step2, mustSelectOption and donateDialog have getters but no setters in this class.
     * Here they are assigned only by the Parcel constructor, so an instance from the public
     * constructor keeps them null, and parceling carries those nulls along.
     */
    private String step1, step2;
    private String mustSelectOption;
    private String donateDialog;

    /**
     * rateSubtitle, thanksForRedeemHeader and donationTitle close the parcel sequence at positions
     * 38, 39 and 40.
     */
    private String rateSubtitle;
    private String thanksForRedeemHeader;

    private String donationTitle;

    /**
     * Leaves all forty fields null. Because writeString accepts null, such an instance can still
     * be parceled and comes back with null fields.
     */
    public DonateModule() {
        super();
    }

    public String getStep1() {
        return step1;
    }

    public String getStep2() {
        return step2;
    }

    public String getMustSelectOption() {
        return mustSelectOption;
    }

    public String getDonateDialog() {
        return donateDialog;
    }

    public String getErrorFieldMissing() {
        return errorFieldMissing;
    }

    public void setErrorFieldMissing(String errorFieldMissing) {
        this.errorFieldMissing = errorFieldMissing;
    }

    public String getDonateButtonLabel() {
        return donateButtonLabel;
    }

    public void setDonateButtonLabel(String donateButtonLabel) {
        this.donateButtonLabel = donateButtonLabel;
    }

    public String getDoNotDonateButtonLabel() {
        return doNotDonateButtonLabel;
    }

    public void setDoNotDonateButtonLabel(String doNotDonateButtonLabel) {
        this.doNotDonateButtonLabel = doNotDonateButtonLabel;
    }

    public String getDonationAskHeaderLabel() {
        return donationAskHeaderLabel;
    }

    public void setDonationAskHeaderLabel(String donationAskHeaderLabel) {
        this.donationAskHeaderLabel = donationAskHeaderLabel;
    }

    public String getImproveKarmaLabel() {
        return improveKarmaLabel;
    }

    public void setImproveKarmaLabel(String improveKarmaLabel) {
        this.improveKarmaLabel = improveKarmaLabel;
    }

    public String getDiscountHeaderLabel() {
        return discountHeaderLabel;
    }

    public void setDiscountHeaderLabel(String discountHeaderLabel) {
        this.discountHeaderLabel = discountHeaderLabel;
    }

    public String getCalculateDiscountHeader() {
        return calculateDiscountHeader;
    }

    public void setCalculateDiscountHeader(String calculateDiscountHeader) {
        this.calculateDiscountHeader = calculateDiscountHeader;
    }

    public String getItemCodeHeader() {
        return itemCodeHeader;
    }

    public void setItemCodeHeader(String itemCodeHeader) {
        this.itemCodeHeader = itemCodeHeader;
    }

    public String getCalculateDonationButtonLabel() {
        return calculateDonationButtonLabel;
    }

    public void setCalculateDonationButtonLabel(String calculateDonationButtonLabel) {
        this.calculateDonationButtonLabel = calculateDonationButtonLabel;
    }

    public String getPercentDonationHeader() {
        return percentDonationHeader;
    }

    public void setPercentDonationHeader(String percentDonationHeader) {
        this.percentDonationHeader = percentDonationHeader;
    }

    public String getChooseONGHeader() {
        return chooseONGHeader;
    }

    public void setChooseONGHeader(String chooseONGHeader) {
        this.chooseONGHeader = chooseONGHeader;
    }

    public String getPayForDonationButtonLabel() {
        return payForDonationButtonLabel;
    }

    public void setPayForDonationButtonLabel(String payForDonationButtonLabel) {
        this.payForDonationButtonLabel = payForDonationButtonLabel;
    }

    public String getThanksForDonationButton() {
        return thanksForDonationButton;
    }

    public void setThanksForDonationButton(String thanksForDonationButton) {
        this.thanksForDonationButton = thanksForDonationButton;
    }

    public String getThanksForDonationHeader() {
        return thanksForDonationHeader;
    }

    public void setThanksForDonationHeader(String thanksForDonationHeader) {
        this.thanksForDonationHeader = thanksForDonationHeader;
    }

    public String getBillHint() {
        return billHint;
    }

    public void setBillHint(String billHint) {
        this.billHint = billHint;
    }

    public String getPinHint() {
        return pinHint;
    }

    public void setPinHint(String pinHint) {
        this.pinHint = pinHint;
    }

    public String getFinalPriceHeader() {
        return finalPriceHeader;
    }

    public void setFinalPriceHeader(String finalPriceHeader) {
        this.finalPriceHeader = finalPriceHeader;
    }

    public String getTopHeader() {
        return topHeader;
    }

    public void setTopHeader(String topHeader) {
        this.topHeader = topHeader;
    }

    public String getCongratulations() {
        return congratulations;
    }

    public void setCongratulations(String congratulations) {
        this.congratulations = congratulations;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getErrorAttraction() {
        return errorAttraction;
    }

    public void setErrorAttraction(String errorAttraction) {
        this.errorAttraction = errorAttraction;
    }

    public String getErrorInvalidDevice() {
        return errorInvalidDevice;
    }

    public void setErrorInvalidDevice(String errorInvalidDevice) {
        this.errorInvalidDevice = errorInvalidDevice;
    }

    public String getErrorNGONotSelected() {
        return errorNGONotSelected;
    }

    public void setErrorNGONotSelected(String errorNGONotSelected) {
        this.errorNGONotSelected = errorNGONotSelected;
    }

    public String getErrorMissingRate() {
        return errorMissingRate;
    }

    public void setErrorMissingRate(String errorMissingRate) {
        this.errorMissingRate = errorMissingRate;
    }

    public String getErrorInvalidReferral() {
        return errorInvalidReferral;
    }

    public void setErrorInvalidReferral(String errorInvalidReferral) {
        this.errorInvalidReferral = errorInvalidReferral;
    }

    public String getErrorRedeemDiscount() {
        return errorRedeemDiscount;
    }

    public void setErrorRedeemDiscount(String errorRedeemDiscount) {
        this.errorRedeemDiscount = errorRedeemDiscount;
    }

    public String getErrorCurrency() {
        return errorCurrency;
    }

    public void setErrorCurrency(String errorCurrency) {
        this.errorCurrency = errorCurrency;
    }

    public String getErrorRatesLimitReached() {
        return errorRatesLimitReached;
    }

    public void setErrorRatesLimitReached(String errorRatesLimitReached) {
        this.errorRatesLimitReached = errorRatesLimitReached;
    }

    public String getIncorrectAmount() {
        return incorrectAmount;
    }

    public void setIncorrectAmount(String incorrectAmount) {
        this.incorrectAmount = incorrectAmount;
    }

    public String getEmptyCard() {
        return emptyCard;
    }

    public void setEmptyCard(String emptyCard) {
        this.emptyCard = emptyCard;
    }

    public String getNeedLogged() {
        return needLogged;
    }

    public void setNeedLogged(String needLogged) {
        this.needLogged = needLogged;
    }

    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getMaxDiscountQuantityApplied() {
        return maxDiscountQuantityApplied;
    }

    public void setMaxDiscountQuantityApplied(String maxDiscountQuantityApplied) {
        this.maxDiscountQuantityApplied = maxDiscountQuantityApplied;
    }

    public String getRateSubtitle() {
        return rateSubtitle;
    }

    public void setRateSubtitle(String rateSubtitle) {
        this.rateSubtitle = rateSubtitle;
    }

    public String getThanksForRedeemHeader() {
        return thanksForRedeemHeader;
    }

    public void setThanksForRedeemHeader(String thanksForRedeemHeader) {
        this.thanksForRedeemHeader = thanksForRedeemHeader;
    }

    public String getDonationTitle() {
        return donationTitle;
    }

    public void setDonationTitle(String donationTitle) {
        this.donationTitle = donationTitle;
    }

    /**
     * Returns 0 because only Strings are written, so the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes forty consecutive strings with no field names and no count, so the reader knows each
     * value only by its position. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position 1 of 40, and each line must match the read at the same offset in the Parcel
        // constructor. For example, writing a new string between billHint (4th) and pinHint (5th)
        // without a matching read would give pinHint the new value and discountHeaderLabel the old
        // pinHint value. Every later field would also shift by one, down to donationTitle, and no
        // error would show it.
        dest.writeString(this.calculateDiscountHeader);
        dest.writeString(this.itemCodeHeader);
        dest.writeString(this.calculateDonationButtonLabel);
        dest.writeString(this.billHint);
        dest.writeString(this.pinHint);
        dest.writeString(this.discountHeaderLabel);
        dest.writeString(this.improveKarmaLabel);
        dest.writeString(this.donationAskHeaderLabel);
        dest.writeString(this.doNotDonateButtonLabel);
        dest.writeString(this.donateButtonLabel);
        dest.writeString(this.percentDonationHeader);
        dest.writeString(this.chooseONGHeader);
        dest.writeString(this.payForDonationButtonLabel);
        dest.writeString(this.thanksForDonationHeader);
        dest.writeString(this.thanksForDonationButton);
        dest.writeString(this.finalPriceHeader);
        dest.writeString(this.topHeader);
        dest.writeString(this.congratulations);
        dest.writeString(this.use);
        dest.writeString(this.errorAttraction);
        dest.writeString(this.errorFieldMissing);
        dest.writeString(this.errorInvalidDevice);
        dest.writeString(this.errorNGONotSelected);
        dest.writeString(this.errorMissingRate);
        dest.writeString(this.errorInvalidReferral);
        dest.writeString(this.errorRedeemDiscount);
        dest.writeString(this.errorCurrency);
        dest.writeString(this.errorRatesLimitReached);
        dest.writeString(this.incorrectAmount);
        dest.writeString(this.emptyCard);
        dest.writeString(this.needLogged);
        dest.writeString(this.exit);
        dest.writeString(this.maxDiscountQuantityApplied);
        // step1 and step2 are written as separate entries, 34th and 35th.
        dest.writeString(this.step1);
        dest.writeString(this.step2);
        dest.writeString(this.mustSelectOption);
        dest.writeString(this.donateDialog);
        dest.writeString(this.rateSubtitle);
        dest.writeString(this.thanksForRedeemHeader);
        // Position 40. The Parcel constructor must read exactly this many strings for the values
        // to line up.
        dest.writeString(this.donationTitle);
    }

    /**
     * Rebuilds an instance by reading the strings in exactly the order writeToParcel wrote them.
     * It is protected, so code outside the package and its subclasses reaches it through CREATOR.
     */
    protected DonateModule(Parcel in) {
        // Reads position 1, so calculateDiscountHeader must stay first here and in writeToParcel.
        this.calculateDiscountHeader = in.readString();
        this.itemCodeHeader = in.readString();
        this.calculateDonationButtonLabel = in.readString();
        this.billHint = in.readString();
        this.pinHint = in.readString();
        this.discountHeaderLabel = in.readString();
        this.improveKarmaLabel = in.readString();
        this.donationAskHeaderLabel = in.readString();
        this.doNotDonateButtonLabel = in.readString();
        this.donateButtonLabel = in.readString();
        this.percentDonationHeader = in.readString();
        this.chooseONGHeader = in.readString();
        this.payForDonationButtonLabel = in.readString();
        this.thanksForDonationHeader = in.readString();
        this.thanksForDonationButton = in.readString();
        this.finalPriceHeader = in.readString();
        this.topHeader = in.readString();
        this.congratulations = in.readString();
        this.use = in.readString();
        this.errorAttraction = in.readString();
        this.errorFieldMissing = in.readString();
        this.errorInvalidDevice = in.readString();
        this.errorNGONotSelected = in.readString();
        this.errorMissingRate = in.readString();
        this.errorInvalidReferral = in.readString();
        this.errorRedeemDiscount = in.readString();
        this.errorCurrency = in.readString();
        this.errorRatesLimitReached = in.readString();
        this.incorrectAmount = in.readString();
        this.emptyCard = in.readString();
        this.needLogged = in.readString();
        this.exit = in.readString();
        this.maxDiscountQuantityApplied = in.readString();
        // Positions 34 to 37 fill the four fields that have no setters, the only assignments this
        // class gives them.
        this.step1 = in.readString();
        this.step2 = in.readString();
        this.mustSelectOption = in.readString();
        this.donateDialog = in.readString();
        this.rateSubtitle = in.readString();
        this.thanksForRedeemHeader = in.readString();
        // Reads position 40, matching the last write, donationTitle.
        this.donationTitle = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so its
     * name and type must stay as they are. createFromParcel leaves all reading to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DonateModule> CREATOR = new Parcelable.Creator<DonateModule>() {
        @Override
        public DonateModule createFromParcel(Parcel source) {
            return new DonateModule(source);
        }

        @Override
        public DonateModule[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, since Java fills
            // new object arrays with null.
            return new DonateModule[size];
        }
    };
}
