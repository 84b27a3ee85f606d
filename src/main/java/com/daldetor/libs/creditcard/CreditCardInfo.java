/*
 * Holds the raw card number, expiration and CVC strings and parses the expiration into a month and
 * a four-digit year, returning -1 when the text is empty or not five characters long.
 */
package com.daldetor.libs.creditcard;

import android.text.TextUtils;

/**
 * Object with the CreditCard Info
 */
public class CreditCardInfo {
    /**
     * Card's number
     */
    public String cardNumber;

    /**
     * Card's Expiration (format is mm/yy)
     */
    public String cardExp;

    /**
     * Card's CVC
     */
    public String cardCVC;

    public CreditCardInfo(String cardNumber, String cardExp, String cardCVC) {
        this.cardNumber = cardNumber;
        this.cardExp = cardExp;
        this.cardCVC = cardCVC;
    }

    /**
     * For "01/22" the slash is removed to give "0122", whose first two characters give month 1;
     * non-digit text throws NumberFormatException.
     */
    public int getExpirationMonth() {
        int month = -1; // unknown
        if (!TextUtils.isEmpty(cardExp) && cardExp.length() == 5) {  // like {01/22}
            String onlyNumbers = cardExp.replace("/", "");
            month = Integer.valueOf(TextUtils.substring(onlyNumbers, 0, 2));
        }
        return month;
    }

    public int getExpirationYear() {
        int year = -1; // unknown
        if (!TextUtils.isEmpty(cardExp) && cardExp.length() == 5) {  // like {01/22}
            String onlyNumbers = cardExp.replace("/", "");
            // "20" is prefixed to the last two digits, so "01/22" yields 2022.
            year =  Integer.valueOf("20" + TextUtils.substring(onlyNumbers, 2, onlyNumbers.length()));
        }
        return year;
    }

    @Override
    public String toString() {
        return "CreditCardInfo{" +
                "cardNumber='" + cardNumber + '\'' +
                ", cardExp='" + cardExp + '\'' +
                ", cardCVC='" + cardCVC + '\'' +
                '}';
    }
}
