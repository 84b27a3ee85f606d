/*
 * A reusable top bar, laid out vertically, that inflates its own layout and keeps one left icon,
 * left text, center text, right text and three right icons. Callers configure it slot by slot:
 * most setters ignore null text, write the text and make the view visible, while most hide methods
 * only blank the text and leave visibility and listeners as they are. Preset methods combine these
 * steps, for example a back chevron with a localized label wired to the activity's back action.
 * Every view is looked up once during construction, and later calls rely on those references.
 */
package com.daldetor.letitguide.customviews.actionbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.store.Preferences;

public class CustomizedActionBar extends LinearLayout{

    private FontAwesomeTextView leftIcon;
    private FontAwesomeTextView rightIcon1;
    private FontAwesomeTextView rightIcon2;
    private FontAwesomeTextView rightIcon3;
    private CustomizedTextView leftText;
    private CustomizedTextView rightText;
    private CustomizedTextView centerText;

    public CustomizedActionBar(Context context) {
        this(context, null);
    }

    public CustomizedActionBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor chains here, so initView runs on each creation path, including XML
     * inflation with attributes.
     */
    public CustomizedActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /* ============================================================= */
    /*                          CUSTOM VIEWS METHODS                     */
    /* ============================================================= */

    private void initView(){

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Inflating with this as the root attaches the layout's children to the bar, which the
        // findViewById calls below need.
        LayoutInflater.from(getContext()).inflate(R.layout.customviews_action_bar, this);

        leftIcon = (FontAwesomeTextView) findViewById(R.id.customized_action_bar_left_button);
        rightIcon1 = (FontAwesomeTextView) findViewById(R.id.customized_action_bar_right_button1);
        rightIcon2 = (FontAwesomeTextView) findViewById(R.id.customized_action_bar_right_button2);
        rightIcon3 = (FontAwesomeTextView) findViewById(R.id.customized_action_bar_right_button3);
        leftText = (CustomizedTextView) findViewById(R.id.customized_action_bar_left_text);
        centerText = (CustomizedTextView) findViewById(R.id.customized_action_bar_center_text);
        rightText = (CustomizedTextView) findViewById(R.id.customized_action_bar_right_text);
    }

    /* ============================================================= */
    /*                            METHODS                            */
    /* ============================================================= */

    /*
     * Visibility
     */
    public void showActionBar(){
        this.setVisibility(View.VISIBLE);
    }
    public void hideActionBar(){
        // INVISIBLE keeps the bar's space in the parent layout; it is not GONE.
        this.setVisibility(View.INVISIBLE);
    }

    /*
     * Left Button
     */
    public void setLeftIcon(String text){
        // A null text is ignored, so the icon keeps its previous glyph and visibility.
        if (leftIcon!=null && text != null) {
            leftIcon.setText(text);
            leftIcon.setVisibility(View.VISIBLE);
        }
    }
    public void hideLeftIcon(){
        if (leftIcon!=null){
            // Only the text is cleared; the view stays visible and keeps any click listener.
            leftIcon.setText("");
        }
    }
    public void setLeftIconColor(int colorID){
        // There is no null check here, so both views must have been found in the inflated layout.
        leftIcon.setTextColor(colorID);
        leftText.setTextColor(colorID);
    }
    /**
     * The same listener goes on both the icon and the text, so tapping either runs it.
     */
    public void setOnLeftButtonClickListener(OnClickListener onClickListener){
        if (leftIcon!=null){
            leftIcon.setOnClickListener(onClickListener);
        }
        if (leftText!=null){
            leftText.setOnClickListener(onClickListener);
        }
    }
    public void setLeftText(String text){
        if (leftText!=null && text != null) {
            leftText.setText(text);
            leftText.setVisibility(View.VISIBLE);
            // Setting the left text also makes the right text view visible, whatever text it
            // holds.
            rightText.setVisibility(View.VISIBLE);
        }
    }
    public void hideLeftText(){
        if (leftText!=null){
            leftText.setText("");
        }
    }
    public void setBackIconText(final Activity activity){

        // The label comes from the shared localized literals in Preferences.
        setLeftText(Preferences.getInstance(activity).getLiteralsCommon().getBack());
        setLeftIcon(getResources().getString(R.string.fa_chevron_left));
        setOnLeftButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the activity it was given and calls its back handling when
                // either left view is tapped.
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    public void setOpenSlideMenuIconText(Activity activity, String centerText){

        // The left text, all right icons and the right text are blanked. No click listener is
        // attached here, so the caller must set the left button's listener separately.
        hideLeftText();
        setLeftIcon(getResources().getString(R.string.fa_bars));
        setCenterText(centerText);
        hideAllRightIcons();
        hideRightText();

    }
    /*
     * Right Button 1
     */
    public void setRightIcon1(String text){
        if (rightIcon1!=null && text != null) {
            rightIcon1.setText(text);
            rightIcon1.setVisibility(View.VISIBLE);
        }
    }
    public void hideRightIcon1(){
        if (rightIcon1!=null){
            rightIcon1.setText("");
        }
    }
    public void removeRightIcon1(){
    }

    /**
     * The view is returned so callers can adjust it directly beyond what these setters offer.
     */
    public FontAwesomeTextView getRightIcon1(){
        return rightIcon1;
    }

    /*
     * Right Button 2
     */
    public void setRightIcon2(String text){
        if (rightIcon2!=null && text != null) {
            rightIcon2.setText(text);
            rightIcon2.setVisibility(View.VISIBLE);
        }
    }
    public void hideRightIcon2(){
        if (rightIcon2!=null){
            rightIcon2.setText("");
        }
    }
    /*
     * Right Button 3
     */
    public void setRightIcon3(String text){
        if (rightIcon3!=null && text != null) {
            rightIcon3.setText(text);
            rightIcon3.setVisibility(View.VISIBLE);
        }
    }
    public void hideRightIcon3(){
        if (rightIcon3!=null){
            rightIcon3.setText("");
        }
    }

    /**
     * Icon 1 is not touched, so it keeps whatever text and visibility it already has.
     */
    public void showOnlyRightIcon1(){
        hideRightIcon2();
        hideRightIcon3();
    }

    public void hideAllRightIcons(){
        hideRightIcon1();
        hideRightIcon2();
        hideRightIcon3();
    }

    /**
     * Only icon 3 is blanked; icons 1 and 2 keep their current state.
     */
    public void showOnlyRightIcon1And2(){
        hideRightIcon3();
    }

    /*
     * ColorAllRightButtons
     */
    public void setRightIconColor(int colorID){
        // All three right icons and the right text must exist, since none are null-checked.
        rightIcon1.setTextColor(colorID);
        rightIcon2.setTextColor(colorID);
        rightIcon3.setTextColor(colorID);
        rightText.setTextColor(colorID);
    }
    /*
     * ClickListeners
     */
    public void setOnRightButtonClickListener1(OnClickListener onClickListener){
        if (rightIcon1!=null){
            rightIcon1.setOnClickListener(onClickListener);
        }
    }
    public void setOnRightButtonClickListener2(OnClickListener onClickListener){
        if (rightIcon2!=null){
            rightIcon2.setOnClickListener(onClickListener);
        }
    }
    public void setOnRightButtonClickListener3(OnClickListener onClickListener){
        if (rightIcon3!=null){
            rightIcon3.setOnClickListener(onClickListener);
        }
    }
    /*
     * Right Text
     */
    public void setRightText(String text){
        // As with the other setters, a null text is ignored and the visibility is left unchanged.
        if (rightText!=null && text != null) {
            rightText.setText(text);
            rightText.setVisibility(View.VISIBLE);
        }
    }
    public void hideRightText(){
        if (rightText!=null){
            rightText.setText("");
        }
    }
    /*
     * Center Text
     */
    public void setCenterText(String text){
        if (centerText!=null && text != null) {
            centerText.setText(text);
            centerText.setVisibility(View.VISIBLE);
        }
    }
    public void hideCenterText(){
        if (centerText!=null){

        }
    }
    public void removeCenterText(){
        if (centerText!=null){
            // This is the method that actually blanks the center text.
            centerText.setText("");
        }
    }

    public void setCenterTextColor(int colorID){
        // The center view must exist; it is not null-checked.
        centerText.setTextColor(colorID);
    }
}
