/*
 * Copies the settings of a CreditCardFragment between its fields and an Android Bundle under fixed
 * string keys. FragmentBuilder puts four required strings and any optional hints, error resources,
 * colors, drawable and remember settings into an argument Bundle and attaches it to a fragment.
 * bind later copies those values back onto the fragment's fields, and pack writes the fields into
 * a Bundle such as saved instance state. bind throws IllegalStateException when name,
 * creditNumber, expire or buttonText is absent, so arguments must be set before it runs. The key
 * strings must match across builder, bind and pack, or values are silently lost.
 */
package com.daldetor.libs.creditcard;

import android.os.Bundle;

public final class CreditCardFragmentAutoBundle {

  /**
   * Same as calling the FragmentBuilder constructor. A null passed here is still stored under its
   * key, so bind's presence check passes and the field becomes null, while a later pack of that
   * fragment throws.
   */
  public static FragmentBuilder createFragmentBuilder(String name, String creditNumber, String expire, String buttonText) {
    return new FragmentBuilder(name, creditNumber, expire, buttonText);
  }

  public static void bind(CreditCardFragment object) {
    // Reads the fragment's own arguments, so setArguments (for example through
    // FragmentBuilder.build) must run first; if getArguments returns null, the first containsKey
    // call below throws NullPointerException.
    bind(object, object.getArguments());
  }

  /**
   * Keys are handled one after another, so when a required key is missing the fields assigned
   * before it keep their new values and the rest are untouched.
   */
  public static void bind(CreditCardFragment object, Bundle savedInstanceState) {
    if (!savedInstanceState.containsKey("name")) {
      throw new IllegalStateException("name is required, but not found in the bundle.");
    }
    object.name = savedInstanceState.getString("name");
    if (!savedInstanceState.containsKey("creditNumber")) {
      throw new IllegalStateException("creditNumber is required, but not found in the bundle.");
    }
    object.creditNumber = savedInstanceState.getString("creditNumber");
    if (!savedInstanceState.containsKey("expire")) {
      throw new IllegalStateException("expire is required, but not found in the bundle.");
    }
    object.expire = savedInstanceState.getString("expire");
    if (!savedInstanceState.containsKey("buttonText")) {
      throw new IllegalStateException("buttonText is required, but not found in the bundle.");
    }
    object.buttonText = savedInstanceState.getString("buttonText");
    // Optional keys: when absent the field keeps whatever value the fragment already holds, so its
    // own defaults survive a bind.
    if (savedInstanceState.containsKey("nameHint")) {
      object.nameHint = savedInstanceState.getString("nameHint");
    }
    if (savedInstanceState.containsKey("creditNumberHint")) {
      object.creditNumberHint = savedInstanceState.getString("creditNumberHint");
    }
    if (savedInstanceState.containsKey("expireHint")) {
      object.expireHint = savedInstanceState.getString("expireHint");
    }
    if (savedInstanceState.containsKey("cvcHint")) {
      object.cvcHint = savedInstanceState.getString("cvcHint");
    }
    if (savedInstanceState.containsKey("creditCardSeparator")) {
      object.creditCardSeparator = savedInstanceState.getString("creditCardSeparator");
    }
    // Int and boolean keys are read the same way; once written by pack they are always present and
    // always overwrite the field.
    if (savedInstanceState.containsKey("errorNameNotValidRes")) {
      object.errorNameNotValidRes = savedInstanceState.getInt("errorNameNotValidRes");
    }
    if (savedInstanceState.containsKey("errorCreditCardNotValidRes")) {
      object.errorCreditCardNotValidRes = savedInstanceState.getInt("errorCreditCardNotValidRes");
    }
    if (savedInstanceState.containsKey("errorExpirationNotValidRes")) {
      object.errorExpirationNotValidRes = savedInstanceState.getInt("errorExpirationNotValidRes");
    }
    if (savedInstanceState.containsKey("errorCVCNotValidRes")) {
      object.errorCVCNotValidRes = savedInstanceState.getInt("errorCVCNotValidRes");
    }
    if (savedInstanceState.containsKey("colorBackground")) {
      object.colorBackground = savedInstanceState.getInt("colorBackground");
    }
    if (savedInstanceState.containsKey("colorTextView")) {
      object.colorTextView = savedInstanceState.getInt("colorTextView");
    }
    if (savedInstanceState.containsKey("colorEditText")) {
      object.colorEditText = savedInstanceState.getInt("colorEditText");
    }
    if (savedInstanceState.containsKey("colorButtonBackground")) {
      object.colorButtonBackground = savedInstanceState.getInt("colorButtonBackground");
    }
    if (savedInstanceState.containsKey("colorButtonText")) {
      object.colorButtonText = savedInstanceState.getInt("colorButtonText");
    }
    if (savedInstanceState.containsKey("drawableButtonBackground")) {
      object.drawableButtonBackground = savedInstanceState.getInt("drawableButtonBackground");
    }
    if (savedInstanceState.containsKey("allowRememberData")) {
      object.allowRememberData = savedInstanceState.getBoolean("allowRememberData");
    }
    if (savedInstanceState.containsKey("rememberText")) {
      object.rememberText = savedInstanceState.getString("rememberText");
    }
  }

  /**
   * Mirror of bind. A null required string throws IllegalStateException, but any required keys
   * before it have already been written into the Bundle.
   */
  public static void pack(CreditCardFragment object, Bundle savedInstanceState) {
    if (object.name == null) {
      throw new IllegalStateException("name must not be null.");
    }
    savedInstanceState.putString("name", object.name);
    if (object.creditNumber == null) {
      throw new IllegalStateException("creditNumber must not be null.");
    }
    savedInstanceState.putString("creditNumber", object.creditNumber);
    if (object.expire == null) {
      throw new IllegalStateException("expire must not be null.");
    }
    savedInstanceState.putString("expire", object.expire);
    if (object.buttonText == null) {
      throw new IllegalStateException("buttonText must not be null.");
    }
    savedInstanceState.putString("buttonText", object.buttonText);
    // Optional strings are written only when non-null, so the key stays absent and a later bind
    // leaves that field at its default.
    if (object.nameHint != null) {
      savedInstanceState.putString("nameHint", object.nameHint);
    }
    if (object.creditNumberHint != null) {
      savedInstanceState.putString("creditNumberHint", object.creditNumberHint);
    }
    if (object.expireHint != null) {
      savedInstanceState.putString("expireHint", object.expireHint);
    }
    if (object.cvcHint != null) {
      savedInstanceState.putString("cvcHint", object.cvcHint);
    }
    if (object.creditCardSeparator != null) {
      savedInstanceState.putString("creditCardSeparator", object.creditCardSeparator);
    }
    // Primitive fields are always written, even when never set. For example, an unset
    // colorBackground of 0 is packed as 0, and bind then restores 0 over any default the fragment
    // assigns.
    savedInstanceState.putInt("errorNameNotValidRes", object.errorNameNotValidRes);
    savedInstanceState.putInt("errorCreditCardNotValidRes", object.errorCreditCardNotValidRes);
    savedInstanceState.putInt("errorExpirationNotValidRes", object.errorExpirationNotValidRes);
    savedInstanceState.putInt("errorCVCNotValidRes", object.errorCVCNotValidRes);
    savedInstanceState.putInt("colorBackground", object.colorBackground);
    savedInstanceState.putInt("colorTextView", object.colorTextView);
    savedInstanceState.putInt("colorEditText", object.colorEditText);
    savedInstanceState.putInt("colorButtonBackground", object.colorButtonBackground);
    savedInstanceState.putInt("colorButtonText", object.colorButtonText);
    savedInstanceState.putInt("drawableButtonBackground", object.drawableButtonBackground);
    savedInstanceState.putBoolean("allowRememberData", object.allowRememberData);
    if (object.rememberText != null) {
      savedInstanceState.putString("rememberText", object.rememberText);
    }
  }

  /**
   * Collects arguments in one Bundle; each setter returns this for chaining, and setting the same
   * key twice keeps the last value.
   */
  public static final class FragmentBuilder {
    final Bundle args;

    /**
     * Required values are stored even when null, unlike the optional string setters below.
     */
    public FragmentBuilder(String name, String creditNumber, String expire, String buttonText) {
      args = new Bundle();
      args.putString("name", name);
      args.putString("creditNumber", creditNumber);
      args.putString("expire", expire);
      args.putString("buttonText", buttonText);
    }

    /**
     * Set the name Hint.
     * Bundle key: nameHint
     */
    public FragmentBuilder nameHint(String nameHint) {
      // A null hint is skipped rather than stored, so calling this with null after a real value
      // does not clear the earlier value.
      if (nameHint != null) {
        args.putString("nameHint", nameHint);
      }
      return this;
    }

    /**
     * Set the credit Number Hint.
     * Bundle key: creditNumberHint
     */
    public FragmentBuilder creditNumberHint(String creditNumberHint) {
      if (creditNumberHint != null) {
        args.putString("creditNumberHint", creditNumberHint);
      }
      return this;
    }

    /**
     * Set the expire Hint.
     * Bundle key: expireHint
     */
    public FragmentBuilder expireHint(String expireHint) {
      if (expireHint != null) {
        args.putString("expireHint", expireHint);
      }
      return this;
    }

    /**
     * Set the cvc Hint.
     * Bundle key: cvcHint
     */
    public FragmentBuilder cvcHint(String cvcHint) {
      if (cvcHint != null) {
        args.putString("cvcHint", cvcHint);
      }
      return this;
    }

    /**
     * Set the credit Card Separator.
     * Bundle key: creditCardSeparator
     */
    public FragmentBuilder creditCardSeparator(String creditCardSeparator) {
      if (creditCardSeparator != null) {
        args.putString("creditCardSeparator", creditCardSeparator);
      }
      return this;
    }

    /**
     * Set the error Name Not Valid Res.
     * Bundle key: errorNameNotValidRes
     */
    public FragmentBuilder errorNameNotValidRes(int errorNameNotValidRes) {
      // Int setters store any value without checking it, including 0.
      args.putInt("errorNameNotValidRes", errorNameNotValidRes);
      return this;
    }

    /**
     * Set the error Credit Card Not Valid Res.
     * Bundle key: errorCreditCardNotValidRes
     */
    public FragmentBuilder errorCreditCardNotValidRes(int errorCreditCardNotValidRes) {
      args.putInt("errorCreditCardNotValidRes", errorCreditCardNotValidRes);
      return this;
    }

    /**
     * Set the error Expiration Not Valid Res.
     * Bundle key: errorExpirationNotValidRes
     */
    public FragmentBuilder errorExpirationNotValidRes(int errorExpirationNotValidRes) {
      args.putInt("errorExpirationNotValidRes", errorExpirationNotValidRes);
      return this;
    }

    /**
     * Set the error CVC Not Valid Res.
     * Bundle key: errorCVCNotValidRes
     */
    public FragmentBuilder errorCVCNotValidRes(int errorCVCNotValidRes) {
      args.putInt("errorCVCNotValidRes", errorCVCNotValidRes);
      return this;
    }

    /**
     * Set the background color.
     * Bundle key: colorBackground
     */
    public FragmentBuilder colorBackground(int colorBackground) {
      args.putInt("colorBackground", colorBackground);
      return this;
    }

    /**
     * Set the color for the text views.
     * Bundle key: colorTextView
     */
    public FragmentBuilder colorTextView(int colorTextView) {
      args.putInt("colorTextView", colorTextView);
      return this;
    }

    /**
     * Set the color for the edit text views.
     * Bundle key: colorEditText
     */
    public FragmentBuilder colorEditText(int colorEditText) {
      args.putInt("colorEditText", colorEditText);
      return this;
    }

    /**
     * Set the color for the background button.
     * Bundle key: colorButtonBackground
     */
    public FragmentBuilder colorButtonBackground(int colorButtonBackground) {
      args.putInt("colorButtonBackground", colorButtonBackground);
      return this;
    }

    /**
     * Set the color for the text button.
     * Bundle key: colorButtonText
     */
    public FragmentBuilder colorButtonText(int colorButtonText) {
      args.putInt("colorButtonText", colorButtonText);
      return this;
    }

    /**
     * Set the drawable for background button.
     * Bundle key: drawableButtonBackground
     */
    public FragmentBuilder drawableButtonBackground(int drawableButtonBackground) {
      args.putInt("drawableButtonBackground", drawableButtonBackground);
      return this;
    }

    /**
     * Set the allow remember data.
     * Bundle key: allowRememberData
     */
    public FragmentBuilder allowRememberData(boolean allowRememberData) {
      // Once called with either value, bind always assigns the flag, replacing the fragment's
      // default.
      args.putBoolean("allowRememberData", allowRememberData);
      return this;
    }

    /**
     * Set the remember text.
     * Bundle key: rememberText
     */
    public FragmentBuilder rememberText(String rememberText) {
      // Same null rule as the other optional strings: null leaves the key absent.
      if (rememberText != null) {
        args.putString("rememberText", rememberText);
      }
      return this;
    }

    /**
     * Creates the fragment.
     */
    public CreditCardFragment build() {
      // Each call creates a new fragment and gives it this builder's args Bundle.
      CreditCardFragment fragment = new CreditCardFragment();
      fragment.setArguments(args);
      return fragment;
    }

    /**
     * Sets the arguments on the given fragment.
     */
    public CreditCardFragment build(CreditCardFragment fragment) {
      // Replaces the arguments of an existing fragment with this builder's Bundle and returns the
      // same fragment.
      fragment.setArguments(args);
      return fragment;
    }
  }
}
