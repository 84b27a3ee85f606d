package com.daldetor.libs.creditcard.expiration;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Expiration date field in the form MM/YY: the slash is put in after the month as the digits are
 * typed, and at most four digits are kept.
 */
public class ExpirationEditText extends EditText {

    private static final String SEPARATOR = "/";

    /**
     * True while the watcher rewrites the text; the nested call from replace is skipped.
     */
    private boolean formatting;

    public ExpirationEditText(Context context) {
        super(context);
        init();
    }

    public ExpirationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpirationEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                String digits = s.toString().replaceAll("\\D", "");
                // Digits past the fourth are dropped: "012345" becomes "01/23".
                if (digits.length() > 4) {
                    digits = digits.substring(0, 4);
                }
                // "122" becomes "12/2"; "12" stays as is, so the slash can be deleted.
                String formatted = digits.length() > 2 ? digits.substring(0, 2) + SEPARATOR + digits.substring(2) : digits;
                // Text already in form is not rewritten.
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
                formatting = false;
            }
        });
    }

    /**
     * The date as shown, e.g. "01/22" (the format CreditCardInfo reads).
     */
    public String getExpirationDate() {
        // May be partial, e.g. "1" or "12/2"; callers check the form.
        return getText().toString();
    }
}
