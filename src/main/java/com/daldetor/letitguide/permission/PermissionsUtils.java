package com.daldetor.letitguide.permission;

import android.app.Activity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.Collection;

/**
 * Runtime permission requests through Dexter. The listener hears the user's answer, or at once
 * when the permission was already granted.
 */
public class PermissionsUtils {

    /**
     * check() starts the request; without it Dexter does nothing and the listener is never called.
     */
    public static void requestPermission(Activity activity, String permission, PermissionListener listener) {
        Dexter.withActivity(activity)
                .withPermission(permission)
                .withListener(listener)
                .check();
    }

    /**
     * The listener gets one report that covers every permission in the collection.
     */
    public static void requestMultiplePermissions(Activity activity, Collection<String> permissions, MultiplePermissionsListener listener) {
        Dexter.withActivity(activity)
                .withPermissions(permissions)
                .withListener(listener)
                .check();
    }
}
