/*
 * Constant names for a push message extra and the new-push-event action.
 */
package com.daldetor.letitguide.views.fragments.quickblox.gcm;

public interface GcmConsts {
    String EXTRA_GCM_MESSAGE = "message";
    String ACTION_NEW_GCM_EVENT = "new-push-event";
}
