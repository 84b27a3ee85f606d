/*
 * Empty-state panel inflated from screen_no_results, with an icon, a main message and a
 * description. Setters fill each part and set colors, and setColor tints all three at once.
 */
package com.daldetor.letitguide.customviews.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;

public class ScreenEmptyView extends LinearLayout {

    private FontAwesomeTextView icon;
    private CustomizedTextView text;
    private CustomizedTextView textDescription;

    public ScreenEmptyView(Context context) {
        super(context);
    }

    public ScreenEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScreenEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.screen_no_results, this);
        icon = (FontAwesomeTextView) findViewById(R.id.screen_empty_icon);
        text = (CustomizedTextView) findViewById(R.id.screen_empty_text);
        textDescription = (CustomizedTextView) findViewById(R.id.screen_empty_text_description);
    }

    public void setIcon(String icon) {
        this.icon.setText(icon);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    /**
     * Setting a description also forces it VISIBLE. No method in this class hides it again, so a
     * later null or empty value still leaves the view visible.
     */
    public void setTextDescription(String textDescription) {
        this.textDescription.setText(textDescription);
        this.textDescription.setVisibility(VISIBLE);
    }

    /**
     * Tints both text lines but not the icon; setIconColor covers the icon.
     */
    public void setTextColor(int color){
        text.setTextColor(color);
        textDescription.setTextColor(color);
    }

    public void setIconColor(int color){
        icon.setTextColor(color);
    }

    /**
     * Applies one color to all three children by combining the text and icon setters.
     */
    public void setColor(int color) {
        setTextColor(color);
        setIconColor(color);
    }
}
