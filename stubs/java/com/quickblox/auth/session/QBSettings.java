// Stand-in for QuickBlox Android SDK: QBSettings (not served by any registry reachable here).
package com.quickblox.auth.session;

/**
 * QuickBlox settings; only the push switch is used.
 */
public final class QBSettings {

    private static final QBSettings INSTANCE = new QBSettings();

    private boolean enablePushNotification = true;

    private QBSettings() {
    }

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }

    public boolean isEnablePushNotification() {
        return enablePushNotification;
    }
}
