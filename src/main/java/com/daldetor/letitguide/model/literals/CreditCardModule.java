/*
 * Keeps twenty-two string values behind getters and setters and lets Android pass them between
 * components as a Parcelable. Their names point to headers, hints, error messages and delete-alert
 * texts, but the class only stores and returns strings: nothing here checks, formats or masks a
 * card number, date or code. writeToParcel and the protected Parcel constructor both follow
 * declaration order, and the CREATOR depends on that. A new field stays in step most easily when
 * declared last and appended to both.
 */
package com.daldetor.letitguide.model.literals;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardModule implements Parcelable {

    /**
     * First in both parcel sequences, so it anchors the count used when checking the write and
     * read lists against each other.
     */
    private String creditCardTitle;

    private String ownerNameHeader;

    private String cardNumberHeader;

    private String cardExpirationDateHeader;

    private String cardCVCHeader;

    private String cardNumberHint;

    private String expirationDateHint;

    private String cvcHint;

    private String remmeberData;

    private String errorNameNotValid;

    private String errorCreditCardNotValid;

    private String errorExpirationDateNotValid;

    private String errorCvcNotValid;

    private String addCardButtonTitle;

    /**
     * Stored like every other value. This class never applies it to a number, so an empty or null
     * separator is simply handed back by its getter.
     */
    private String creditCardNumbersSeparator;

    private String emptyCard;

    private String deleteCardAlertTitle;


    private String deleteCardAlertMessage;


    private String deleteCardAlertAcceptTitle;

    private String deleteCardAlertCancelTitle;

    private String errorEnterAllDataMessage;

    private String errorRetryMessage;

    /**
     * Leaves every field null. The Parcel constructor further down is the only other way an
     * instance is built here.
     */
    public CreditCardModule() {
    }

    /**
     * Accessors return the stored reference with no fallback text, so a header never set comes
     * back as null.
     */
    public String getOwnerNameHeader() {
        return ownerNameHeader;
    }

    public void setOwnerNameHeader(String ownerNameHeader) {
        this.ownerNameHeader = ownerNameHeader;
    }

    public String getCardNumberHeader() {
        return cardNumberHeader;
    }

    public void setCardNumberHeader(String cardNumberHeader) {
        this.cardNumberHeader = cardNumberHeader;
    }

    public String getCardExpirationDateHeader() {
        return cardExpirationDateHeader;
    }

    public void setCardExpirationDateHeader(String cardExpirationDateHeader) {
        this.cardExpirationDateHeader = cardExpirationDateHeader;
    }

    public String getCardCVCHeader() {
        return cardCVCHeader;
    }

    public void setCardCVCHeader(String cardCVCHeader) {
        this.cardCVCHeader = cardCVCHeader;
    }

    public String getCardNumberHint() {
        return cardNumberHint;
    }

    public void setCardNumberHint(String cardNumberHint) {
        this.cardNumberHint = cardNumberHint;
    }

    public String getExpirationDateHint() {
        return expirationDateHint;
    }

    public void setExpirationDateHint(String expirationDateHint) {
        this.expirationDateHint = expirationDateHint;
    }

    public String getCvcHint() {
        return cvcHint;
    }

    public void setCvcHint(String cvcHint) {
        this.cvcHint = cvcHint;
    }

    public String getRemmeberData() {
        return remmeberData;
    }

    public void setRemmeberData(String remmeberData) {
        this.remmeberData = remmeberData;
    }

    public String getErrorNameNotValid() {
        return errorNameNotValid;
    }

    public void setErrorNameNotValid(String errorNameNotValid) {
        this.errorNameNotValid = errorNameNotValid;
    }

    public String getErrorCreditCardNotValid() {
        return errorCreditCardNotValid;
    }

    public void setErrorCreditCardNotValid(String errorCreditCardNotValid) {
        this.errorCreditCardNotValid = errorCreditCardNotValid;
    }

    public String getErrorExpirationDateNotValid() {
        return errorExpirationDateNotValid;
    }

    public void setErrorExpirationDateNotValid(String errorExpirationDateNotValid) {
        this.errorExpirationDateNotValid = errorExpirationDateNotValid;
    }

    public String getErrorCvcNotValid() {
        return errorCvcNotValid;
    }

    public void setErrorCvcNotValid(String errorCvcNotValid) {
        this.errorCvcNotValid = errorCvcNotValid;
    }

    public String getCreditCardTitle() {
        return creditCardTitle;
    }

    public void setCreditCardTitle(String creditCardTitle) {
        this.creditCardTitle = creditCardTitle;
    }

    public String getAddCardButtonTitle() {
        return addCardButtonTitle;
    }

    public void setAddCardButtonTitle(String addCardButtonTitle) {
        this.addCardButtonTitle = addCardButtonTitle;
    }

    public String getCreditCardNumbersSeparator() {
        return creditCardNumbersSeparator;
    }

    public void setCreditCardNumbersSeparator(String creditCardNumbersSeparator) {
        this.creditCardNumbersSeparator = creditCardNumbersSeparator;
    }

    public String getEmptyCard() {
        return emptyCard;
    }

    public void setEmptyCard(String emptyCard) {
        this.emptyCard = emptyCard;
    }

    /**
     * The four deleteCardAlert values are separate strings. Nothing here ties the accept or cancel
     * title to any action.
     */
    public String getDeleteCardAlertTitle() {
        return deleteCardAlertTitle;
    }

    public void setDeleteCardAlertTitle(String deleteCardAlertTitle) {
        this.deleteCardAlertTitle = deleteCardAlertTitle;
    }

    public String getDeleteCardAlertMessage() {
        return deleteCardAlertMessage;
    }

    public void setDeleteCardAlertMessage(String deleteCardAlertMessage) {
        this.deleteCardAlertMessage = deleteCardAlertMessage;
    }

    public String getDeleteCardAlertAcceptTitle() {
        return deleteCardAlertAcceptTitle;
    }

    public void setDeleteCardAlertAcceptTitle(String deleteCardAlertAcceptTitle) {
        this.deleteCardAlertAcceptTitle = deleteCardAlertAcceptTitle;
    }

    public String getDeleteCardAlertCancelTitle() {
        return deleteCardAlertCancelTitle;
    }

    public void setDeleteCardAlertCancelTitle(String deleteCardAlertCancelTitle) {
        this.deleteCardAlertCancelTitle = deleteCardAlertCancelTitle;
    }

    public String getErrorEnterAllDataMessage() {
        return errorEnterAllDataMessage;
    }

    public void setErrorEnterAllDataMessage(String errorEnterAllDataMessage) {
        this.errorEnterAllDataMessage = errorEnterAllDataMessage;
    }

    public String getErrorRetryMessage() {
        return errorRetryMessage;
    }

    /**
     * Like every setter in this class, stores the value without a null or empty check. String is
     * immutable, so keeping the caller's reference cannot let later edits leak in.
     */
    public void setErrorRetryMessage(String errorRetryMessage) {
        this.errorRetryMessage = errorRetryMessage;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, creditCardTitle first and errorRetryMessage last.
     * flags is ignored, and null values pass through writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.creditCardTitle);
        dest.writeString(this.ownerNameHeader);
        dest.writeString(this.cardNumberHeader);
        dest.writeString(this.cardExpirationDateHeader);
        dest.writeString(this.cardCVCHeader);
        dest.writeString(this.cardNumberHint);
        dest.writeString(this.expirationDateHint);
        dest.writeString(this.cvcHint);
        dest.writeString(this.remmeberData);
        dest.writeString(this.errorNameNotValid);
        dest.writeString(this.errorCreditCardNotValid);
        dest.writeString(this.errorExpirationDateNotValid);
        dest.writeString(this.errorCvcNotValid);
        dest.writeString(this.addCardButtonTitle);
        dest.writeString(this.creditCardNumbersSeparator);
        dest.writeString(this.emptyCard);
        dest.writeString(this.deleteCardAlertTitle);
        dest.writeString(this.deleteCardAlertMessage);
        dest.writeString(this.deleteCardAlertAcceptTitle);
        dest.writeString(this.deleteCardAlertCancelTitle);
        dest.writeString(this.errorEnterAllDataMessage);
        dest.writeString(this.errorRetryMessage);
    }

    /**
     * Reads in the same order as writeToParcel. For example, creditCardNumbersSeparator is the
     * 15th string both written and read. If its write were dropped while this read stayed, the
     * separator would receive emptyCard's text, the 16th value, and each later field would shift
     * by one.
     */
    protected CreditCardModule(Parcel in) {
        this.creditCardTitle = in.readString();
        this.ownerNameHeader = in.readString();
        this.cardNumberHeader = in.readString();
        this.cardExpirationDateHeader = in.readString();
        this.cardCVCHeader = in.readString();
        this.cardNumberHint = in.readString();
        this.expirationDateHint = in.readString();
        this.cvcHint = in.readString();
        this.remmeberData = in.readString();
        this.errorNameNotValid = in.readString();
        this.errorCreditCardNotValid = in.readString();
        this.errorExpirationDateNotValid = in.readString();
        this.errorCvcNotValid = in.readString();
        this.addCardButtonTitle = in.readString();
        this.creditCardNumbersSeparator = in.readString();
        this.emptyCard = in.readString();
        this.deleteCardAlertTitle = in.readString();
        this.deleteCardAlertMessage = in.readString();
        this.deleteCardAlertAcceptTitle = in.readString();
        this.deleteCardAlertCancelTitle = in.readString();
        this.errorEnterAllDataMessage = in.readString();
        this.errorRetryMessage = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the object. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<CreditCardModule> CREATOR = new Parcelable.Creator<CreditCardModule>() {
        @Override
        public CreditCardModule createFromParcel(Parcel source) {
            return new CreditCardModule(source);
        }

        @Override
        public CreditCardModule[] newArray(int size) {
            return new CreditCardModule[size];
        }
    };
}
