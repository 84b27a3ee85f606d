package com.daldetor.libs.creditcard.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    private static final String TAG = KeyboardUtils.class.getSimpleName();

    /**
     * Hide the keyboard
     *
     * @param view View to send the request of hiding the keyboard
     */
    public static void hideKeyboard(View view) {
        // A null view only logs a warning and never throws.
        if (view == null) {
            Log.w(TAG, "Called hideKeyboard with null view");
        } else {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Flags 0 hide the keyboard even if it was opened explicitly, unlike
            // HIDE_IMPLICIT_ONLY.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hide the keyboard
     *
     * @param activity to get current focus from
     */
    public static void hideKeyboardFromCurrentFocus(Activity activity) {
        if (activity == null) {
            Log.w(TAG, "Called hideKeyboardFromCurrentFocus with a null activity");
        } else {
            // Check if no view has focus:
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocus = activity.getCurrentFocus();

            // With no focused view there is no window token to hide against, so nothing happens.
            if (currentFocus != null) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }

                // Focus is cleared even when the input method is not active.
                currentFocus.clearFocus();
            }
        }
    }

    /**
     * @param view view to request focus and show the keyboard for.
     */
    public static void focusAndShowKeyboard(View view) {
        // Request focus for the editText
        if (view instanceof EditText && !view.isFocused()) {
            view.requestFocus();
        }
        // The view must not be null, because the instanceof check above lets null through to here.
        // Non-EditText views get no focus request, only the show request.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hide the keyboard
     *
     * @param context activity whose window keeps the keyboard hidden
     */
    public static void hideKeyboard(Activity context) {
        // This changes the window's soft input mode rather than asking the input method to hide
        // now, so it governs the keyboard when the window gains focus. The context must not be
        // null.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Open the keyboard and focus on a given editText
     *
     * @param editText the editText which will be automatically focused
     */
    public static void openKeyboardEditText(Context context, final View editText) {
        // If either argument is null, the method does nothing.
        if (editText != null) {
            if (context != null) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
