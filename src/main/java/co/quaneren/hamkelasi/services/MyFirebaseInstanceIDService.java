/*
 * Logs the current Firebase instance token each time Firebase reports a refresh; nothing in this
 * class stores or sends the token.
 */
package co.quaneren.hamkelasi.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        Log.i("TAGAAAAAA", FirebaseInstanceId.getInstance().getToken());


    }
}
