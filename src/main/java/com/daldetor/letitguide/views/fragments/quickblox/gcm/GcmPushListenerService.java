/*
 * Push listener service whose showNotification override produces no notification for incoming
 * messages.
 */
package com.daldetor.letitguide.views.fragments.quickblox.gcm;

public class GcmPushListenerService extends CoreGcmPushListenerService {

    private static final int NOTIFICATION_ID = 1;

    @Override
    protected void showNotification(String message) {
    }
}
