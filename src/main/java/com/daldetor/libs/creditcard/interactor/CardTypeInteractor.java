package com.daldetor.libs.creditcard.interactor;

import android.support.annotation.DrawableRes;

import com.daldetor.libs.creditcard.R;

/**
 * Tells the card type from the leading digits of a card number (separators already removed).
 */
public class CardTypeInteractor {

    public static final int UNKNOWN = 0;
    public static final int VISA = 1;
    public static final int MASTERCARD = 2;
    public static final int AMEX = 3;
    public static final int DISCOVER = 4;

    /**
     * Visa starts with 4; MasterCard with 51-55 or 22-27; American Express with 34 or 37;
     * Discover with 6011, 644-649 or 65. Anything else, or an empty number, is UNKNOWN.
     */
    public static int getCardType(String cardNumber) {
        // These are whole-string matches. The number must be digits only, so "4242 4242" is
        // UNKNOWN, and a null number throws. Only the prefix is checked, not the length, and the
        // first matching type wins.
        if (cardNumber.matches("4\\d*")) {
            return VISA;
        } else if (cardNumber.matches("(5[1-5]|2[2-7])\\d*")) {
            return MASTERCARD;
        } else if (cardNumber.matches("3[47]\\d*")) {
            return AMEX;
        } else if (cardNumber.matches("(6011|64[4-9]|65)\\d*")) {
            return DISCOVER;
        }
        return UNKNOWN;
    }

    /**
     * Image of the card's type; 0 (no image) when the type is unknown.
     */
    @DrawableRes
    public static int findCardType(String cardNumber) {
        switch (getCardType(cardNumber)) {
            case VISA:
                return R.drawable.ic_card_visa;
            case MASTERCARD:
                return R.drawable.ic_card_mastercard;
            case AMEX:
                return R.drawable.ic_card_amex;
            case DISCOVER:
                return R.drawable.ic_card_discover;
            default:
                // 0 is never a valid resource id, so callers can treat it as no image.
                return 0;
        }
    }
}
