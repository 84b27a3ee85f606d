/*
 * Receives the entered card details when the form's footer button submits valid input.
 */
package com.daldetor.libs.creditcard;

public interface CreditCardCallback {
    void onFooterButtonPressed(CreditCardInfo creditCardInfo);
}
