package com.daldetor.letitguide.views.fragments.quickblox.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives a chat push (the intent extra GcmConsts.EXTRA_GCM_MESSAGE), lets the subclass show it
 * and re-broadcasts it inside the app as GcmConsts.ACTION_NEW_GCM_EVENT.
 */
public abstract class CoreGcmPushListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries nothing to show or broadcast; the service still stops below.
        if (intent != null) {
            // Null when the extra is absent; it is passed to the subclass and the broadcast as it
            // is.
            String message = intent.getStringExtra(GcmConsts.EXTRA_GCM_MESSAGE);
            showNotification(message);
            Intent event = new Intent(GcmConsts.ACTION_NEW_GCM_EVENT);
            event.putExtra(GcmConsts.EXTRA_GCM_MESSAGE, message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(event);
        }
        // Stops only if no later start has come in. START_NOT_STICKY keeps the system from
        // restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected abstract void showNotification(String message);
}
