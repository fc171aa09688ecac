package com.dalnolor.app.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import timber.log.Timber;

/**
 * Service that refresh tokens
 */
public class FirebaseTokenService extends FirebaseInstanceIdService {

    /**
     * Called when the instance ID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the event is logged, never the token value.
        Timber.d("Refreshed token");

        //Save the refreshed token
        SharedPreferences sp = getSharedPreferences("device_token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // getToken may return null, and that null is stored too. Readers must use the
        // "device_token" file and the "token" key.
        editor.putString("token", refreshedToken);
        editor.apply();
    }
}
