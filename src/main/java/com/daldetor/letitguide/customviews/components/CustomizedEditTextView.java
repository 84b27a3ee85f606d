/*
 * Gives an EditText a custom typeface, reading the asset path from the customFont attribute of the
 * CustomizedTextView styleable. Only the constructors that receive attributes call setCustomFont;
 * the single-argument one keeps the default typeface.
 */
package com.daldetor.letitguide.customviews.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.daldetor.letitguide.R;

/**
 * EditText that loads its typeface from the asset path of the CustomizedTextView styleable, like
 * CustomizedTextView does for labels.
 */
public class CustomizedEditTextView extends EditText {

    private static final String TAG = "CustomizedEditTextView";

    public CustomizedEditTextView(Context context) {
        super(context);
    }

    public CustomizedEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomizedEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        // The path string is read first and the TypedArray is recycled straight away, since the
        // array must not be used after recycle.
        TypedArray attributes = ctx.obtainStyledAttributes(attrs, R.styleable.CustomizedTextView);
        String customFont = attributes.getString(R.styleable.CustomizedTextView_customFont);
        attributes.recycle();
        // Any exception while loading the asset is caught and logged together with the path,
        // leaving the default typeface, so a bad font setting does not stop the view from being
        // built.
        try {
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), customFont));
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage() + ", " + customFont);
        }
    }
}
