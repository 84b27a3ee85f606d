package com.daldetor.letitguide.director;

import android.content.Context;

import com.daldetor.letitguide.utils.Utils;

/**
 * Centralized information of the last Activity context. This activity context can be attached and detached depending in which states
 * are the activities.
 */
public class ActivityContextOwner {

    /**
     * Static, so every instance and every caller of get() share one slot.
     */
    private static Context context = null;

    /**
     * @param context running activity context
     */
    public void attach(Context context) {
        // Overwrites any context already held, with no check that it was detached first.
        Utils.showLog("Attached %s", context.getClass().getSimpleName());
        ActivityContextOwner.context = context;
    }

    /**
     * Global way to access the activity context.
     *
     * @return the current activity context set.
     */
    public static Context get() {
        // May return null before any attach or after a matching detach.
        return context;
    }

    /**
     * @param context the last known activity context.
     */
    public void detach(Context context) {
        // Null is rejected, because detach only clears the slot for the exact instance given.
        if (context == null) {
            throw new RuntimeException("You must supply an activity context to detach");
        }
        if (ActivityContextOwner.context != null) {
            // Reference comparison: if another activity has attached since, its context stays in
            // place and this call only logs.
            if (ActivityContextOwner.context != context) {
                Utils.showLog("Activity context wasn't detached: original" +
                        ActivityContextOwner.context.getClass().getSimpleName() +
                        "is not" + context.getClass().getSimpleName());
            } else {
                ActivityContextOwner.context = null;
                Utils.showLog("Detached activity context: " + context.getClass().getSimpleName());
            }
        }
    }
}
