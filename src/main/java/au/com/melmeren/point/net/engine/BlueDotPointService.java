/*
 * Background service that starts the location engine when created, runs in the foreground when the
 * platform check passes and a notification is available, and picks sticky or non-sticky restart
 * from the start intent. On destroy it stops the engine, unregisters the service manager's
 * receiver, clears the checkout cache and closes the session log. Session begin and end markers,
 * with battery levels, bracket each run in that log.
 */
package au.com.melmeren.point.net.engine;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import au.com.melmeren.point.net.engine.util.BatteryUtils;

/**
 * <p>{@link Service} that provides background tracking capability. It starts {@link PointEngine} and,
 * where required, runs in the foreground with the notification from
 * {@link ServiceManager#getForegroundServiceNotification()}.</p>
 */
public final class BlueDotPointService extends Service {

    public static final String SERVICE_STARTED_SUCCESSFUL = "bluedot_point_service_started_successful";
    public static final String SERVICE_ERROR = "bluedot_point_service_error";
    public static final String SERVICE_STOPPED = "bluedot_point_service_stopped";
    public static final String EXTRA_ERROR = "bluedot_error";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public static final String TAG = "BlueDotPointService";
    private static final int FOREGROUND_NOTIFICATION_ID = 10001;

    /**
     * isStarted and isSticky are static, so their values are shared with other classes in the
     * package and outlive a single service instance.
     */
    static boolean isStarted;
    static boolean isSticky;
    private PointEngine controlEngine;

    /**
     * Tracks whether startForeground succeeded, so stopForeground runs only when a foreground
     * notification was actually shown.
     */
    private static boolean isForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = false;
        ServiceManager.getInstance(this).registerReceiver();
        controlEngine = PointEngine.getInstance(getApplicationContext());
        // The engine is a singleton built from the application context, so it does not hold this
        // service as its context.
        controlEngine.startLocationEngine();
        showForegroundNotification();
        Log.i(TAG, "Lumen service created.");
    }

    private void hideForegroundNotification() {
        if (!isForeground) {
            return;
        }
        stopForeground(true);
        isForeground = false;
    }

    private boolean isAndroidO() {

        // Levels below 25 return false and levels above 25 return true; only level 25 reaches the
        // reflective check below.
        if (Build.VERSION.SDK_INT < 25) {
            return false;
        }

        if (Build.VERSION.SDK_INT > 25) {
            return true;
        }
        // on API 25 only a preview build with a positive PREVIEW_SDK_INT counts
        try {
            // PREVIEW_SDK_INT is read reflectively, and a missing or inaccessible field is treated
            // as false rather than thrown.
            int previewSdk = Build.VERSION.class.getField("PREVIEW_SDK_INT").getInt(null);
            if (previewSdk > 0) {
                return true;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return false;
        }
        return false;
    }

    private void showForegroundNotification() {
        if (!isAndroidO()) {
            return;
        }

        Notification notification = ServiceManager.getInstance(this)
                .getForegroundServiceNotification();

        // Without a notification from ServiceManager, startForeground is skipped and the service
        // stays in the background.
        if (notification != null) {
            startForeground(FOREGROUND_NOTIFICATION_ID, notification);
            isForeground = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * <p>
     * Starts as sticky when running in background mode or when restarted by the system
     * without an intent, otherwise as not sticky.
     * </p>
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The session-begin and battery entries are written only for explicit starts, not for
        // system restarts that pass a null intent.
        if (intent != null) {

            SessionLogger.logData("SDK_Session_Begin", this,true, true);
            SessionLogger.logData("SDK_Device_Battery_Level_Begin,"
                    + BatteryUtils.batteryLevel(this), this, true, true);

            if (intent.getBooleanExtra(EXTRA_BACKGROUND_MODE, false)) {
                isSticky = true;
                Log.i(TAG, "Lumen service started as STICKY");
                return START_STICKY;
            } else {
                isSticky = false;
                Log.i(TAG, "Lumen service started as NOT_STICKY");
                return START_NOT_STICKY;
            }
        } else {
            // A null intent means the system restarted the service after it was killed, so it
            // stays sticky to keep being restarted.
            isSticky = true;
            Log.i(TAG, "Lumen service started as STICKY");
            return START_STICKY;
        }
    }

    /**
     * @see Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        SessionLogger.logData("BDPS onDestroy() " + SessionLogger.getCallerStack(10), this, true, true);
        // The foreground notification is removed before super.onDestroy and before the engine
        // stops.
        hideForegroundNotification();
        super.onDestroy();

        if (controlEngine != null) {
            controlEngine.stop();
        }

        isStarted = false;

        ServiceManager.getInstance(this).unRegisterReceiver();
        DataStore.getInstance(this).clearCheckoutCache();
        SessionLogger.logData("SDK_Device_Battery_Level_End,"
                + BatteryUtils.batteryLevel(this), this, true, true);
        SessionLogger.logData("SDK_Session_End", this, true, true);
        // Closing the session comes last, so the battery and session-end entries above are written
        // before the log is closed.
        SessionLogger.closeSession();
        Log.i(TAG, "Lumen service destroyed.");
    }

}
