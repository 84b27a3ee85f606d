package com.daldetor.letitguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetor.guideserver.GuideServer;
import com.daldetor.letitguide.amazonsns.PushCounter;
import com.daldetor.letitguide.amazonsns.PushManager;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.views.AppController;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.quickguide.QuickGuide;
import com.karumi.dexter.Dexter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one replacement guide service for the whole test run (the app reads its
 * URL once), fresh app singletons for each test, and the main looper driven with the clock moving on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GuideTest {

    /** The replacement service of this test run. */
    protected static GuideServer server;
    /**
     * The test application, set anew before each test.
     */
    protected Context context;

    @Before
    public void pointAppAtService() throws Exception {
        // The property lasts for the whole JVM, so only the first test starts the service. Port 0
        // lets the system pick a free port.
        if (System.getProperty("guide.base_url") == null) {
            server = GuideServer.start(0);
            System.setProperty("guide.base_url", "http://127.0.0.1:" + server.port() + "/");
            System.setProperty("guide.geocode_url", "http://127.0.0.1:" + server.port() + "/maps/api/geocode/json");
        }
        // Each class's static "instance" is cleared so no test sees an object built during an
        // earlier one. A class without that field fails the setup with NoSuchFieldException.
        for (Class<?> type : new Class<?>[]{Preferences.class, PushManager.class, PushCounter.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        // As in a fresh process on a device: the app's uid is its package's, and Dexter holds no request.
        shadowOf(context.getPackageManager()).setPackagesForUid(Process.myUid(), context.getPackageName());
        // Cleared the same way as the app singletons above.
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
    }

    /** Requests still on their way would answer into the next test's app. */
    @After
    public void stopRequests() {
        // cancelAll drops the queued and running requests first, then stop halts the queue's
        // threads.
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        AppController.getInstance().getRequestQueue().stop();
    }

    /** Runs the main looper, 50 ms of clock a step, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // 200 steps of 50 ms make the 10 s of looper clock. The 20 ms real sleep gives the service
        // and network threads time to answer. A condition that is already true returns before the
        // clock moves.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail("condition not reached");
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long millis) {
        // Rounded up to 50 ms steps: idle(200) runs 4 steps, idle(120) runs 3.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits for the activity to start another one and starts it, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // An array, so the lambda can store the intent. getNextStartedActivity hands each intent
        // out once, so it is kept from the call that returns it.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Unchecked: a caller expecting the wrong activity type fails with ClassCastException at
        // its assignment.
        Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Starts the app from its launcher intent, with the quick guide already seen, up to the main screen. */
    public MainActivity startApp() throws Exception {
        QuickGuide.getInstance().updateMustBeShown();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launcher intent, so the test starts whichever activity the
        // manifest names.
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        return next(splash);
    }

    /** Whether the first row of the screen's categories list, drawn by its adapter, shows the text (the list may be scrolled). */
    public static boolean firstRowShows(View screen, String text) {
        ListView list = screen == null ? null : (ListView) screen.findViewById(R.id.fragment_categories_listview);
        // Row 0 is drawn by the adapter rather than taken from the list's children, which may no
        // longer hold it.
        return list != null && list.getCount() > 1 && findText(list.getAdapter().getView(0, null, list), text) != null;
    }

    /** The first visible view under root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        // An invisible or gone view is skipped together with everything under it.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // contentEquals also matches styled text, not only a String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
