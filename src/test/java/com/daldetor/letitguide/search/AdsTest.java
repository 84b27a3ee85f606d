package com.daldetor.letitguide.search;

import android.view.View;
import android.widget.ExpandableListView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.model.Properties;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The AdMob banner and the interstitial check after drawer taps, as the app properties set them.
 */
public class AdsTest extends GuideTest {

    /** Taps "Highlights" in the drawer and tells how many interstitial checks that made. */
    private static int checksOfMenuTap(MainActivity main) {
        // The count accumulates over the run, so only the difference belongs to this tap.
        int before = InterstitialAd.getReadyChecks();
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        // Waiting for the attractions screen lets any check caused by the tap happen first.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AttractionsFragment);
        return InterstitialAd.getReadyChecks() - before;
    }

    @Test
    public void enabledAdsShowTheBannerAndCheckTheInterstitialAfterMenuTaps() throws Exception {
        MainActivity first = startApp();
        // The main screen reads the properties the splash cached; here they turn ads on, and the
        // screen is opened again from its own intent.
        Preferences prefs = Preferences.getInstance(context);
        // Every cached part is copied back, so setProperties changes nothing but the ads flag.
        Properties properties = new Properties();
        properties.setAppProperties(prefs.getAppProperties());
        properties.setFilters(prefs.getFilters());
        properties.setLanguages(prefs.getLanguages());
        properties.setMenuItems(prefs.getAllMenuItems());
        properties.getAppProperties().setAdsEnabled(true);
        prefs.setProperties(properties);
        // Only a newly created screen reads the changed properties; the first one keeps the old
        // ones.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();

        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // With ads on, one menu tap makes exactly one interstitial check.
        assertEquals(1, checksOfMenuTap(main));
    }

    @Test
    public void disabledAdsHideTheBannerAndCheckNoInterstitial() throws Exception {
        MainActivity main = startApp();
        // The seeded properties have ads off.
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(0, checksOfMenuTap(main));
    }
}
