/*
 * TextView that loads its typeface from an asset path. The path comes from the customFont XML
 * attribute, a constructor string, or setBold/setThin, which read it from string resources. Every
 * route ends in setCustomFont(Context, String). If the asset cannot be loaded, that method logs
 * the failure, returns false and leaves the current typeface in place.
 */
package com.daldetor.letitguide.customviews.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.daldetor.letitguide.R;

public class CustomizedTextView extends TextView {

    private static final String TAG = "CustomizedTextView";

    /**
     * The only constructor that applies no custom font; the view keeps the default typeface until
     * setBold, setThin or setCustomFont is called.
     */
    public CustomizedTextView(Context context) {
        super(context);
    }

    public CustomizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomizedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    public CustomizedTextView(Context context, String type) {
        super(context);
        setCustomFont(context, type);
    }

    public void setBold() {
        setCustomFont(getContext(), getContext().getResources().getString(R.string.font_bold));
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray attributes = ctx.obtainStyledAttributes(attrs, R.styleable.CustomizedTextView);
        // A missing customFont attribute gives null, so the load below fails and is only logged.
        String customFont = attributes.getString(R.styleable.CustomizedTextView_customFont);
        setCustomFont(ctx, customFont);
        // Recycling returns the TypedArray for reuse, so it is read only before this call and
        // never after.
        attributes.recycle();
    }

    /**
     * Returns true once the typeface is applied. Any exception from createFromAsset is caught, for
     * example from a null or missing path. It is then logged together with the path, and the
     * method returns false without changing the typeface.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage() + ", " + asset);
            return false;
        }
        setTypeface(tf);
        return true;
    }

    public void setThin() {
        setCustomFont(getContext(), getContext().getResources().getString(R.string.font));
    }

}
