/*
 * Runs once per process start, before any activity, and prepares singletons in a fixed order:
 * Timber logging, the encrypted secure preferences, then UserSession, ApiManager,
 * RequestApiController and RxBus, and finally the notification channels.
 */
package com.dalnolor.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.helpers.RxBus;
import com.orm.SugarApp;
import com.prashantsolanki.secureprefmanager.SecurePrefManagerInit;

import timber.log.Timber;

/**
 * Sets up what the screens rely on before the first one starts: logging, the secure preferences
 * behind UserSession, the API client, the event bus and the notification channels.
 */
public class FttApplication extends SugarApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // Plants the debug tree only when no tree exists, so logs are not printed twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        // Set up before UserSession.init, since the session is kept in these preferences.
        new SecurePrefManagerInit.Initializer(this).useEncryption(true).initialize();
        UserSession.init(this);
        ApiManager.init();
        RequestApiController.init();
        RxBus.init();
        createNotificationChannels();
    }

    private void createNotificationChannels() {
        // Notification channels exist only from Android 8.0 (API 26); older versions need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("channel_api", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        // Low importance, so the location service's notification makes no sound.
        manager.createNotificationChannel(new NotificationChannel("channel_service", "Location service", NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel("channel_deal", "Deals", NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel("channel_location", "Places", NotificationManager.IMPORTANCE_DEFAULT));
    }
}
