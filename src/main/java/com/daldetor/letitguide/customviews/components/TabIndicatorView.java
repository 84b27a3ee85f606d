/*
 * Single tab with a font icon and an indicator bar, inflated from tabs_indicator. Selection is
 * shown by switching the bar between VISIBLE and INVISIBLE. CustomTabsView holds four of these.
 */
package com.daldetor.letitguide.customviews.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;

public class TabIndicatorView extends LinearLayout {

    private FontAwesomeTextView icon;
    private View indicator;

    public TabIndicatorView(Context context) {
        super(context);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.tabs_indicator, this);
        icon = (FontAwesomeTextView) findViewById(R.id.tab_icon);
        indicator = findViewById(R.id.tab_indicator);
    }

    public void setIcon(String icon) {
        this.icon.setText(icon);
    }

    /**
     * There is no separate label; the title replaces the icon's glyph text and is drawn in the
     * icon's font.
     */
    public void setTitle(String title) {
        setIcon(title);
    }

    public void setTextColor(int color) {
        icon.setTextColor(color);
    }

    public void setIndicatorColor(int color){
        indicator.setBackgroundColor(color);
    }

    public void showIndicator() {
        indicator.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space reserved, so the icon does not shift when a
     * tab is selected or deselected.
     */
    public void hideIndicator() {
        indicator.setVisibility(INVISIBLE);
    }

    /**
     * The value is in sp, the default unit of setTextSize(float), so the icon shrinks to 16sp.
     */
    public void setTextSizeSmaller() {
        icon.setTextSize(16f);
    }

}
