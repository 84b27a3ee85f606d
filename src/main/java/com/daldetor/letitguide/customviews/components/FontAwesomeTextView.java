package com.daldetor.letitguide.customviews.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * TextView drawn in the FontAwesome font, so its text (the fa_* strings) shows as icons.
 */
public class FontAwesomeTextView extends TextView {

    private static final String TAG = "FontAwesomeTextView";
    /**
     * Path inside the assets folder. A missing file is caught and logged, and the default typeface
     * stays.
     */
    private static final String FONT_PATH = "fonts/fontawesome-webfont.ttf";

    public FontAwesomeTextView(Context context) {
        // Every constructor sets the icon font, including the one without attributes.
        super(context);
        setCustomFont(context);
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    /**
     * Sets the icon font again, e.g. after setTextAppearance replaced the typeface. A font that
     * cannot be loaded is only logged, as CustomizedTextView does.
     */
    public void setCustomFont(Context ctx) {
        try {
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), FONT_PATH));
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage() + ", " + FONT_PATH);
        }
    }
}
