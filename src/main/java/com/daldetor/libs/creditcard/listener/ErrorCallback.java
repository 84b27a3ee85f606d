/*
 * Callback with one method for each invalid input: name, card number, expiration or CVC.
 */
package com.daldetor.libs.creditcard.listener;

public interface ErrorCallback {
    void onNameNotValid();

    void onCreditCardNotValid();

    void onExpirationNotValid();

    void onCVCNotValid();
}
