package com.daldetor.libs.creditcard.validator;

import android.widget.EditText;

public abstract class CreditCardValidator {
    protected CreditCardValidator() {
    }

    public abstract boolean validateExpiredDate(EditText inputCreditCard);

    public abstract boolean validateSecurityCode(int length, EditText cvvEditText);

    public abstract boolean validateCreditCardNumber(String creditCardNumberFormat, EditText numCreditCard);

    public abstract boolean validateCreditCardName(EditText nameCreditCard);
}
