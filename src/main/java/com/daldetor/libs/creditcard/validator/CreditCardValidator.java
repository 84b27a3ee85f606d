/*
 * Abstract contract for checking card form fields: expiry date, security code for a card type,
 * number with its group separator, and holder name, each giving a boolean.
 */
package com.daldetor.libs.creditcard.validator;

import android.widget.EditText;

public abstract class CreditCardValidator {
    protected CreditCardValidator() {
    }

    public abstract boolean validateExpiredDate(EditText expireEditText);

    public abstract boolean validateSecurityCode(int cardType, EditText cvvEditText);

    public abstract boolean validateCreditCardNumber(String separator, EditText numCreditCard);

    public abstract boolean validateCreditCardName(EditText nameCreditCard);
}
