// Stand-in for Firebase's FirebaseInitProvider (com.google.firebase.provider), which the Firebase
// library declares in its manifest so that it starts with the app. With no token stored yet, it makes
// the instance id token and starts the app's com.google.firebase.INSTANCE_ID_EVENT service, which then
// hears onTokenRefresh().
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        FirebaseInstanceId.attach(context);
        if (!context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE).contains("token")) {
            FirebaseInstanceId.getInstance().getToken();
            context.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName()));
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
