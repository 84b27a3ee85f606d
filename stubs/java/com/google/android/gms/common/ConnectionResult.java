// Stand-in for Google Play services common: ConnectionResult (not served by any registry reachable here).
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Why a GoogleApiClient failed to connect, with the intent that may resolve it. The stand-in
 * client never fails, so nothing here makes one.
 */
public final class ConnectionResult {

    private final PendingIntent resolution;

    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
