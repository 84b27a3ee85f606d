package com.daldetor.libs.creditcard.payment.stripe;

import com.daldetor.libs.creditcard.CreditCardInfo;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Turns a CreditCardInfo into a Stripe token, reporting every outcome through StripeCallback.
 */
public class StripePayment {
    private String PUBLISHABLE_KEY;
    // enable or disable validation of the card before creating the token
    private boolean enableValidation;

    private StripeCallback callback;

    /**
     * @param YOUR_PUBLISHABLE_KEY Stripe publishable key used to create the token
     * @param enableValidation if enabled, the Stripe card is validated before creating the token
     */
    public StripePayment(String YOUR_PUBLISHABLE_KEY, boolean enableValidation) {
        this.PUBLISHABLE_KEY = YOUR_PUBLISHABLE_KEY;
        this.enableValidation = enableValidation;
    }

    public void setOnStripePaymentListener(StripeCallback callback) {
        this.callback = callback;
    }

    /**
     * Throws before any callback when the key, callback or card is missing. Malformed expiry
     * becomes -1 for month or year, which Stripe validation then rejects.
     */
    public void getStripeToken(final CreditCardInfo card) {
        validateInputs(card);

        // create card stripe from info card entered
        Card cardStripe = new Card(card.cardNumber, card.getExpirationMonth(), card.getExpirationYear(), card.cardCVC);

        // check if enable validation
        if (isValidation(cardStripe)) {
            // do create token
            doCreateToken(cardStripe);
        } else {
            // handle error
            if(!cardStripe.validateNumber()){
                // card number not valid
                handleError(StripeValidationErrorType.CARD_NUMBER);
            }else if(!cardStripe.validateExpiryDate()){
                // expiration not valid
                handleError(StripeValidationErrorType.EXPIRATION);
            }else if(!cardStripe.validateCVC()){
                // cvc not valid
                handleError(StripeValidationErrorType.CVC);
            }else{
                // other unknown error
                handleError(StripeValidationErrorType.UNKNOWN);
            }
        }
    }

    /**
     * Check if the validation is enabled and then validate the card
     *
     * @param cardStripe Stripe Card generated from String entered from the user
     * @return true if validation is disabled or the card is valid
     */
    private boolean isValidation(Card cardStripe) {
        // With validation disabled the card always goes to Stripe, which may itself reject it
        // through onStripeTokenError.
        boolean validation = true;
        // check if enable validation
        if (enableValidation) {
            // do validate card
            validation = cardStripe.validateCard();
        }
        return validation;
    }

    /**
     * Runs before anything else so that a missing callback fails fast instead of causing a
     * NullPointerException in doCreateToken.
     */
    private void validateInputs(CreditCardInfo card) {
        if (PUBLISHABLE_KEY == null)
            throw new RuntimeException("You must provide YOUR_PUBLISHABLE_KEY in the constructor");
        if (callback == null)
            throw new RuntimeException("You must implement StripeCallback class");
        if (card == null)
            throw new RuntimeException("Invalid card provided");
    }

    /**
     * onStartLoading is called before the request, and each result path calls onFinishLoading
     * first, so the two always pair up.
     */
    private void doCreateToken(Card cardStripe) {
        callback.onStartLoading();

        new Stripe().createToken(cardStripe, PUBLISHABLE_KEY, new TokenCallback() {
            @Override
            public void onSuccess(final Token token) {
                onCreateTokenSuccess(token);
            }

            @Override
            public void onError(final Exception error) {
                onCreateTokenFailed(error);
            }
        });
    }

    private void onCreateTokenFailed(final Exception error) {
        // The listener can be replaced or cleared while the request is in progress; a null
        // callback drops the result.
        if (callback != null) {
            callback.onFinishLoading();
            callback.onStripeTokenError(error);
        }
    }

    private void onCreateTokenSuccess(final Token token) {
        if (callback != null) {
            callback.onFinishLoading();
            callback.onStripeTokenReceived(token);
        }
    }

    private void handleError(StripeValidationErrorType validationType) {
        if (callback != null)
            callback.onCardValidationError(validationType);
    }

}
