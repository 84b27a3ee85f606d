/*
 * Launches SplashActivity with the launcher intent, as a fresh install would. The first launch
 * leads to QuickGuideActivity with the service's slides, and after Done a second launch goes
 * straight to MainActivity. The second test builds a guide intent with no slides and checks that
 * the activity starts its target, finishes at once and leaves mustBeShown true.
 */
package com.daldetor.letitguide.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.SplashActivity;
import com.daldetor.quickguide.QuickGuide;
import com.daldetor.quickguide.QuickGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run quick guide: the service's slides, Next and Done (labelled by the service's literals),
 * and no guide on later launches.
 * (Skip is in StartTest.)
 */
public class QuickGuideTest extends GuideTest {

    /**
     * The same launcher intent the system uses, so the splash follows its normal start path.
     */
    private Activity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void slidesFromTheServiceThenDoneOpensMainAndGuideIsNotShownAgain() throws Exception {
        // next returns the activity the splash started, which on a first run is the guide.
        QuickGuideActivity guide = next(launch());
        ViewPager pager = (ViewPager) guide.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        // The service supplies three slides.
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(findText(pager, "Find the monuments, museums and parks of Seville"));

        // Back does not leave the guide.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Down and up are both dispatched so Back is a full key press; the guide must stay open.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(guide.isFinishing());

        // Two Next taps move from slide 0 to slide 2.
        guide.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
        guide.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
        waitFor(() -> pager.getCurrentItem() == 2);
        assertNotNull(findText(pager, "Save favourites and tell others what you think"));
        // Done is found by the label text the service gives it.
        findText(guide.getWindow().getDecorView(), "Let's go").performClick();
        assertTrue(next(guide) instanceof MainActivity);
        // The guide finishes, so Back from the main screen cannot return to it.
        assertTrue(guide.isFinishing());

        // The same launch now skips the guide.
        assertTrue(next(launch()) instanceof MainActivity);
    }

    @Test
    public void guideWithoutSlidesGoesStraightToTheNextScreen() throws Exception {
        // createIntent wraps the guide intent together with the intent to open afterwards; no
        // slides are set up here.
        Intent intent = QuickGuide.getInstance().createIntent(new Intent(context, QuickGuideActivity.class),
                new Intent(context, MainActivity.class));
        // It finishes in onCreate, so the system takes it no further.
        QuickGuideActivity guide = Robolectric.buildActivity(QuickGuideActivity.class, intent).create().get();
        // The guide starts its target itself before finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // A guide with no slides does not clear mustBeShown.
        assertTrue(QuickGuide.getInstance().mustBeShown());
    }
}
