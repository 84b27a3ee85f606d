/*
 * Horizontal bar of three button areas (previous, next and center) inflated from a layout into
 * this view and coloured at construction: the bar takes the app's secondary colour as background,
 * and its icons and text take the primary colour. Callers then toggle each area's visibility and
 * attach click listeners. Hiding uses INVISIBLE, so a hidden area keeps its space and the others
 * do not shift.
 */
package com.daldetor.letitguide.customviews.prev_next_buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.utils.Utils;

public class PrevNextButtons extends LinearLayout {

    private Context context;

    private LinearLayout prevLayout;
    private LinearLayout nextLayout;
    private LinearLayout centerLayout;

    private FontAwesomeTextView prevIcon;
    private FontAwesomeTextView nextIcon;
    private FontAwesomeTextView centerIcon;

    private CustomizedTextView prevText;
    private CustomizedTextView nextText;

    public PrevNextButtons(Context context) {
        this(context, null);
    }

    public PrevNextButtons(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrevNextButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be stored before initView runs, because initView reads this field for both colour
        // lookups.
        this.context = context;
        initView();
    }

    private void initView() {

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this view as root adds the layout's children to the bar, so the
        // findViewById lookups below only work after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.customviews_prev_next_buttons, this);

        // These casts assume the layout declares these ids with these view types; a mismatch
        // throws ClassCastException here, during construction.
        prevLayout = (LinearLayout) findViewById(R.id.customviews_prev_next_buttons_prev);
        nextLayout = (LinearLayout) findViewById(R.id.customviews_prev_next_buttons_next);
        centerLayout = (LinearLayout) findViewById(R.id.customviews_prev_next_buttons_center);

        prevIcon = (FontAwesomeTextView) findViewById(R.id.customviews_prev_next_buttons_prev_icon);
        nextIcon = (FontAwesomeTextView) findViewById(R.id.customviews_prev_next_buttons_next_icon);
        centerIcon = (FontAwesomeTextView) findViewById(R.id.customviews_prev_next_buttons_center_icon);

        prevText = (CustomizedTextView) findViewById(R.id.customviews_prev_next_buttons_prev_text);
        nextText = (CustomizedTextView) findViewById(R.id.customviews_prev_next_buttons_next_text);

        // Colours are applied once; a later change in what Utils returns does not reach an already
        // built bar.
        int backgroundColor = Utils.getSecondaryColorID(context);
        setBackgroundColor(backgroundColor);

        int textColor = Utils.getPrimaryColorID(context);
        prevIcon.setTextColor(textColor);
        nextIcon.setTextColor(textColor);
        centerIcon.setTextColor(textColor);
        prevText.setTextColor(textColor);
        nextText.setTextColor(textColor);
    }

    public void showPrevButton(){
        prevLayout.setVisibility(VISIBLE);
    }

    public void hidePrevButton(){
        prevLayout.setVisibility(INVISIBLE);
    }

    /**
     * The same listener goes on both the text and the icon, so tapping either one fires it; the
     * surrounding prevLayout gets no listener.
     */
    public void setOnPrevClickListener(OnClickListener onClickListener){
        prevText.setOnClickListener(onClickListener);
        prevIcon.setOnClickListener(onClickListener);
    }

    public void showNextButton(){
        nextLayout.setVisibility(VISIBLE);
    }

    public void hideNextButton(){
        nextLayout.setVisibility(INVISIBLE);
    }

    public void showCenterButton(){
        centerLayout.setVisibility(VISIBLE);
    }

    public void hideCenterButton(){
        centerLayout.setVisibility(INVISIBLE);
    }

    public void setOnNextClickListener(OnClickListener onClickListener){
        nextText.setOnClickListener(onClickListener);
        nextIcon.setOnClickListener(onClickListener);
    }

    /**
     * The center area has only an icon, so that icon is the only view that receives the listener.
     */
    public void setOnCenterClickListener(OnClickListener onClickListener){
        centerIcon.setOnClickListener(onClickListener);
    }
}
