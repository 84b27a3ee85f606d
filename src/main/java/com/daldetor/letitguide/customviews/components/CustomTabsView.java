/*
 * Holds four tab indicators, inflated from custom_tabs and exposed through getters.
 * setUpTabsForSocialMode shrinks every tab's icon and decides whether the third or the fourth tab
 * is shown.
 */
package com.daldetor.letitguide.customviews.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;

public class CustomTabsView extends LinearLayout {

    private TabIndicatorView tab1;
    private TabIndicatorView tab2;
    private TabIndicatorView tab3;
    private TabIndicatorView tab4;

    public CustomTabsView(Context context) {
        super(context);
    }

    public CustomTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomTabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_tabs, this);
        tab1 = (TabIndicatorView) findViewById(R.id.tab_1);
        tab2 = (TabIndicatorView) findViewById(R.id.tab_2);
        tab3 = (TabIndicatorView) findViewById(R.id.tab_3);
        tab4 = (TabIndicatorView) findViewById(R.id.tab_4);
    }

    /**
     * With userProfile false, tab3 becomes GONE, so the remaining tabs close the gap. With
     * userProfile true, tab4 becomes VISIBLE and tab3 keeps whatever the layout gave it. Neither
     * branch touches the other tab, so in non-profile mode tab4's visibility comes from the
     * layout.
     */
    public void setUpTabsForSocialMode(boolean userProfile) {
        tab1.setTextSizeSmaller();
        tab2.setTextSizeSmaller();
        tab3.setTextSizeSmaller();
        tab4.setTextSizeSmaller();
        if(!userProfile) {
            tab3.setVisibility(GONE);
        } else {
            tab4.setVisibility(VISIBLE);
        }
    }

    public TabIndicatorView getTab1() {
        return tab1;
    }

    public TabIndicatorView getTab2() {
        return tab2;
    }

    public TabIndicatorView getTab3() {
        return tab3;
    }

    public TabIndicatorView getTab4() {
        return tab4;
    }
}
