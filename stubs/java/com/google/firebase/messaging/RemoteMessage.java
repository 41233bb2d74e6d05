// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging): a data map and an optional notification.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One push message: a data map (never null, possibly empty) and a notification (title, body,
 * click action) that may be null. Built with the public constructors; {@link #toIntent()} packs it
 * into an intent for starting a {@link FirebaseMessagingService}.
 */
public class RemoteMessage {
    private static final String EXTRA_DATA = "stand_in.data";
    private static final String EXTRA_NOTIFICATION = "stand_in.notification";

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = Collections.unmodifiableMap(
                data == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(data));
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /** An intent with action com.google.firebase.MESSAGING_EVENT carrying this message; set its class or package to start the service. */
    public Intent toIntent() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : data.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        intent.putExtra(EXTRA_DATA, bundle);
        if (notification != null) {
            intent.putExtra(EXTRA_NOTIFICATION, new String[]{
                    notification.title, notification.body, notification.clickAction});
        }
        return intent;
    }

    static RemoteMessage fromIntent(Intent intent) {
        Map<String, String> data = new LinkedHashMap<>();
        Bundle bundle = intent.getBundleExtra(EXTRA_DATA);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                data.put(key, bundle.getString(key));
            }
        }
        String[] n = intent.getStringArrayExtra(EXTRA_NOTIFICATION);
        return new RemoteMessage(data, n == null ? null : new Notification(n[0], n[1], n[2]));
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String clickAction;

        public Notification(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
