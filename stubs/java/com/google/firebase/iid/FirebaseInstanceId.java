// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID): getInstance().getToken() only.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Hands out one token per install: a random id made on first use and kept in the app's
 * SharedPreferences, so it survives restarts and goes away with the app's data. The app context is
 * the running Application (ActivityThread.currentApplication(), present on devices and under
 * Robolectric). Before an Application exists there is no token and getToken() returns null, as the
 * real API does while no token is ready.
 */
public class FirebaseInstanceId {
    private static final String PREFS = "stand_in_firebase_iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
