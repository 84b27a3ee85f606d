package com.daldetor.quickguide;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.daldetor.quickguide.model.SlidesConfig;
import com.daldetor.quickguide.store.QuickGuidePreference;
import com.lacronicus.easydatastorelib.DatastoreBuilder;

public class QuickGuide {
    /**
     * This is an eager singleton. init must run before the preference-backed methods do anything.
     */
    private static QuickGuide ourInstance = new QuickGuide();
    private QuickGuidePreference quickGuidePreference;

    public static final String SLIDES_CONFIG = "com.daldetor.extra.SLIDES_CONFIG";

    public static QuickGuide getInstance() {
        return ourInstance;
    }

    private QuickGuide() {
    }

    public void init(Context context) {
        quickGuidePreference = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(context))
                .create(QuickGuidePreference.class);
    }

    /**
     * This is false before init. With nothing stored the default is true, so the guide shows on
     * first run.
     */
    public final boolean mustBeShown() {
        return quickGuidePreference != null && quickGuidePreference.quickGuideMustBeShown().get(true);
    }

    public final void updateMustBeShown() {
        // Storing false makes later mustBeShown calls return false. Before init this does nothing.
        if (quickGuidePreference != null) quickGuidePreference.quickGuideMustBeShown().put(false);
    }

    /**
     * @param quickguideActivityIntent the intent to start for quick guide activity ie the "fake " activity
     * @param intent                   intent that must be started after
     * @return an intent accordingly based on if quick guide must be shown or not.
     */
    public final Intent createIntent(Intent quickguideActivityIntent, Intent intent) {
        Intent finalIntent;
        if (mustBeShown()) {
            // The follow-up intent travels as EXTRA_INTENT, and QuickGuideActivity throws when it
            // is absent.
            quickguideActivityIntent.putExtra(Intent.EXTRA_INTENT, intent);
            finalIntent = quickguideActivityIntent;
        } else {
            finalIntent = intent;
        }
        return finalIntent;
    }

    /**
     * @param intent      add slides to existing intent
     * @param slidesConfig you slides
     * @return intent with slide configuration added as extra
     */
    public final Intent addSlidesToIntent(Intent intent, SlidesConfig slidesConfig) {
        intent.putExtra(SLIDES_CONFIG, slidesConfig);
        return intent;
    }

    /**
     * @param intent intent containing slide configuration
     * @return slide existing in the object {@param #slidesConfig} into the intent, null if it doesn't exist
     */
    public final SlidesConfig getSlidesFromIntent(Intent intent) {
        // This returns null when the extra is absent.
        return intent.getParcelableExtra(SLIDES_CONFIG);
    }

}
