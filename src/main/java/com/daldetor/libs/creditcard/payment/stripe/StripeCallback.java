/*
 * Callback for token requests: loading start and finish, a received Stripe Token, a token error,
 * or a card validation error type.
 */
package com.daldetor.libs.creditcard.payment.stripe;

import com.stripe.android.model.Token;

public interface StripeCallback {

    void onStartLoading();

    void onFinishLoading();

    void onStripeTokenReceived(Token token);

    void onStripeTokenError(Exception error);

    void onCardValidationError(StripeValidationErrorType validationType);
}
