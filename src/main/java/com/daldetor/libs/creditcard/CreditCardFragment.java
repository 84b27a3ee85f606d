/*
 * Shows a credit card form in a fragment, with name, card number, expiry and security code fields,
 * a card-type image, a footer button and an optional remember switch. Builder collects labels,
 * hints, error strings, colors and the separator and hands them to CreditCardFragmentAutoBundle;
 * the bind call in onCreate fills the configuration fields that initViews later reads. Each field
 * is checked when it loses focus, and all four are checked again when the footer button is
 * pressed. Errors appear inline on the field, or go to the ErrorCallback if one is set. Valid
 * input reaches the CreditCardCallback as a CreditCardInfo, and can be saved to or cleared from
 * the default shared preferences through Datastore.
 */
package com.daldetor.libs.creditcard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetor.libs.creditcard.cardnumber.CreditCardEditText;
import com.daldetor.libs.creditcard.expiration.ExpirationEditText;
import com.daldetor.libs.creditcard.interactor.CardTypeInteractor;
import com.daldetor.libs.creditcard.listener.ErrorCallback;
import com.daldetor.libs.creditcard.store.Datastore;
import com.daldetor.libs.creditcard.utils.KeyboardUtils;
import com.daldetor.libs.creditcard.validator.CreditCardValidatorImpl;
import com.kyleduo.switchbutton.SwitchButton;
import com.lacronicus.easydatastorelib.DatastoreBuilder;

public class CreditCardFragment extends Fragment {
    /**
     * Inflated once and kept across view recreation, so the typed values and the setup done by
     * initViews survive; initViews runs only the first time.
     */
    private View view;

    /**
     * These configuration fields are package-private so CreditCardFragmentAutoBundle.bind can fill
     * them; Builder's nameLabel, creditNumberLabel and expireLabel arrive here as name,
     * creditNumber and expire.
     */
    String name;
    String creditNumber;
    String expire;
    String buttonText;
    String nameHint;
    String creditNumberHint;
    String expireHint;
    String cvcHint;
    String creditCardSeparator;
    @DrawableRes
    int drawableButtonBackground;

    boolean allowRememberData;
    String rememberText;

    /**
     * String resource ids for the inline error messages; 0 means none was given, and the library's
     * own string is used instead.
     */
    @StringRes
    int errorNameNotValidRes;
    @StringRes
    int errorExpirationNotValidRes;
    @StringRes
    int errorCVCNotValidRes;
    @StringRes
    int errorCreditCardNotValidRes;

    /**
     * In setViewColors a value of 0 counts as unset and is skipped, so a fully transparent color
     * (0x00000000) cannot be requested and the layout's color stays.
     */
    @ColorInt
    int colorBackground;
    @ColorInt
    int colorTextView;
    @ColorInt
    int colorEditText;
    @ColorInt
    int colorButtonBackground;
    @ColorInt
    int colorButtonText;

    private ViewGroup rootView;
    private TextView nameLabel;
    private TextView creditNumberLabel;
    private TextView expireLabel;
    private EditText nameEditText;
    private CreditCardEditText creditNumberEditText;
    private ExpirationEditText expireEditText;
    private EditText cvcEditText;
    private ImageView creditTypeImageView;
    private Button footerButton;
    private ViewGroup rememberContainer;
    private TextView rememberLabel;
    private SwitchButton rememberSwitchButton;


    /**
     * Without a callback the footer button does nothing at all, not even validation.
     */
    private CreditCardCallback callback;

    private CreditCardValidatorImpl validator;
    private Datastore datastore;
    private Typeface fontTypeface;

    /**
     * When set, validation failures are reported here instead of through EditText.setError.
     */
    private ErrorCallback errorCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because initViews reads the fields this call fills.
        CreditCardFragmentAutoBundle.bind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call builds the view. Later calls return the cached view without re-running
        // initViews, so listeners, colors and restored data are set up once.
        if (view == null) {
            view = inflater.inflate(R.layout.creditcard_fragment, container, false);

            bindViews(view);

            initViews();

        } else if (view.getParent() != null) {
            // The cached view comes back from the back stack; it may still sit in its old container.
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindViews(View view) {
        rootView = (ViewGroup) view.findViewById(R.id.root_view);
        nameLabel = (TextView) view.findViewById(R.id.name_text_view);
        creditNumberLabel = (TextView) view.findViewById(R.id.number_text_view);
        expireLabel = (TextView) view.findViewById(R.id.expire_text_view);
        nameEditText = (EditText) view.findViewById(R.id.name_edit_text);
        creditNumberEditText = (CreditCardEditText) view.findViewById(R.id.number_edit_text);
        expireEditText = (ExpirationEditText) view.findViewById(R.id.expire_edit_text);
        cvcEditText = (EditText) view.findViewById(R.id.cvc_edit_text);
        creditTypeImageView = (ImageView) view.findViewById(R.id.card_type_image_view);
        footerButton = (Button) view.findViewById(R.id.footer_button);
        rememberContainer = (ViewGroup) view.findViewById(R.id.remember_container);
        rememberLabel = (TextView) view.findViewById(R.id.remember_label);
        rememberSwitchButton = (SwitchButton) view.findViewById(R.id.remember_switch_button);
    }

    /**
     * Order matters: initDatastore must come before restoreData. The length filter and separator
     * are set before restoreData writes the stored number into the field, so the restored text
     * passes through them.
     */
    private void initViews() {
        initDatastore();
        setViewColors();
        setViewTexts();
        setFontType();
        setInputLength();
        initRememberViews();
        initCardNameSettings();
        initValidator();
        setFooterButtonListener();
        restoreData();
    }

    private void initDatastore() {
        // Values live in the app's default shared preferences, so every instance of this fragment
        // reads and writes the same stored card.
        datastore = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(getContext()))
                .create(Datastore.class);
    }

    private void setViewColors() {
        if (colorBackground != 0) rootView.setBackgroundColor(colorBackground);

        if (colorTextView != 0) {
            nameLabel.setTextColor(colorTextView);
            creditNumberLabel.setTextColor(colorTextView);
            expireLabel.setTextColor(colorTextView);
            rememberLabel.setTextColor(colorTextView);
        }

        if (colorEditText != 0) {
            nameEditText.setTextColor(colorEditText);
            creditNumberEditText.setTextColor(colorEditText);
            expireEditText.setTextColor(colorEditText);
            cvcEditText.setTextColor(colorEditText);
        }

        if (colorButtonBackground != 0) footerButton.setBackgroundColor(colorButtonBackground);
        // Checked after the color, so when both are given the drawable replaces the background
        // color.
        if (drawableButtonBackground != 0) footerButton.setBackgroundResource(drawableButtonBackground);
        if (colorButtonText != 0) footerButton.setTextColor(colorButtonText);

    }

    private void initRememberViews() {
        // When remembering is not allowed, the container keeps its layout visibility. rememberText
        // is applied only if it is non-empty; otherwise the label keeps its layout text.
        if (allowRememberData) {
            rememberContainer.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(rememberText)) {
                rememberLabel.setText(rememberText);
            }

        }
    }

    private void initCardNameSettings() {
        // Null leaves the field's own separator in place. Builder only lets through null or
        // strings of at most one char.
        if (creditCardSeparator != null) {
            creditNumberEditText.setSeparator(creditCardSeparator);
        }
    }

    private void initValidator() {
        validator = new CreditCardValidatorImpl();
        // Each listener validates its field when focus leaves it, not while the user is typing.
        creditNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkCreditCardNumber();
                    // The card-type image is refreshed from the current digits each time the
                    // number field loses focus, even when the number is invalid.
                    creditTypeImageView.setImageResource(CardTypeInteractor.findCardType(creditNumberEditText.getCreditCardNumber()));
                }
            }
        });
        expireEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkExpireDate();
                }
            }
        });
        cvcEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkCVC();
                }
            }
        });
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkName();
                }
            }
        });
    }

    /**
     * Each check does nothing when its field is valid. On failure it reports either inline through
     * setError or to errorCallback, never both.
     */
    private void checkCVC() {
        if (!isValidCVC()) {
            if (errorCallback == null) cvcEditText.setError(getCVCError());
            else errorCallback.onCVCNotValid();
        }
    }

    private void checkName() {
        if (!isValidName()) {
            if (errorCallback == null) nameEditText.setError(getNameError());
            else errorCallback.onNameNotValid();
        }
    }

    private void checkCreditCardNumber() {
        if (!isValidCreditNumber()) {
            if (errorCallback == null)
                creditNumberEditText.setError(getCreditCardError());
            else errorCallback.onCreditCardNotValid();
        }
    }

    private void checkExpireDate() {
        if (!isValidExpireDate()) {
            if (errorCallback == null) {
                expireEditText.setError(getExpirationError());
            } else errorCallback.onExpirationNotValid();
        }
    }

    private boolean isValidCVC() {
        // The card type comes from the number currently typed, so the accepted code length follows
        // the card. Editing the number later does not re-check the CVC until its next check runs.
        return validator.validateSecurityCode(CardTypeInteractor.getCardType(creditNumberEditText.getCreditCardNumber()), cvcEditText);
    }

    private boolean isValidExpireDate() {
        return validator.validateExpiredDate(expireEditText);
    }

    private boolean isValidCreditNumber() {
        // The validator receives the separator the number field currently uses, along with the
        // field itself.
        return validator.validateCreditCardNumber(creditNumberEditText.getSeparator(), creditNumberEditText);
    }

    private boolean isValidName() {
        return validator.validateCreditCardName(nameEditText);
    }

    private String getCreditCardError() {
        // A custom resource id from Builder wins; 0 falls back to the library string. The same
        // rule holds for the three getters below.
        return errorCreditCardNotValidRes != 0 ? getString(errorCreditCardNotValidRes) : getString(R.string.error_credit_card_not_valid);
    }

    private String getExpirationError() {
        return errorExpirationNotValidRes != 0 ? getString(errorExpirationNotValidRes) : getString(R.string.error_expiration_date_not_valid);
    }

    private String getCVCError() {
        return errorCVCNotValidRes != 0 ? getString(errorCVCNotValidRes) : getString(R.string.error_cvc_not_valid);
    }

    private String getNameError() {
        return errorNameNotValidRes != 0 ? getString(errorNameNotValidRes) : getString(R.string.error_name_not_valid);
    }

    private void setFooterButtonListener() {
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doValidation();
            }
        });
    }

    /**
     * With a callback set, the keyboard is hidden first. If all four fields pass, the card goes to
     * the callback; otherwise every field's check runs, so all errors show at once instead of only
     * the first.
     */
    private void doValidation() {
        if (callback != null) {
            hideKeyboardFromViews();
            if (areAllFieldsValid()) {
                // Data is saved only when remembering is allowed and the switch is on. An
                // unchecked switch wipes any stored card. If remembering is disallowed but the
                // switch is checked, stored data is left as it is.
                if (allowRememberData && rememberSwitchButton.isChecked()) {
                    saveData();
                } else if(!rememberSwitchButton.isChecked()) {
                    clearData();
                }
                // Runs after saving or clearing, so the store is already updated when the host
                // reacts.
                callback.onFooterButtonPressed(createCreditCardInfo());
            } else {
                checkName();
                checkCreditCardNumber();
                checkExpireDate();
                checkCVC();
            }
        }
    }

    private CreditCardInfo createCreditCardInfo() {
        // The name is validated but not passed on; the result carries only the number, the
        // expiration and the CVC.
        return new CreditCardInfo(creditNumberEditText.getCreditCardNumber(), expireEditText.getExpirationDate(), cvcEditText.getText().toString());
    }

    private void saveData() {
        // Stores the values as the fields report them through getCreditCardNumber and
        // getExpirationDate; restoreData later writes them back with setText.
        datastore.name().put(nameEditText.getText().toString());
        datastore.creditCard().put(creditNumberEditText.getCreditCardNumber());
        datastore.expiration().put(expireEditText.getExpirationDate());
        // The security code is never kept (an older one is removed); the form asks for it again.
        datastore.cvc().put(null);
        datastore.remember().put(true);
    }

    private void clearData() {
        // Nulls every entry and sets remember to false, so the next first-time view creation
        // leaves the form empty.
        datastore.name().put(null);
        datastore.creditCard().put(null);
        datastore.expiration().put(null);
        datastore.cvc().put(null);
        datastore.remember().put(false);
    }

    private void restoreData() {
        // false is the default when nothing was ever stored, so a first run restores nothing.
        if (datastore.remember().get(false)) {
            nameEditText.setText(datastore.name().get());
            creditNumberEditText.setText(datastore.creditCard().get());
            expireEditText.setText(datastore.expiration().get());
            // Both saveData and clearData store null here, so this sets the CVC field to empty
            // text.
            cvcEditText.setText(datastore.cvc().get());
            // Inside this branch the value is always true, so the switch shows as on whenever data
            // was restored.
            rememberSwitchButton.setChecked(datastore.remember().get(false));
        }
    }

    private void hideKeyboardFromViews() {
        KeyboardUtils.hideKeyboard(nameEditText);
        KeyboardUtils.hideKeyboard(creditNumberEditText);
        KeyboardUtils.hideKeyboard(expireEditText);
        KeyboardUtils.hideKeyboard(cvcEditText);
    }

    private boolean areAllFieldsValid() {
        // Uses && and so stops at the first invalid field. It shows no errors itself; doValidation
        // runs the checks separately for that.
        return isValidCreditNumber() && isValidExpireDate() && isValidCVC() && isValidName();
    }

    private void setViewTexts() {
        // Applied unconditionally, so a null label or hint from the Builder replaces the layout's
        // text with nothing.
        nameLabel.setText(name);
        creditNumberLabel.setText(creditNumber);
        expireLabel.setText(expire);
        footerButton.setText(buttonText);
        nameEditText.setHint(nameHint);
        creditNumberEditText.setHint(creditNumberHint);
        expireEditText.setHint(expireHint);
        cvcEditText.setHint(cvcHint);
    }

    private void setFontType() {
        // Takes effect only if setFontTypeface was called before the view was first created. The
        // remember label and the switch are not given the font.
        if (fontTypeface != null) {
            setFontToView(nameLabel);
            setFontToView(creditNumberLabel);
            setFontToView(expireLabel);
            setFontToView(nameEditText);
            setFontToView(creditNumberEditText);
            setFontToView(expireEditText);
            setFontToView(cvcEditText);
            setFontToView(footerButton);
        }
    }

    /**
     * Call this before the fragment creates its view; a later call is stored but never applied to
     * the existing views.
     */
    public void setFontTypeface(Typeface typeface) {
        this.fontTypeface = typeface;
    }

    private void setFontToView(TextView view) {
        if (fontTypeface != null) {
            view.setTypeface(fontTypeface);
        }
    }

    private void setInputLength() {
        // The limit comes from the card_max_length integer resource and applies only to the number
        // field.
        setEditTextMaxLength(creditNumberEditText, getResources().getInteger(R.integer.card_max_length));
    }

    /**
     * Replaces the field's whole filter array with a single length filter, so any filters set on
     * it earlier are dropped. For example, with a limit of 5, a sixth typed char is rejected.
     */
    private void setEditTextMaxLength(EditText editText, int userMaxLength) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(userMaxLength);
        editText.setFilters(fArray);
    }

    /**
     * Read on every press in doValidation, so it can be set before or after the view exists.
     */
    public void setCallback(CreditCardCallback callback) {
        this.callback = callback;
    }

    /**
     * Read on every check, so it can be set at any time; setting null brings back the inline
     * setError messages.
     */
    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * The four constructor arguments are the three label texts and the button text. Every other
     * option is optional and stays null, false or 0 when not set, which the fragment treats as
     * "use the layout or library default".
     */
    public static class Builder {
        private String nameLabel;
        private String creditNumberLabel;
        private String expireLabel;
        private String buttonText;

        private String nameHint;
        private String creditNumberHint;
        private String expireHint;
        private String cvcHint;
        private String rememberText;

        private String creditCardSeparator;
        private boolean allowRememberData;

        @StringRes
        private int errorNameNotValidRes;
        @StringRes
        private int errorExpirationNotValidRes;
        @StringRes
        private int errorCVCNotValidRes;
        @StringRes
        private int errorCreditCardNotValidRes;

        @ColorInt
        private int colorBackground;
        @ColorInt
        private int colorTextView;
        @ColorInt
        private int colorEditText;
        @ColorInt
        private int colorButtonBackground;
        @ColorInt
        private int colorButtonText;
        @DrawableRes
        private int drawableButtonBackground;

        public Builder(String nameLabel, String creditNumberLabel, String expireLabel, String buttonText){
            this.nameLabel = nameLabel;
            this.creditNumberLabel = creditNumberLabel;
            this.expireLabel = expireLabel;
            this.buttonText = buttonText;
        }

        public Builder nameHint(String name) {
            this.nameHint = name;
            return this;
        }

        public Builder creditNumberHint(String number) {
            this.creditNumberHint = number;
            return this;
        }

        public Builder expireHint(String expire) {
            this.expireHint = expire;
            return this;
        }

        public Builder cvcHint(String cvc) {
            this.cvcHint = cvc;
            return this;
        }

        public Builder creditCardSeparator(String separator) {
            // Accepts empty or single-char strings; longer ones throw a RuntimeException. For
            // example, "-" passes and "--" throws. A null argument throws a NullPointerException
            // from length().
            if (separator.length() > 1)
                throw new RuntimeException("Credit number separator must be 1 char");
            this.creditCardSeparator = separator;
            return this;
        }

        public Builder errorNameNotValidRes(@StringRes int res) {
            this.errorNameNotValidRes = res;
            return this;
        }

        public Builder errorExpirationNotValidRes(@StringRes int res) {
            this.errorExpirationNotValidRes = res;
            return this;
        }

        public Builder errorCreditCardNotValidRes(@StringRes int res) {
            this.errorCreditCardNotValidRes = res;
            return this;
        }

        public Builder errorCVCNotValidRes(@StringRes int res) {
            this.errorCVCNotValidRes = res;
            return this;
        }

        /**
         * Takes a color value, not a resource id, despite the parameter name; 0 means unset. The
         * same holds for the other color setters.
         */
        public Builder colorBackground(@ColorInt int res) {
            this.colorBackground = res;
            return this;
        }

        public Builder colorTextView(@ColorInt int res) {
            this.colorTextView = res;
            return this;
        }

        public Builder colorEditText(@ColorInt int res) {
            this.colorEditText = res;
            return this;
        }

        public Builder colorButtonBackground(@ColorInt int res) {
            this.colorButtonBackground = res;
            return this;
        }

        public Builder colorButtonText(@ColorInt int res) {
            this.colorButtonText = res;
            return this;
        }

        /**
         * Overrides colorButtonBackground when both are given.
         */
        public Builder drawableButtonBackground(@DrawableRes int res) {
            this.drawableButtonBackground = res;
            return this;
        }

        public Builder allowRememberData(boolean allow) {
            this.allowRememberData = allow;
            return this;
        }

        public Builder rememberText(String text) {
            this.rememberText = text;
            return this;
        }

        public CreditCardFragment build() {
            // Hands every value to the generated builder, which returns the fragment. The fragment
            // reads the values back only when CreditCardFragmentAutoBundle.bind runs in onCreate.
            return CreditCardFragmentAutoBundle.createFragmentBuilder(nameLabel, creditNumberLabel, expireLabel, buttonText)
                    .nameHint(nameHint)
                    .creditNumberHint(creditNumberHint)
                    .expireHint(expireHint)
                    .cvcHint(cvcHint)
                    .creditCardSeparator(creditCardSeparator)
                    .errorNameNotValidRes(errorNameNotValidRes)
                    .errorCreditCardNotValidRes(errorCreditCardNotValidRes)
                    .errorExpirationNotValidRes(errorExpirationNotValidRes)
                    .errorCVCNotValidRes(errorCVCNotValidRes)
                    .colorBackground(colorBackground)
                    .colorTextView(colorTextView)
                    .colorEditText(colorEditText)
                    .colorButtonBackground(colorButtonBackground)
                    .colorButtonText(colorButtonText)
                    .allowRememberData(allowRememberData)
                    .rememberText(rememberText)
                    .drawableButtonBackground(drawableButtonBackground)
                    .build();
        }
    }

}
