// Stand-in for QuickBlox Android SDK: SubscribeService (not served by any registry reachable here).
package com.quickblox.messages.services;

import android.content.Context;

/**
 * Push subscriptions. No QuickBlox push service is reachable here and the stand-ins never
 * subscribe, so there is nothing to unsubscribe.
 */
public final class SubscribeService {

    private SubscribeService() {
    }

    public static void unSubscribeFromPushes(Context context) {
    }
}
