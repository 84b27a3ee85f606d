package com.daldetor.libs.creditcard.validator;

import android.widget.EditText;

import com.daldetor.libs.creditcard.interactor.CardTypeInteractor;

import java.util.Calendar;

/**
 * Checks the card form: a number of a known type that passes the Luhn check, an MM/YY date not in
 * the past, a CVC of the type's length and a name that is not blank.
 */
public class CreditCardValidatorImpl extends CreditCardValidator {

    public CreditCardValidatorImpl() {
        super();
    }

    /**
     * The card is good until the end of its month: in March 2024, "03/24" passes and "02/24" does
     * not.
     */
    @Override
    public boolean validateExpiredDate(EditText expireEditText) {
        String date = expireEditText.getText().toString();
        // Only exactly two digits, a slash and two digits pass: "1/24" fails.
        if (!date.matches("\\d{2}/\\d{2}")) {
            return false;
        }
        int month = Integer.parseInt(date.substring(0, 2));
        // The year is read as 20YY: "24" is 2024.
        int year = 2000 + Integer.parseInt(date.substring(3));
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, with January as 0.
        int currentMonth = now.get(Calendar.MONTH) + 1;
        // Months 00 and 13-99 fail. "now" is the device clock in its default time zone.
        return month >= 1 && month <= 12
                && (year > currentYear || (year == currentYear && month >= currentMonth));
    }

    /**
     * cardType is a CardTypeInteractor type: American Express takes four digits, the others three.
     */
    @Override
    public boolean validateSecurityCode(int cardType, EditText cvvEditText) {
        // UNKNOWN and every type but AMEX expect three digits.
        int length = cardType == CardTypeInteractor.AMEX ? 4 : 3;
        return cvvEditText.getText().toString().matches("\\d{" + length + "}");
    }

    /**
     * separator is the text between digit groups; it is removed before checking.
     */
    @Override
    public boolean validateCreditCardNumber(String separator, EditText numCreditCard) {
        // Only the separator text is removed, so any other non-digit fails the regex below. A null
        // separator throws.
        String number = numCreditCard.getText().toString().replace(separator, "");
        // The number needs 12 to 19 digits, a known prefix and a good Luhn sum.
        return number.matches("\\d{12,19}")
                && CardTypeInteractor.getCardType(number) != CardTypeInteractor.UNKNOWN
                && passesLuhn(number);
    }

    @Override
    public boolean validateCreditCardName(EditText nameCreditCard) {
        // A name of only spaces fails.
        return nameCreditCard.getText().toString().trim().length() > 0;
    }

    /**
     * From the rightmost digit, every second digit is doubled (minus 9 when over 9); the sum must
     * be a multiple of 10. "4242424242424242" passes.
     */
    private boolean passesLuhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            // The caller's regex lets only '0'..'9' through, so digit is 0-9.
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    // This equals adding the two digits of the product: 8 doubles to 16, and 16 -
                    // 9 = 7 = 1 + 6.
                    digit -= 9;
                }
            }
            sum += digit;
            // The rightmost digit is not doubled, the next one is, and so on.
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
