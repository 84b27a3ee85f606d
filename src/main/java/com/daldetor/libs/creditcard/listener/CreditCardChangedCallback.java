/*
 * Single-method callback that receives a String of characters.
 */
package com.daldetor.libs.creditcard.listener;

public interface CreditCardChangedCallback {
    void onCreditCardChanged(String chars);
}
