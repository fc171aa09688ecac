/*
 * Coordinates start-up and shutdown of the location service as a lazily created singleton.
 * startLocationEngine checks location permission, then starts an AuthenticationRequest with this
 * object as its callback and broadcasts warnings about missing BLE, WiFi, location providers or a
 * foreground notification. start2, an EngineCallback method, obtains the ZoneRuleEngine and
 * PointService and runs startEngine once. startEngine wires RuleEngine to PointService, registers
 * a connectivity receiver, starts the configured services and uploads stored check-ins and visits.
 * Errors reach the app as local broadcasts, authentication and fatal errors stop the service, and
 * stop releases everything and clears the singleton so the next getInstance builds a new engine.
 */
package au.com.melmeren.point.net.engine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import au.com.melmeren.application.model.action.notification.Alert;
import au.com.melmeren.application.model.sensor.DeviceConfiguration;
import au.com.melmeren.application.model.visit.Visit;
import au.com.melmeren.point.BDAuthenticationError;
import au.com.melmeren.point.BDNetworkError;
import au.com.melmeren.point.BLENotAvailableError;
import au.com.melmeren.point.ForegroundNotificationNotSetError;
import au.com.melmeren.point.LocationPermissionNotGrantedError;
import au.com.melmeren.point.LocationServiceNotEnabledError;
import au.com.melmeren.point.beacon.BeaconListener;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class PointEngine implements EngineCallback {
    /**
     * Copy-on-write lists let callers add or remove listeners while others iterate, without
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<LocationCallback> listeners;
    /**
     * Created only in startLocationEngine when the device reports BLE support; until then it is
     * null.
     */
    private CopyOnWriteArrayList<BeaconListener> beaconList;
    private PointService pointService;
    private ZoneRuleEngine sessionManager;
    private static PointEngine instance;

    private Context context;
    /**
     * True until startEngine first runs, so this instance can start the engine only once.
     */
    private boolean startPending;
    private ConnectivityReceiver locationReceiver;
    private DeviceConfiguration userModel;
    private boolean bleSupported = false;

    private PointEngine(Context context) {
        this.context = context;

        startPending = true;

        listeners = new CopyOnWriteArrayList<LocationCallback>();
    }

    /**
     * Not synchronised. stop resets instance to null, so a call after stop creates a fresh engine
     * with startPending true again.
     */
    static PointEngine getInstance(Context context) {
        if (instance == null)
            instance = new PointEngine(context);

        return instance;
    }

    /**
     * Broadcasts a non-fatal error if either the network or the GPS provider is disabled; the
     * check passes only when both are on.
     */
    private void checkLocationProviders(LocationManager manager) {
        final String msg = "Location services must be enabled to provide full functionality. Please enable both GPS and network location.";
        if (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            broadcastError(new LocationServiceNotEnabledError(msg, false));
        }
    }

    //broadcast exception
    private void broadcastError(BDError error) {
        // Errors stay inside the app through LocalBroadcastManager, with the error object carried
        // as an extra that receivers read by key.
        Intent intent = new Intent("bluedot_point_service_error");
        intent.putExtra("bluedot_error", error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Exceptions from stopping are printed and swallowed, so the error paths that call this never
     * see them.
     */
    private void stopPointService() {
        try {
            ServiceManager.getInstance(context).stopPointService();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing startPending first makes a repeated start2 do nothing. pointService must already be
     * set by start2, because it is registered as the RuleEngine listener and switched to low mode
     * before the receiver is registered and stored records are uploaded.
     */
    private void startEngine() {

        if(startPending) {

            startPending = false;
            RuleEngine.getInstance(context).addListener(pointService);
            RuleEngine.getInstance(context).start();
            pointService.switchToLowMode();

            // Marks the service as started before the subservices and uploads begin.
            BlueDotPointService.isStarted = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            locationReceiver = new ConnectivityReceiver(this);
            // The receiver is kept in a field so stop can unregister it.
            context.registerReceiver(locationReceiver, filter);

            startServices();

            uploadPendingRecords();

            uploadPendingEvents();
        }
    }

    /**
     * Service class names come from PreferenceStore; each one is loaded by reflection and started
     * with an explicit Intent. Names that cannot be loaded are printed and skipped, and a null set
     * means there is nothing to start.
     */
    private void startServices() {
        Set<String> set = PreferenceStore.getInstance(context).getServices();
        if (set == null)
            return;
        for (String s : set) {
            try {
                Class<?> clazz = Class.forName(s);
                context.startService(new Intent(context, clazz));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same stored names as startServices, so the services started there are stopped here.
     */
    private void stopServices() {
        Set<String> set = PreferenceStore.getInstance(context).getServices();
        if (set == null)
            return;
        for (String s : set) {
            try {
                Class<?> clazz = Class.forName(s);
                context.stopService(new Intent(context, clazz));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API 18 and later, WiFi counts as available if either WiFi or always-on scanning is
     * enabled; on earlier versions only WiFi is checked. Any exception produces its own message.
     * Any message gets a recommendation appended and is broadcast as a non-fatal error.
     */
    private void checkWifiState() {
        String msg = null;
        try {
            WifiManager w = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                if (!w.isWifiEnabled() && !w.isScanAlwaysAvailable())
                    msg = "Both WiFi and ScanAlwaysAvailable are disabled.";
            } else {
                if (!w.isWifiEnabled())
                    msg = "WiFi is disabled.";
            }
        } catch (Exception e) {
            msg = "Unable to assess WiFi state.";
        }
        if (msg != null) {
            msg += " It is recommended to enable WiFi or ScanAlwaysAvailable to improve location accuracy.";
            broadcastError(new LocationServiceNotEnabledError(msg, false));
        }

    }

    private void checkForegroundNotification() {
        if(ServiceManager.getInstance(context).getForegroundServiceNotification() == null) {
            broadcastError(new ForegroundNotificationNotSetError());
        }
    }

    /**
     * Returns true below API 23 (M), where permissions are granted at install. From M on, both
     * fine and coarse location must be granted. If the check throws, the error is printed and the
     * result stays true.
     */
    private boolean hasLocationPermission(){

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        boolean gpsPermission = true;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {

            try {
                int coarseGPSPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                int fineGPSPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (coarseGPSPermission != PackageManager.PERMISSION_GRANTED || fineGPSPermission != PackageManager.PERMISSION_GRANTED) {
                    gpsPermission = false;
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gpsPermission;
    }

    /**
     *  Authentication failed and stop engine
     * @param error Exception
     */
    @Override
    public void onAuthenticationError(BDAuthenticationError error) {
        broadcastError(error);

        stopPointService();
    }
    /**
     *  Authentication failed and stop engine
     * @param error Exception
     */
    @Override
    public void onAuthenticationFailed(BDAuthenticationError error) {
        broadcastError(error);

        stopPointService();
    }

    /**
     * Fetches the rule engine and point service before startEngine, which needs pointService to be
     * set.
     */
    @Override
    public void start2() {

        sessionManager = ZoneRuleEngine.getInstance(context);
        pointService = PointService.getInstance(context);

        startEngine();
    }

    void addListener(LocationCallback listener) {
        listeners.add(listener);
    }

    void addBeacon(BeaconListener beac) {beaconList.add(beac);}

    void removeListener(LocationCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Stores the configuration. When a context exists and a URL is already stored, the stored URL
     * is overwritten with the model's label; with no stored URL, nothing is persisted.
     */
    void setUserModel(DeviceConfiguration userModel) {

        this.userModel = userModel;

        if(this.context != null) {
            PreferenceStore preferenceStore = new PreferenceStore(this.context);
            if(preferenceStore.getUrl() != null) {
                preferenceStore.setUrl(userModel.getLabel());
            }
        }
    }

    /**
     * Every error is broadcast; only errors flagged as fatal also stop the point service.
     */
    void handleError(BDError error) {

        broadcastError(error);
        if(error.isFatal()) {
            stopPointService();
        }
    }

    /**
     * Installs the crash reporter around the current default handler. If a LocationManager exists
     * but permission is missing, it broadcasts an error and stops. If permission is granted, it
     * starts authentication and runs the non-fatal environment checks. A missing LocationManager
     * becomes a fatal error through handleError, which stops the service.
     */
    void startLocationEngine() {

        CrashReporter crashReporter = CrashReporter.getInstance(context);
        crashReporter.install(java.lang.Thread.getDefaultUncaughtExceptionHandler());

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {

            if(!hasLocationPermission()){
                broadcastError(new LocationPermissionNotGrantedError("Permissions to use location services are not granted. Please check and request for location services permission, before authentication."));

                stopPointService();
            } else {
                AuthenticationRequest req = new AuthenticationRequest(context, this);
                req.start();
                // BLE support is recorded for isBleSupported, and the beacon listener list is
                // created only when BLE exists.
                if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    bleSupported = false;
                    broadcastError(new BLENotAvailableError());
                } else {
                    bleSupported = true;
                    beaconList = new CopyOnWriteArrayList<BeaconListener>();
                }
                checkWifiState();
                checkLocationProviders(manager);
                checkForegroundNotification();
            }
        } else {
            // manager == null
            handleError(new BDNetworkError("Unable to start location engine Error#9912", true));
        }
    }

    /**
     * Starts a CheckOutRequest for each stored check-in, then clears the stored check-ins at once
     * without waiting for the requests.
     */
    void uploadPendingRecords() {

        ArrayList<Alert> checkins = DataStore.getInstance(context).getCheckins();
        if (checkins != null && checkins.size() > 0) {
            for (Alert model : checkins) {
                CheckOutRequest request = new CheckOutRequest(context, model);
                request.start();
            }
            DataStore.getInstance(context).clearCheckins();
        }
    }

    /**
     * Same pattern for stored visits: one ReportTask each, then the stored list is cleared.
     */
    void uploadPendingEvents() {
        ArrayList<Visit> reports = DataStore.getInstance(context).getDatalogs();
        if (reports != null && reports.size() > 0) {
            for (Visit model : reports) {
                ReportTask task = new ReportTask(context, model);
                task.start();
            }
            DataStore.getInstance(context).clearDatalogs();
        }
    }

    /**
     * Unregisters the receiver, releases the point service and shuts down the session manager if
     * they were set. It then broadcasts the stopped action, stops the subservices, clears
     * ServiceManager's singletons and finally drops this instance.
     */
    void stop() {

        if (locationReceiver != null)
            context.unregisterReceiver(locationReceiver);

        if (pointService != null)
            pointService.release();
        if (sessionManager != null)
            sessionManager.shutdown();

        //notify that the service has stopped
        Intent stoppedIntent = new Intent("bluedot_point_service_stopped");
        LocalBroadcastManager.getInstance(context).sendBroadcast(stoppedIntent);

        //stop the subservices if started
        stopServices();

        //remove the singletons
        ServiceManager.serviceManagerClean();

        //clear the reference instance for PointEngine
        instance = null;

    }

    CopyOnWriteArrayList<LocationCallback> getListeners() {
        return listeners;
    }

    boolean isBleSupported() {
        return bleSupported;
    }

    CopyOnWriteArrayList<BeaconListener> getBeacons() {
        return beaconList;
    }

    /**
     * Falls back to a DefaultSdkConfig on first use, labelled with the stored URL when one exists.
     * The result is cached, so later changes to the stored URL do not reach it.
     */
    DeviceConfiguration getUserModel() {
        if(userModel == null) {
            userModel = new DefaultSdkConfig();
            if(context != null) {
                PreferenceStore preferenceStore = new PreferenceStore(context);
                if(preferenceStore.getUrl() != null) {
                    userModel.setLabel(preferenceStore.getUrl());
                }
            }
        }
        return userModel;
    }
}
