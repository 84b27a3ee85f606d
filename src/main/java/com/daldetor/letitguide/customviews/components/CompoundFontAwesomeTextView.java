/*
 * Builds in code, without a layout file, a horizontal centered row: an icon glyph view, a
 * fixed-width spacer and a text label. Its setters route text, color, icon, font and text
 * appearance to one or both children. The combined setters (setTextColor, setTextAppearance) only
 * fan out to the per-child ones. The one- and two-argument constructors chain into the
 * three-argument one, so initView runs once per instance.
 */
package com.daldetor.letitguide.customviews.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;

public class CompoundFontAwesomeTextView extends LinearLayout {

    private CustomizedTextView customizedTextView;
    private FontAwesomeTextView fontAwesomeTextView;

    public CompoundFontAwesomeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CompoundFontAwesomeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompoundFontAwesomeTextView(Context context) {
        this(context, null);
    }

    /**
     * The order of addView fixes the visual order: icon, then a spacer as wide as
     * R.dimen.spacing_xs and as tall as the row, then the label.
     */
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        fontAwesomeTextView = new FontAwesomeTextView(getContext());
        customizedTextView = new CustomizedTextView(getContext());
        addView(fontAwesomeTextView);
        View separator = new View(getContext());
        separator.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.spacing_xs), ViewGroup.LayoutParams.MATCH_PARENT));
        addView(separator);
        addView(customizedTextView);
    }

    public FontAwesomeTextView getFontAwesomeTextView() {
        return fontAwesomeTextView;
    }

    public CustomizedTextView getCustomizedTextView() {
        return customizedTextView;
    }

    public void setText(String text) { customizedTextView.setText(text); }

    /**
     * Despite its name, colorId goes straight to TextView.setTextColor(int). It must therefore be
     * a resolved color value, not a color resource id.
     */
    public void setTextColor(int colorId) {
        this.setCustomizedTextColor(colorId);
        this.setFontAwesomeColor(colorId);
    }

    public void setCustomizedTextColor(int colorId) {
        customizedTextView.setTextColor(colorId);
    }

    public void setFontAwesomeIcon(int fontAwesomeId) { fontAwesomeTextView.setText(fontAwesomeId); }

    public void setFontAwesomeColor(int fontAwesomeColor) {
        fontAwesomeTextView.setTextColor(fontAwesomeColor);
    }

    public void setCustomizedFont(String path) { customizedTextView.setCustomFont(getContext(), path); }

    /**
     * Styles the icon first and then the label. Only the icon path reapplies a font afterwards.
     */
    public void setTextAppearance(int textAppearance) { this.setFontAwesomeAppearance(textAppearance);
        this.setCustomizedTextAppearance(textAppearance); }

    /**
     * The style is applied first and setCustomFont is called after it, so the font it sets wins
     * over any typeface the style carries.
     */
    public void setFontAwesomeAppearance(int textAppearance) { fontAwesomeTextView.setTextAppearance(getContext(), textAppearance);
        fontAwesomeTextView.setCustomFont(getContext()); }

    /**
     * Only the label gets the style here, and no font is reapplied. A typeface carried by the
     * style therefore replaces one set earlier through setCustomizedFont.
     */
    public void setCustomizedTextAppearance(int textAppearance) { customizedTextView.setTextAppearance(getContext(), textAppearance);
     }
}
