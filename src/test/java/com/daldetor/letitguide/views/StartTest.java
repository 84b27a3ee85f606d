/*
 * Robolectric tests of how the app starts. Each test goes from the launcher intent through the
 * splash activity, and sometimes the quick guide, to the main screen. They cover a first run, no
 * active network, and the shared guide server stopped. Each test that stops the server restarts it
 * in a finally block on the port it had, so later tests can still reach it.
 */
package com.daldetor.letitguide.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.daldetor.guideserver.GuideServer;
import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.views.fragments.items.CategoriesFragment;
import com.daldetor.quickguide.QuickGuide;
import com.daldetor.quickguide.QuickGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends GuideTest {

    /**
     * Starts the app as the launcher would. The package's launch intent is built into
     * SplashActivity, and setup takes it through create, start, resume and visible.
     */
    private Activity launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunShowsQuickGuideThenMainScreenWithMenu() throws Exception {
        // On a first run the splash is expected to hand over to the quick guide. Clicking its Skip
        // text leads on to the main activity, and after that the guide is no longer due.
        QuickGuideActivity guide = next(launch());
        findText(guide.getWindow().getDecorView(), "Skip").performClick();
        MainActivity main = next(guide);

        assertFalse(QuickGuide.getInstance().mustBeShown());
        assertMainScreen(main);
    }

    @Test
    public void unreachableServiceWithNothingCachedShowsErrorAlert() throws Exception {
        // The port is read before the server stops so the finally block can restart it on the same
        // port.
        int port = server.port();
        server.stop();
        try {
            QuickGuide.getInstance().updateMustBeShown();
            launch();
            // The alert is polled for because it appears only after asynchronous work. Reading it
            // at once could find none.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(context.getString(R.string.unexpected_error),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            server = GuideServer.start(port);
        }
    }

    @Test
    public void laterStartWithNoConnectionOrServiceDownOpensMainScreenFromSavedGuide() throws Exception {
        // The first start fills the saved data that the two later starts, one offline and one with
        // the server down, must fall back on.
        startApp();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored. Setting null makes the shadow report
        // no active network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertMainScreen(startApp());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        int port = server.port();
        server.stop();
        try {
            assertMainScreen(startApp());
            // Only the presence of a toast is checked, not its text.
            assertNotNull(ShadowToast.getTextOfLatestToast());
        } finally {
            server = GuideServer.start(port);
        }
    }

    @Test
    public void quickGuideNotLoadedWithNoConnectionOrServiceDownOpensMainScreenAndStaysDue() throws Exception {
        // A first start left with Back once its answers are saved, before the guide shows.
        Activity splash = launch();
        Preferences saved = Preferences.getInstance(context);
        // Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each time, until
        // app info, menu items and donation literals are all saved. If they never are, the loop
        // just ends and the test goes on.
        for (int i = 0; i < 500 && (saved.getAppInfo() == null || saved.getMenuItems() == null
                || saved.getLiteralsDonation() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        splash.onBackPressed();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(throughGuideWithoutSlides() instanceof MainActivity);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        int port = server.port();
        server.stop();
        try {
            assertTrue(throughGuideWithoutSlides() instanceof MainActivity);
            // Starts that never loaded the guide must leave it due for the next start.
            assertTrue(QuickGuide.getInstance().mustBeShown());
        } finally {
            server = GuideServer.start(port);
        }
    }

    /** A start whose quick guide has no slides; the guide finishes in onCreate, so the system takes it no further. */
    private Activity throughGuideWithoutSlides() throws Exception {
        Activity splash = launch();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda may only
        // read effectively final locals.
        waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(QuickGuideActivity.class.getName(), started[0].getComponent().getClassName());
        // Only create is run on the guide. That is enough to see which activity it starts before
        // finishing.
        return next(Robolectric.buildActivity(QuickGuideActivity.class, started[0]).create().get());
    }

    /** The main screen: the drawer with its menu, and the categories. */
    private static void assertMainScreen(MainActivity main) {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        // Exactly 11 groups are expected, and one of them must show Explore.
        assertEquals(11, menu.getExpandableListAdapter().getGroupCount());
        assertNotNull(findText(menu, "Explore"));
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(first instanceof CategoriesFragment);
        // The categories fill in asynchronously, so the check waits until the first row shows
        // Monuments.
        waitFor(() -> firstRowShows(first.getView(), "Monuments"));
    }
}
