/*
 * Checks push setup at launch and launches triggered by a push. A first-launch flag in the
 * "Amazon_SNS_Properties" preferences is cleared once the device is registered with the guide
 * server. devices() reads the server's private device list through reflection to count the entries
 * for this device's push endpoint. launchWithPush builds the launcher intent with a
 * GenericPushNotification extra and an optional open_app flag, starts SplashActivity and returns
 * the next activity. The tests then check whether a dialog is shown and whether the notifications
 * pager replaces the categories screen.
 */
package com.daldetor.letitguide.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;

import com.daldetor.guideserver.GuideServer;
import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.amazonsns.PushManager;
import com.daldetor.letitguide.model.push.GenericPushNotification;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.SplashActivity;
import com.daldetor.letitguide.views.fragments.items.CategoriesFragment;
import com.daldetor.letitguide.views.fragments.notifications.NotificationsPagerFragment;
import com.daldetor.quickguide.QuickGuide;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device registration with the guide service at launch, and pushes handed to the app in its launch
 * intent.
 */
public class PushTest extends GuideTest {

    /**
     * The true default makes a missing key count as a first launch.
     */
    private boolean firstLaunch() {
        return context.getSharedPreferences("Amazon_SNS_Properties", Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.first_launch), true);
    }

    /** How many devices the service holds with this device's push endpoint; removes them if asked. */
    @SuppressWarnings("unchecked")
    private int devices(boolean remove) throws Exception {
        // The server's list is a private field, so reflection reads it.
        Field field = GuideServer.class.getDeclaredField("devices");
        field.setAccessible(true);
        // Counting and removing both run while holding the server object's monitor.
        synchronized (server) {
            List<JsonObject> devices = (List<JsonObject>) field.get(server);
            // Wrapping the endpoint as a JsonPrimitive lets equals compare it by value with the
            // stored element; an entry without amazonArn gives null and never matches.
            JsonPrimitive arn = new JsonPrimitive(PushManager.getAmazonArnPoint(context));
            int found = 0;
            for (JsonObject d : devices) {
                if (arn.equals(d.get("amazonArn"))) found++;
            }
            // With remove set, the entries are deleted, so a later count sees only new
            // registrations.
            if (remove) devices.removeIf(d -> arn.equals(d.get("amazonArn")));
            return found;
        }
    }

    @Test
    public void firstLaunchRegistersTheDeviceOnce() throws Exception {
        assertTrue(firstLaunch());
        startApp();
        waitFor(() -> !firstLaunch());
        // The first launch registers exactly one device; removing it lets the second check start
        // from zero.
        assertEquals(1, devices(true));

        // The flag is now false, so this launch must not register; the idle gives a registration
        // time to appear if one happened.
        startApp();
        idle(1000);
        assertEquals(0, devices(false));
    }

    @Test
    public void launchWithoutConnectionKeepsTheFirstLaunchFlag() throws Exception {
        // No active network, so the splash runs without registering and the flag still reads as
        // first launch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        assertTrue(firstLaunch());
        assertEquals(0, devices(false));
    }

    /** Launches the app as a tapped push does: the launcher intent with the push in its extras. */
    private MainActivity launchWithPush(String type, Boolean openApp) throws Exception {
        QuickGuide.getInstance().updateMustBeShown();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.putExtra("push", new GenericPushNotification("Night visits", type));
        // A null openApp leaves the extra out entirely, a case tested on its own.
        if (openApp != null) launch.putExtra("open_app", openApp);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return next(splash);
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void broadcastPushAsksThenOpensTheNotifications() throws Exception {
        // A counter of 4, so the test can see it reset to 0 once the notifications open.
        context.getSharedPreferences("Amazon_SNS_Properties", Context.MODE_PRIVATE).edit().putInt("notifications_counter", 4).commit();
        MainActivity main = launchWithPush("broadcast", true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Night visits", shadowOf(dialog).getMessage().toString());
        // While the dialog is open, the main screen still shows categories.
        assertTrue(content(main) instanceof CategoriesFragment);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> content(main) instanceof NotificationsPagerFragment);
        assertEquals(0, context.getSharedPreferences("Amazon_SNS_Properties", Context.MODE_PRIVATE).getInt("notifications_counter", -1));
    }

    @Test
    public void pushOpensNotificationsOnlyWhenConfirmedOrNotAsked() throws Exception {
        // With open_app false, the notifications open directly and no dialog is shown.
        MainActivity direct = launchWithPush("broadcast", false);
        waitFor(() -> content(direct) instanceof NotificationsPagerFragment);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        MainActivity cancelled = launchWithPush("broadcast", true);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertTrue(content(cancelled) instanceof CategoriesFragment);

        // A "mention" push with open_app false does not open the notifications.
        MainActivity mention = launchWithPush("mention", false);
        idle(500);
        assertTrue(content(mention) instanceof CategoriesFragment);

        // With no open_app extra, nothing opens either.
        MainActivity unasked = launchWithPush("broadcast", null);
        idle(500);
        assertTrue(content(unasked) instanceof CategoriesFragment);
    }
}
