package com.daldetor.libs.creditcard.cardnumber;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Card number field that groups the digits by four as they are typed, e.g. "4242 4242 4242 4242"
 * with the default separator " ".
 */
public class CreditCardEditText extends EditText {

    private static final int GROUP_SIZE = 4;

    private String separator = " ";
    /**
     * True while the watcher rewrites the text.
     */
    private boolean formatting;

    public CreditCardEditText(Context context) {
        super(context);
        init();
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreditCardEditText(Context context, AttributeSet attrs, int defStyle) {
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
                // The replace below fires this watcher again; that nested call is skipped.
                if (formatting) {
                    return;
                }
                formatting = true;
                // Every non-digit, typed or pasted, is dropped before regrouping: "4242-4242 42"
                // becomes "4242 4242 42".
                String formatted = format(s.toString().replaceAll("\\D", ""));
                // Text that is already grouped is not rewritten.
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
                formatting = false;
            }
        });
    }

    private String format(String digits) {
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A separator goes before digits 5, 9, 13 and so on, never at the end: "4242" stays
            // "4242", and "42424" becomes "4242 4".
            if (i > 0 && i % GROUP_SIZE == 0) {
                formatted.append(separator);
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }

    /**
     * One character put between groups; the text already typed is regrouped with it.
     */
    public void setSeparator(String separator) {
        // A separator holding digits would be kept as digits by the watcher. An empty one leaves
        // the digits ungrouped.
        this.separator = separator;
        // The watcher drops every non-digit, the old separator too, and regroups.
        setText(getText().toString());
    }

    public String getSeparator() {
        return separator;
    }

    /**
     * The number as typed, without separators.
     */
    public String getCreditCardNumber() {
        // After formatting the text holds only digits and the separator, so only digits remain.
        return getText().toString().replace(separator, "");
    }
}
