/*
 * Shows an AppIntro slide guide and then forwards to the intent wrapped in EXTRA_INTENT. onCreate
 * takes that next intent and the slide configuration from its own launch intent. When slides are
 * present it adds one fragment per slide, styles the pager and clears the must-be-shown flag;
 * otherwise it forwards at once. Skip and Done both forward through openIntent, and Back is
 * swallowed.
 */
package com.daldetor.quickguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.daldetor.quickguide.model.Slide;
import com.daldetor.quickguide.model.Slides;
import com.daldetor.quickguide.model.SlidesConfig;
import com.github.paolorotolo.appintro.AppIntro;

public class QuickGuideActivity extends AppIntro {

    private Intent nextIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so the translucent full-screen style applies
        // before any views are built.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(Intent.EXTRA_INTENT)) {
            // Kept in a field so openIntent can start it later from Skip, Done or the no-slides
            // path.
            nextIntent = (Intent) getIntent().getExtras().get(Intent.EXTRA_INTENT);
            if (savedInstanceState != null) {
                // Saved instance state is copied onto the next intent as extras.
                nextIntent.putExtras(savedInstanceState);
            }
            SlidesConfig slidesConfig = QuickGuide.getInstance().getSlidesFromIntent(getIntent());

            // A null config, null slide list or empty list skips the guide entirely.
            if (slidesConfig != null && slidesConfig.getSlides() != null && slidesConfig.getSlides().hasElements()) {
                loadQuickGuide(QuickGuide.getInstance().getSlidesFromIntent(getIntent()).getSlides(), slidesConfig);
                loadAppIntroConfiguration(slidesConfig);
                // The flag is cleared only after slides load, so an unusable config leaves the
                // guide pending for a later launch.
                QuickGuide.getInstance().updateMustBeShown();
            } else {
                //can't show quick guide
                openIntent();
            }
        } else {
            throw new RuntimeException("EXTRA_INTENT not defined");
        }

    }

    private void loadAppIntroConfiguration(SlidesConfig slidesConfig) {
        setBarColor(ContextCompat.getColor(this, R.color.color_black_transparent));// set status color and navigation color
        setSeparatorColor(0);//set dots indicator invisible progress

        setFadeAnimation();//animation when sliding
        showSkipButton(true);
        showStatusBar(true);


        // Null or empty labels fall back to fixed defaults.
        if (!TextUtils.isEmpty(slidesConfig.getDoneButtonLabel())) {
            setDoneText(slidesConfig.getDoneButtonLabel());
        } else {
            setDoneText("Done");
        }

        if (!TextUtils.isEmpty(slidesConfig.getSkipButtonLabel())) {
            setSkipText(slidesConfig.getSkipButtonLabel());
        } else {
            setSkipText("Skip");
        }


        setProgressButtonEnabled(true);//show done button in order to avoid white spaces

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the guide is left only through Skip or Done.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        else return super.onKeyDown(keyCode, event);
    }

    /**
     * Fill the quickguide with its fragments
     *
     * @param slides
     * @param slidesConfig this is need in order to get the appropriated {@link uk.co.chrisjenx.calligraphy.CalligraphyConfig}
     */
    private void loadQuickGuide(Slides slides, SlidesConfig slidesConfig) {
        // Slides are added in list order, each with the config's custom font path.
        for (Slide quickGuideItem : slides.getQuickGuideItems()) {
            addSlide(QuickGuideFragment.newInstance(quickGuideItem, slidesConfig.getCustomAssetFont()));
        }
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Do something when users tap on Skip button.
        openIntent();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Do something when users tap on Done button.
        openIntent();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        // Do something when the slide changes.
    }

    /**
     * finish closes the guide so Back from the next screen does not return to it.
     */
    private void openIntent() {
        startActivity(nextIntent);
        finish();
    }
}
