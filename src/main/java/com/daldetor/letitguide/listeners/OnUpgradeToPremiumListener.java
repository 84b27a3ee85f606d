/*
 * Two outcomes for the receiver: a credit card string to show, or an error with no detail.
 */
package com.daldetor.letitguide.listeners;

public interface OnUpgradeToPremiumListener {
    void updateCreditCardView(String creditCard);
    void creditCardError();
}
