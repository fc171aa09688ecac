/*
 * Singleton that runs location tracking in one of two power modes, HIGH (fine, every second) and
 * LOW (medium, every 10 s and 20 m), switching when zone events reach handleZoneEvent. Fixes come
 * from the platform LocationManager or, with the simulate preference, from a LocationEngine; a
 * recorded session can replace each fix. Every fix is logged, bounce-filtered in HIGH mode, and
 * passed to PointEngine's listeners. modeTimes and lastUpdateTime together give each mode's start
 * time and age for a 5 s hysteresis. A motion sensor and a 30 s periodic check run alongside each
 * mode, and beacons are forwarded to the BLE service or queued until it is bound.
 */
package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import au.com.melmeren.application.model.beacon.BeaconEntry;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.point.beacon.BlueDotBLEService;
import au.com.melmeren.point.beacon.BeaconListener;
import au.com.melmeren.point.net.engine.filter.AccuracyLevel;
import au.com.melmeren.point.net.engine.filter.BounceFilter;
import au.com.melmeren.point.net.engine.filter.EngineLocation;
import au.com.melmeren.point.net.engine.filter.LocationFilter;
import au.com.melmeren.point.net.engine.source.LocationEngine;
import au.com.melmeren.point.net.engine.source.SessionLocationPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class PointService implements LocationListener, BeaconListener,
        BeaconLocationListener, EventListener {


    /**
     * Fix time of the latest location per mode, keyed by the mode that was active when the fix
     * arrived.
     */
    Map<PowerMode, Long> lastLocationTimes = new HashMap<>();
    /**
     * Holds at most one entry: the running mode mapped to lastUpdateTime at the moment it started;
     * stopLocationTracking clears it, so an empty map means no mode is running.
     */
    private Map<PowerMode, Long> modeTimes = new HashMap<>();
    /**
     * The constructor sets exactly one of locationManager and networkProvider, chosen by the
     * simulate preference; every mode start checks them in this order.
     */
    private LocationManager locationManager;
    private LocationEngine networkProvider;
    /**
     * Non-null only when a session file exists; then each incoming fix is swapped for the recorded
     * location at the time elapsed since startTime.
     */
    private SessionLocationPlayer timeFilter = null;
    /**
     * Runs the 30-second PeriodicMotionCheck, the only task scheduled on it here.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(7);

    private long startTime;
    BlueDotBLEService bleService;
    /**
     * Beacons received while bleService is still null; addBeacon creates the list on first use.
     */
    ArrayList<Beacon> pendingBeacons;
    private EngineCallback2 beaconScanner;
    private MotionSensor motionSensor;
    /**
     * Reset to -1 each time motion detection starts, then set to the wall-clock time of the last
     * detected movement.
     */
    long lastMotionTime = -1;
    private DeviceIdleReceiver idleReceiver;
    private ServiceConnection bleConnection;
    private boolean detectingMotion;
    private LocationFilter locationSink;
    /**
     * Fix time (not receipt time) of the last location passed to listeners; it also stamps each
     * mode start, so getModeAge measures in location time.
     */
    private long lastUpdateTime;
    ModeState modeState;
    Context context;
    /**
     * True while a mode has live location requests; onMovement restarts tracking only when this is
     * false.
     */
    boolean updatesRequested = false;
    private RunnableScheduledFuture<?> periodicFuture;
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    private static PointService instance;
    private static final String TAG = "PointService";

    /**
     * Mode starts as NONE with an empty modeTimes, so the first HIGH or LOW zone event always
     * switches; release undoes both receiver registrations made here.
     */
    private PointService(Context aContext) {
        this.idleReceiver = new DeviceIdleReceiver(this);
        this.bleConnection = new BleServiceConnection(this);

        this.context = aContext;
        // In simulate mode locations come from a LocationEngine connected to the test server
        // address instead of the platform service.
        if (!PreferenceStore.getInstance(aContext).isTestLocationSimulate()) {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
        } else {
            networkProvider = new LocationEngine(context,this);
            networkProvider.setSocketHost(PreferenceStore.getInstance(context).getTestLocationServerIp());

        }

        // startTime is set only when playback is enabled, and getElapsedTime measures the playback
        // position from it.
        if (SessionLocationPlayer.sessionFileExists()) {
            startTime = System.currentTimeMillis();
            timeFilter = new SessionLocationPlayer();
        }

        modeState = new ModeState();
        modeState.setMode(PowerMode.NONE);
        motionSensor = MotionSensor.getInstance(aContext);

        context.registerReceiver(this.batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

        this.locationSink = new BounceFilter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
            context.registerReceiver(idleReceiver, filter);
        }
    }

    /**
     * Builds the single instance with the first caller's context; later contexts are ignored until
     * release clears the instance.
     */
    protected static PointService getInstance(Context aContext) {
        if (null == instance) {
            instance = new PointService(aContext);
        }
        return instance;

    }

    private long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Starts the sensor only when it is enabled and not already running, resetting lastMotionTime
     * so the next onMovement records fresh motion.
     */
    final void startDetectingMotion() {
        if (motionSensor.isEnabled()) {
            if (!detectingMotion) {
                SessionLogger.logData("PS startDetectingMotion()", context, false, true);
                if (null != motionSensor) {
                    lastMotionTime = -1;
                    motionSensor.start(this);
                    detectingMotion = true;
                }
            }
        }
    }

    /**
     * Schedules PeriodicMotionCheck every 30 s after a first 30 s delay; an earlier schedule is
     * cancelled and removed first, so calling this on each mode start keeps a single check
     * running.
     */
    private void startPeriodicTask() {
        if (null == periodicFuture) {
            periodicFuture = (RunnableScheduledFuture<?>) executor.scheduleAtFixedRate(
                    new PeriodicMotionCheck(this), 30 * 1000,
                    30 * 1000, TimeUnit.MILLISECONDS);
        } else {
            periodicFuture.cancel(true);
            executor.remove(periodicFuture);
            periodicFuture = (RunnableScheduledFuture<?>) executor.scheduleAtFixedRate(
                    new PeriodicMotionCheck(this), 30 * 1000,
                    30 * 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void stopDetectingMotion() {
        // stop detecting motion
        if (null != motionSensor) {
            motionSensor.stop();
        }
        detectingMotion = false;
    }

    /**
     * Leaves periodicFuture set after cancelling; startPeriodicTask then cancels it again without
     * effect before rescheduling.
     */
    private void stopPeriodicTask() {
        if (periodicFuture != null) {
            periodicFuture.cancel(true);
            executor.remove(periodicFuture);
        }
    }

    /**
     * Read from the current user model on every fix, so a new configuration applies from the next
     * update.
     */
    private boolean shouldProcessLocation() {
        boolean nResult;
        nResult = PointEngine.getInstance(context).getUserModel().isLocationFilterEnabled();
        return nResult;
    }



    /**
     * True in simulate mode (only the network provider set) or when platform fixes are replaced by
     * session playback.
     */
    final boolean isLocationUsable() {
        return (null == locationManager && null != networkProvider)
                || (null != locationManager && null != timeFilter);
    }

    /**
     * Gives -1 when the current mode has no start time, for example after stopLocationTracking
     * clears it. handleZoneEvent treats -1 as old enough to switch.
     */
    private long getModeAge() {
        return modeTimes.containsKey(modeState.getMode()) ? lastUpdateTime
                - modeTimes.get(modeState.getMode()) : -1;
    }

    /**
     * @param aMode the required mode
     * @return time of last update
     */
    public long getLastUpdateTime(PowerMode aMode) {
        // Returns the lastUpdateTime stored when aMode started, or -1 when aMode is not the
        // running mode, since modeTimes holds only the active one.
        if (modeTimes.containsKey(aMode)) {
            return modeTimes.get(aMode);
        } else {
            return -1;
        }
    }

    /**
     * Stops tracking and beacon discovery, unbinds the BLE service when bound, unregisters both
     * receivers under the same API checks used to register them, and clears the singleton so the
     * next getInstance builds a new one.
     */
    protected void release() {
        stopLocationTracking();

        if (PointEngine.getInstance(context).isBleSupported()) {
            pauseBeaconDiscovery();

            if (null != bleService) {
                context.unbindService(bleConnection);
            }
        }

        context.unregisterReceiver(this.batteryReceiver);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.unregisterReceiver(idleReceiver);
        }

        // drop reference for GC
        instance = null;
    }

    @Override
    public void onMovement(double aMotion) {
        SessionLogger.logData( "PS onMotionDetected() aM="
                + String.format("%.2f", aMotion),
                context, true, true);
        stopDetectingMotion();
        lastMotionTime = System.currentTimeMillis();
        if (!updatesRequested) {
            // stopLocationTracking leaves modeState untouched, so restartMode resumes the mode
            // that was active before tracking stopped.
            restartMode();
        } else {
            return;
        }
        if (PointEngine.getInstance(context).isBleSupported()) {
            resumeBeaconDiscovery();
        }
    }

    void bindBleService(Context aContext) {
        // BLE scanning needs API 18; the null check avoids binding again while a service is held.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                                && (null == bleService)) {
            Intent intent = new Intent(context, BlueDotBLEService.class);
            context.bindService(intent, bleConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Hands the beacon to the bound service and restarts the scanner, or queues it in
     * pendingBeacons while no service is bound.
     */
    void addBeacon(Beacon aBeacon) {
        if (null != bleService) {
            bleService.addBeacon(aBeacon);
            if (null != beaconScanner) {
                beaconScanner.start();
            }
        } else {
            if (null == pendingBeacons) {
                pendingBeacons = new ArrayList<>();
            }
            pendingBeacons.add(aBeacon);
        }
    }

    /**
     * Forwards found beacons to PointEngine's beacon listeners, filling in the platform's passive
     * last-known location when none is given; with no location at all nothing is sent.
     */
    @Override
    public void onBeaconsFound(Collection<BeaconEntry> aBeaconSet,
                               Location aLocation) {
        CopyOnWriteArrayList<BeaconListener> listeners = PointEngine
                .getInstance(context).getBeacons();
        Location locationToSend = aLocation;

        if (null == locationToSend) { // location not set
            // query the platform for last known location
            locationToSend = locationManager
                    .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        if (null != locationToSend) {
            for (BeaconListener listener : listeners) {
                listener.onBeaconsFound(aBeaconSet,
                       locationToSend);
            }
        }
    }

    /**
     * Turns off both location sources, the motion sensor and the periodic check and clears
     * modeTimes, but keeps modeState, so isInMode still reports the last mode and restartMode can
     * resume it.
     */
    void stopLocationTracking() {
        SessionLogger.logData("PS stopLocationTracking()",
                context, true, true);
        if (null != locationManager) {
            locationManager.removeUpdates(this);
        }

        if (null != networkProvider) {
            networkProvider.stop();
        }

        modeTimes.clear();
        updatesRequested = false;
        stopDetectingMotion();
        stopPeriodicTask();
    }

    @Override
    public void handleEvent(Beacon beacon) {
        if (PointEngine.getInstance(context).isBleSupported()) {
            addBeacon(beacon);
        }
    }

    /**
     * Unlike onBeaconsFound, listeners are called here even when locationToSend is still null.
     */
    @Override
    public void onBeaconsLost(Collection<BeaconEntry> aCollection,
                              Location nLocation) {
        CopyOnWriteArrayList<BeaconListener> listeners = PointEngine
                .getInstance(context).getBeacons();
        Location locationToSend = nLocation;

        if (null == locationToSend) { // location not set
            // query the platform for last known location
            locationToSend = locationManager
                    .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        for (BeaconListener listener : listeners) {
            listener.onBeaconsLost(aCollection, locationToSend);
        }
    }

    public boolean isInMode(PowerMode aMode) {
        return modeState.isMode(aMode);
    }

    /**
     * Does nothing when already HIGH; otherwise stops the old request and checks first, then asks
     * for fine updates every 1 s with no distance limit, records the start at lastUpdateTime and
     * restarts the periodic and motion checks.
     */
    void switchToHighMode() {
        if (!modeState.isMode(PowerMode.HIGH)) {
            SessionLogger.logData("SDK_Mode_High", context, true, true);

            stopLocationTracking();

            if (null != locationManager) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
                criteria.setBearingRequired(true);
                criteria.setSpeedRequired(true);
                criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
                long REF_LOCATION_MINTIME_HIGH_MS = 1 * 1000;
                float REF_LOCATION_MINDIST_HIGH_M = 0;
                locationManager.requestLocationUpdates(
                        REF_LOCATION_MINTIME_HIGH_MS, REF_LOCATION_MINDIST_HIGH_M,
                        criteria, this, context.getMainLooper());
            } else if (networkProvider != null) {
                // In simulate mode the mode reaches LocationEngine as a provider name: GPS for
                // HIGH, NETWORK for LOW.
                networkProvider.start(LocationManager.GPS_PROVIDER);
            }

            modeState.setMode(PowerMode.HIGH);
            modeTimes.clear();
            modeTimes.put(PowerMode.HIGH, lastUpdateTime);
            updatesRequested = true;
            startPeriodicTask();
            startDetectingMotion();
        }
    }

    @Override
    public void handleZoneEvent(PowerMode eventMode) {
        if (eventMode.equals(modeState.getMode())) {
            return;
        }

        double hysteresis = 5 * 1000;
        if (getModeAge() != -1 && getModeAge() < hysteresis) {
            return;
        }

        switch (eventMode) {
            case HIGH: {
                this.switchToHighMode();
                break;
            }
            case LOW: {
                this.switchToLowMode();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Mirrors switchToHighMode with medium accuracy and low power, asking for updates no more than
     * every 10 s and only after 20 m of movement.
     */
    void switchToLowMode() {
        if (!modeState.isMode(PowerMode.LOW)) {
            SessionLogger.logData("SDK_Mode_Low", context, true, true);

            stopLocationTracking();

            if (null != locationManager) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                long REF_LOCATION_MINTIME_LOW_MS = 10 * 1000;
                float REF_LOCATION_MINDIST_LOW_M = 20;
                locationManager.requestLocationUpdates(
                        REF_LOCATION_MINTIME_LOW_MS, REF_LOCATION_MINDIST_LOW_M,
                        criteria, this, context.getMainLooper());
            } else if (networkProvider != null) {
                networkProvider.start(LocationManager.NETWORK_PROVIDER);
            }

            modeState.setMode(PowerMode.LOW);
            modeTimes.clear();
            modeTimes.put(PowerMode.LOW, lastUpdateTime);
            updatesRequested = true;
            startPeriodicTask();
            startDetectingMotion();
        }
    }

    /**
     * Requests updates again for the mode already stored in modeState, without the stop step or
     * same-mode check of the switch methods; onMovement calls it only when updatesRequested is
     * false, so no earlier request is live. With NONE it returns before changing any state.
     */
    void restartMode() {
        Map<PowerMode, Long> times;
        PowerMode mode;

        switch (modeState.getMode()) {
            case HIGH:
                SessionLogger.logData( "SDK_Mode_High",
                        context, true, true);
                // turn on high
                if (null != locationManager) {
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
                    criteria.setBearingRequired(true);
                    criteria.setSpeedRequired(true);
                    criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);

                    long REF_LOCATION_MINTIME_HIGH_MS = 1 * 1000;
                    float REF_LOCATION_MINDIST_HIGH_M = 0;
                    locationManager.requestLocationUpdates(
                            REF_LOCATION_MINTIME_HIGH_MS,
                            REF_LOCATION_MINDIST_HIGH_M, criteria, this,
                            context.getMainLooper());
                } else if (networkProvider != null) {
                    networkProvider.start(LocationManager.GPS_PROVIDER);
                }

                modeTimes.clear();
                times = modeTimes;
                mode = PowerMode.HIGH;
                break;

            case LOW:
                SessionLogger.logData( "SDK_Mode_Low", context, true, true);
                // turn on low
                if (null != locationManager) {
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
                    criteria.setPowerRequirement(Criteria.POWER_LOW);
                    long REF_LOCATION_MINTIME_LOW_MS = 10 * 1000;
                    float REF_LOCATION_MINDIST_LOW_M = 20;
                    locationManager.requestLocationUpdates(
                            REF_LOCATION_MINTIME_LOW_MS,
                            REF_LOCATION_MINDIST_LOW_M,
                            criteria, this, context.getMainLooper());
                } else if (networkProvider != null) {
                    networkProvider.start(LocationManager.NETWORK_PROVIDER);
                }

                modeTimes.clear();
                times = modeTimes;
                mode = PowerMode.LOW;
                break;
            default:
                return;
        }

        // times always points at modeTimes here, giving the same single entry the switch methods
        // store.
        times.put(mode, lastUpdateTime);
        updatesRequested = true;
        startPeriodicTask();
        startDetectingMotion();
    }

    /**
     * Stops discovery and the scanner only while a BLE service is bound.
     */
    void pauseBeaconDiscovery() {
        if (null != bleService) {
            bleService.stopDiscovery();
            if (null != beaconScanner) {
                beaconScanner.stop();
            }
        }
    }

    /**
     * Restarts discovery and the scanner only while a BLE service is bound.
     */
    void resumeBeaconDiscovery() {
        if (null != bleService) {
            bleService.resumeDiscovery();
            if (null != beaconScanner) {
                beaconScanner.start();
            }
        }
    }

    @Override
    public void onLocationChanged(Location aLocation) {
        Location location = aLocation;

        if (null != timeFilter) {
            // time filters in Location Player
            long ts = getElapsedTime();
            // With playback on, the incoming fix only acts as a clock tick; the recorded location
            // at the elapsed time is used, and a null result skips the update.
            location = (Location) timeFilter.getLocationAt(ts);
        }

        // Now we have OS location or one from filter if enabled.
        if (location != null) {
            // Cache last location time for mode
            lastLocationTimes.put(modeState.getMode(), location.getTime());

            // setup a page so we can do the Rules processing
            EngineLocation page = new EngineLocation(location);

            // Only HIGH-mode fixes go through the BounceFilter; in LOW mode accept is not called,
            // so the bounce check below sees the page as constructed.
            if ((shouldProcessLocation()) && modeState.isMode(PowerMode.HIGH)) {
                locationSink.accept(page);
            }

            String accuracy = String.format("%.2f", location.getAccuracy());
            String lat = String.format("%.6f", location.getLatitude());
            String lon = String.format("%.6f", location.getLongitude());
            // Fields are lat, lon, accuracy, provider, accuracy level, debug info, speed and
            // bearing; a missing speed or bearing leaves an empty field so the column count stays
            // the same.
            String dString = "SDK_Location_Update,"
                    + lat + "," + lon + "," + accuracy + ","
                    + location.getProvider() + "," + page.getAccuracyLevel() + ", "
                    + (page.getDebugInfo() == null ? "" : page.getDebugInfo()) + ","
                    + (location.hasSpeed() ? String.format(
                            "%.2f", location.getSpeed()) : "") + ","
                    + (location.hasBearing() ? String.format(
                            "%.2f", location.getBearing())
                            : "");
            SessionLogger.logData(dString, context, true, true);

            // A bounce is still logged but stops here, so it neither advances lastUpdateTime nor
            // reaches listeners.
            if (AccuracyLevel.HighAccuracyBounce
                    .equals(page.getAccuracyLevel())) {
                return;
            }

            // Taking the fix time rather than the clock keeps mode start times and ages in
            // location time.
            lastUpdateTime = location.getTime();
            CopyOnWriteArrayList<LocationCallback> listeners = PointEngine
                    .getInstance(context).getListeners();

            LocationSampleBuilder.getInstance(context).onLocationChanged(location);
            LocationHistory.getInstance().pushLocation(location);
            for (LocationCallback listener : listeners) {
                listener.onLocationUpdate(location);
            }
        }
    }


    /**
     * Provider status and enable/disable changes are not acted on.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
