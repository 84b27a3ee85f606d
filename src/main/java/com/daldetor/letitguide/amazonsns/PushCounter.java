package com.daldetor.letitguide.amazonsns;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Number of push notifications received and not yet seen, kept in the push preferences file.
 */
public class PushCounter {

    /**
     * Same file name as in PushManager, so both classes read and write one preferences file.
     */
    private static final String PREFERENCES_FILE = "Amazon_SNS_Properties";
    private static final String NOTIFICATIONS_COUNTER = "notifications_counter";

    private static PushCounter instance;
    private final SharedPreferences preferences;

    private PushCounter(Context context) {
        // The application context is kept, so the singleton never holds an activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later ones are ignored.
     */
    public static synchronized PushCounter getInstance(Context context) {
        if (instance == null) {
            instance = new PushCounter(context);
        }
        return instance;
    }

    /**
     * Called when the notifications are shown: they all count as seen.
     */
    public void resetNotificationsCounter() {
        // apply writes in the background, but a read right after already sees 0.
        preferences.edit().putInt(NOTIFICATIONS_COUNTER, 0).apply();
    }
}
