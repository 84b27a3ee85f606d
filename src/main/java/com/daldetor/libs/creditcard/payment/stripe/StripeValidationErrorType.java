/*
 * Names the card field that failed validation, with UNKNOWN when no specific field applies.
 */
package com.daldetor.libs.creditcard.payment.stripe;

public enum StripeValidationErrorType {
    CARD_NUMBER,
    EXPIRATION,
    CVC,
    UNKNOWN
}
