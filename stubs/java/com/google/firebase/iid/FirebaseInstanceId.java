// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid); no Firebase server here, so the
// token is a random UUID made once and kept in the app's private preferences. The app's context comes
// from the Firebase services when they are created; until then getToken() returns null.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static volatile Context sContext;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Called by the Firebase service stand-ins with their context. */
    public static void attach(Context context) {
        sContext = context.getApplicationContext();
    }

    public synchronized String getToken() {
        Context context = sContext;
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
