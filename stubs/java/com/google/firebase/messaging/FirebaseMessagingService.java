// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging): an ordinary service calling onMessageReceived(RemoteMessage).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A plain Android service registered by the app's manifest; nothing pushes to it by itself. A
 * message reaches {@link #onMessageReceived(RemoteMessage)} either by starting the service with
 * {@link RemoteMessage#toIntent()} (as the real service does, the message is handed over on a
 * worker thread, and the service stops itself once it is handled) or by calling onMessageReceived
 * on a created service directly.
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            RemoteMessage message = RemoteMessage.fromIntent(intent);
            new Thread(() -> {
                try {
                    onMessageReceived(message);
                } finally {
                    stopSelf(startId);
                }
            }).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
