/*
 * Dialog that shows progress_dialog_layout with no title bar and no dimming behind it, using
 * CustomDialogStyle unless a theme is passed. Back press cancels it, but touches outside do not.
 */
package com.daldetor.letitguide.customviews.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.daldetor.letitguide.R;

public class CustomizedProgressDialog extends Dialog {

    public CustomizedProgressDialog(Context context) {
        this(context, R.style.CustomDialogStyle);
    }

    public CustomizedProgressDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // requestWindowFeature has to come before setContentView; Android throws an
        // AndroidRuntimeException if a feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog_layout);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }
}
