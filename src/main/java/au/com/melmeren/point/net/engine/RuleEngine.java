/*
 * Singleton that keeps a rule page, a circle around a reference fix, and for each location update
 * decides whether to download new rules, which power mode to request and which nearby beacons to
 * announce. After start it receives updates from PointEngine; updateCurrentPage reloads once a fix
 * is 70% of the radius from the centre, then sends HIGH or LOW to every EventListener from the
 * nearest fence distance and speed. Downloads run on a scheduler with a 120 s timeout; success
 * installs geometry and places and may schedule the next download, failure broadcasts an error and
 * is retried when the network returns.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.place.Place;
import au.com.melmeren.place.PlaceCollection;
import au.com.melmeren.geo.relations.PlanarGeometryRelations;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.point.BDNetworkError;
import au.com.melmeren.point.RuleDownloadError;
import au.com.melmeren.point.net.engine.filter.EngineLocation;
import au.com.melmeren.web.api.model.rules.RulesResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class RuleEngine implements RuleDownloadListener, LocationCallback {

    private static RuleEngine instance;
    private CopyOnWriteArrayList<EventListener> listeners;
    /**
     * RuleDownloadTimeout reads and clears this field directly, so it stays package-visible.
     */
    BackendUploader ruleDownloader;
    /**
     * The next periodic download set from the rules window; scheduleRuleDownload keeps only one.
     */
    private RunnableScheduledFuture<?> ruleDownloadFuture;
    private RunnableScheduledFuture<?> timeoutFuture;
    /**
     * lastPage is the previous fix seen by updateCurrentPage, used to spot a network provider;
     * pendingPage is the fix around which beacons were last announced, used for the beacon refresh
     * distance.
     */
    private EngineLocation lastPage = null;
    private EngineLocation pendingPage = null;
    /**
     * -1 until computed; resolveMode treats -1 as no page and getRefreshDelay turns any negative
     * into Long.MAX_VALUE.
     */
    private double distanceToPage = -1;
    /**
     * Starts true with no circle, so the first update triggers a download; cleared when the rules
     * hold no circle or a download fails, which stops paging reloads until a circle arrives.
     */
    private boolean hasCircle = true;

    private EngineLocation currentPage = null;
    private Circle currentCircle = null;
    private boolean lastDownloadFailed = false;
    private Context appContext;
    ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(7);
    private FenceChangeEvaluator ruleStore;
    /**
     * Set by the constructor so the first successful rules load sends the started broadcast
     * exactly once.
     */
    private boolean startNotified = false;
    private final int bufferSize;

    ZoneRuleEngine store = null;
    /**
     * Minimum gap of 60 s between a download start and a notification-triggered sync.
     */
    private final long syncIntervalMs = 1 * 60 * 1000;
    /**
     * Set when a download starts or is scheduled; the initial 0 lets the first sync through.
     */
    private long lastDownloadTime = 0;
    private Runnable timeoutTask = new RuleDownloadTimeout(this);

    /**
     * Private constructor. To construct the engine use it's
     * getInstance(Context aContext) method.
     *
     * @param aContext a {@link Context}
     */
    private RuleEngine(Context aContext) {
        store = ZoneRuleEngine.getInstance(aContext);
        listeners = new CopyOnWriteArrayList<>();
        ruleStore = FenceChangeEvaluator.getInstance(aContext);
        startNotified = true;

        // Without a context the page limit falls back to 500; otherwise it comes from preferences
        // and the application context is stored.
        int bufferSize = 500;
        if (aContext != null) {
            appContext = aContext.getApplicationContext();
            bufferSize = PreferenceStore.getInstance(aContext).getMaximumPageNumber();
        }
        this.bufferSize = bufferSize;
    }

    /**
     * Initialize the rule engine
     *
     * @param context a {@link Context}
     * @return the rule engine instance
     */
    protected static RuleEngine getInstance(Context context) {
        if (null == instance) {
            instance = new RuleEngine(context);
        }
        return instance;
    }

    /**
     * Start the rule engine
     */
    void start() {
        LocationManager lm = (LocationManager) appContext
                .getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            PreferenceStore store = PreferenceStore.getInstance(appContext);

            //Get last known location and call onLocationUpdate()
            Location lastKnownLocation = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            EngineLocation savedLocation = store.getLocation();

            //Check for a more recent location from the cache
            if (lastKnownLocation != null && lastKnownLocation.getTime() > savedLocation.getTimestamp()) {
                onLocationUpdate(lastKnownLocation);
            } else {
                updateCurrentPage(savedLocation);
            }

            // Register a listener for callbacks
            PointEngine.getInstance(appContext).addListener(this);
        } else {
            // Report any initialization error to the callback
            BDError error = new BDNetworkError("Unable to start location engine Error#9906", true);
            PointEngine.getInstance(appContext).handleError(error);
        }
    }

    /**
     * Receives callback notification of a location update
     *
     * @param lastKnownLocation Last known location
     */
    @Override
    public void onLocationUpdate(Location lastKnownLocation) {
        updateCurrentPage(new EngineLocation((lastKnownLocation)));
    }

    /**
     * Triggered when the rule downloader has obtained updated rules successfully
     *
     * @param rules a {@link RulesResponse}
     */
    @Override
    public void onRulesDownloaded(RulesResponse rules) {
        SessionLogger.logData("SDK_Ruleset_Begin, PE onRuleUpdatedSuccess()",
                appContext, true, true);
        cancelTimeoutTimer();

        lastDownloadFailed = false;
        PlaceCollection shape = rules.getRulesSet();

        // Check if a window period is returned
        if ((null != shape.getWindow()) && (null != shape.getWindow().getUpper())) {
            // The window's upper bound is in seconds: 2.5 gives 2 500 ms, while zero or negative
            // values schedule nothing.
            double period = (Double) shape.getWindow().getUpper();
            long periodMS = period > 0 ? (long) (period * 1000) : 0;

            if (periodMS > 0) {
                scheduleRuleDownload(periodMS);
            }
        }

        setCurrentGeometry(shape.getGeometry());
        onBeaconsUpdated(shape.getPlaces());

        // save current region
        if (null != rules.getConfiguration()) {
            PointEngine.getInstance(appContext).setUserModel(rules.getConfiguration());
        }

        // Clearing this lets startRuleDownload start the next download; while it is set, new
        // requests are dropped.
        ruleDownloader = null;
    }

    /**
     * Only a Circle counts as a page; any other geometry or null clears currentCircle and
     * hasCircle, stopping paging reloads. The 0.7 in the log matches the reload factor in
     * isReloadRequired.
     */
    void setCurrentGeometry(Geometry geometry) {
        Circle circle = null;
        if (geometry instanceof Circle) {
            circle = (Circle) geometry;
        }

        String pageString;
        if (null == circle) {
            pageString = "null";
            currentCircle = null;
            hasCircle = false;
        } else {
            hasCircle = true;
            currentCircle = circle;
            double lat = currentCircle.getCenter().getLatitude();
            double lon = currentCircle.getCenter().getLongitude();
            double radius = currentCircle.getRadius();
            double innerRadiusFactor = 0.7d;
            pageString = String.format("%.6f,%.6f,%.1f,%.1f", lat, lon, radius,
                    innerRadiusFactor);
        }

        SessionLogger.logData("SDK_Current_Page, page=" + pageString, appContext,
                true, true);
    }

    /**
     * Per-fix core: reload rules if needed, compute the nearest fence distance, pick a mode (HIGH
     * forced when FenceCheckoutManager wants a check-out), notify listeners, and refresh beacons
     * when beacon rules exist.
     */
    void updateCurrentPage(final EngineLocation nLastGoodOSLocation) {
        if (isReloadRequired(nLastGoodOSLocation)) {
            SessionLogger.logData("PE oLC(): reloadPage()=true", appContext, true, true);

            // All three page references are reset to this fix, so the provider and beacon checks
            // below start from the reload point.
            currentPage = nLastGoodOSLocation;
            lastPage = currentPage;
            pendingPage = currentPage;
            startRuleDownload(nLastGoodOSLocation, DownloadReason.PAGING);

            if (appContext != null) {
                // The saved location lets start reuse this page when no newer platform fix exists.
                PreferenceStore.getInstance(appContext).saveLocation(currentPage);
            }
        }

        boolean iGRFCF = FenceCheckoutManager.getInstance(appContext).shouldCheckOut(nLastGoodOSLocation);

        //Check to see if the rules within our current rules have been evaluated
        //and process any beacon rules.
        boolean iFSCE = ruleStore.isTimestampExpired(nLastGoodOSLocation.getTimestamp());

        //Trigger mode change if required
        final String LOCATION_PROVIDER_NETWORK = "network";
        // aNU is computed before lastPage is overwritten, so it compares the previous and current
        // providers; either one being network counts.
        boolean aNU = lastPage.getProvider().equals(LOCATION_PROVIDER_NETWORK) || nLastGoodOSLocation
                .getProvider().equals(LOCATION_PROVIDER_NETWORK);

        lastPage = nLastGoodOSLocation;
        PowerMode mode = PowerMode.LOW;
        String dString;
        ZoneRuleEngine store = ZoneRuleEngine.getInstance(appContext);
        distanceToPage = computeDistance(nLastGoodOSLocation);
        dString = "PE oLC(): d=" + String.format("%.2f", distanceToPage) + " ";

        if (iGRFCF) {
            dString += "iGRFCF=" + iGRFCF;

            mode = PowerMode.HIGH;
        } else {
            mode = resolveMode(distanceToPage, nLastGoodOSLocation);
        }

        SessionLogger.logData(dString, appContext, true, true);

        for (EventListener listener : listeners) {
            listener.handleZoneEvent(mode);
        }

        //Process beacon rules if there are any beacon rules and new geometry has been loaded
        if (store.hasBeaconRulesFlag()) {
            double distanceFromRefreshPage = pendingPage.distanceTo
                    (nLastGoodOSLocation);
            boolean tFEOG = !nLastGoodOSLocation.getProvider()
                    .equals(LOCATION_PROVIDER_NETWORK)
                    && (distanceFromRefreshPage >= getDistanceThreshold());

            SessionLogger.logData("PE oLC(): iFSCE=" + iFSCE + " aNU=" + aNU +
                    " tFEOG=" + tFEOG + "(d=" + distanceFromRefreshPage + ")", appContext, true, true);

            if (iFSCE || aNU || tFEOG) {
                pendingPage = nLastGoodOSLocation;
                notifyNearbyBeacons(nLastGoodOSLocation);
            }
        }
    }

    protected void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Triggered when the rules downloader failed to download updated rules
     *
     * @param errorMessage a {@link String}
     */
    @Override
    public void onRuleError(String errorMessage) {
        SessionLogger.logData("PE onRuleUpdatedFailure()", appContext, true, true);
        cancelTimeoutTimer();
        lastDownloadFailed = true;
        hasCircle = false;

        broadcastError(new RuleDownloadError(errorMessage));
        ruleDownloader = null;
    }

    /**
     * Checks to see if the rules being used are too old and if updated rules need to be refreshed from the backend.
     *
     * @param notification a remote notification from which the rules refresh criteria is calculated.
     */
    void syncIfStale(Map<String, String> notification) {
        ArrayList<Circle> circles = parseCircles(notification);
        boolean serverResourceUpdated = (circles != null) && (circles.size() > 0) && (!hasCircle || isLocationInCircles(circles));
        Date currDate = new Date();
        long currTime = currDate.getTime();
        if (serverResourceUpdated && (currTime - lastDownloadTime) > syncIntervalMs) {
            startRuleDownload(currentPage, DownloadReason.SYNC);
        }
    }

    /**
     * Skips without a context or while a download is in flight; otherwise cancels any pending
     * periodic download, arms the 120 s timeout and runs the downloader at once around
     * aRequestLocation.
     */
    private void startRuleDownload(EngineLocation aRequestLocation,
                                    DownloadReason anRdi) {
        // check app has been removed
        if (null == appContext) {
            return;
        }

        if (null != ruleDownloader) {
            return;
        }

        SessionLogger.logData("PE startRuleDownload()", appContext, true, true);

        Date currDate = new Date();
        lastDownloadTime = currDate.getTime();
        cancelRuleDownload();
        ruleDownloader = new RuleDownloader(appContext,
                this, aRequestLocation,
                -1,
                bufferSize, anRdi);

        startTimeoutTimer();
        scheduler.schedule(ruleDownloader, 0,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Stop the rule engine and free up resources
     */
    protected void destroy() {
        if (null != appContext) {
            PointEngine.getInstance(appContext).removeListener(this);
            cancelRuleDownload();
        }

        // drop references for GC
        instance = null;
    }

    /**
     * Example: with a 1 000 m circle a reload happens once a fix is 700 m or more from its centre;
     * with hasCircle true and no circle yet, every fix reloads.
     */
    boolean isReloadRequired(EngineLocation nLastGoodOSLocation) {
        return hasCircle &&
                (currentCircle == null ||
                        new EngineLocation(0, currentCircle.getCenter()
                                .getLatitude(), currentCircle.getCenter()
                                .getLongitude(), 0.0d, null)
                                .distanceTo(nLastGoodOSLocation) >= currentCircle.getRadius() * 0.7);
    }

    /**
     * This method will use the distance to the current page to
     * return an appropriate delay for the next location update. As you approach
     * the page, the refresh gets more frequent. Within 1000 metres the delay
     * is 30 seconds.
     * <p>
     * As the user's distance increases, the update rate
     * will slow in accordance with the formula:
     * <p>
     * f(d) = 30 000 + (d - 1000) * 22.5
     *
     * @return time period prior to the next scheduled location refresh
     */
    long getRefreshDelay() {
        long retval;

        // Example: 3 000 m gives 30 000 + 2 000 × 22.5 = 75 000 ms; with no distance computed the
        // delay is Long.MAX_VALUE.
        if (distanceToPage < 0) {
            retval = Long.MAX_VALUE;
        } else if (distanceToPage < 1000) {
            retval = 30 * 1000;
        } else {
            retval = (long) (30 * 1000 +
                    (distanceToPage - 1000) * 22.5);
        }

        return retval;
    }

    /**
     * Triggered when the network becomes available. it will retry the latest rules
     * download if the prior download failed
     */
    void onNetworkAvailable() {
        SessionLogger.logData(
                "PE onNetworkConnectionAvailable() "
                        + "lastRuleDownloadFail=" + lastDownloadFailed,
                appContext, true, true);

        // The flag is reset before retrying, and the retry is around currentPage, the last reload
        // point.
        if (lastDownloadFailed) {
            lastDownloadFailed = false;
            startRuleDownload(currentPage, DownloadReason.RETRY);
        }
    }

    /**
     * Replaces any earlier timeout with one that runs RuleDownloadTimeout after 120 s.
     */
    void startTimeoutTimer() {
        cancelTimeoutTimer();
        timeoutFuture = (RunnableScheduledFuture<?>) scheduler.schedule(
                timeoutTask, 120 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends the error as a local in-app broadcast carrying the BDError as an extra.
     */
    private void broadcastError(BDError anError) {
        Intent intent = new Intent("bluedot_point_service_error");
        intent.putExtra("bluedot_error", anError);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * Sends each beacon the fence store finds near the location to every listener through
     * handleEvent; PointService, for one, passes it on to its BLE service.
     */
    private void notifyNearbyBeacons(EngineLocation nLastGoodOSLocation) {
        if ((null == appContext)
                || PointEngine.getInstance(appContext).isBleSupported()) {
            ZoneRuleEngine store = ZoneRuleEngine.getInstance(appContext);
            HashSet<Beacon> beacons = store.findBeaconsNear(nLastGoodOSLocation);

            if ((beacons != null) && (beacons.size() > 0)) {
                for (Beacon beacon : beacons) {
                    for (EventListener listener : listeners) {
                        SessionLogger.logData("PE calculateDistanceToBeacons() adding "
                                + beacon.getId(), appContext, true, true);
                        listener.handleEvent(beacon);
                    }
                }
            }
        }
    }

    /**
     * LOW when the nearest fence lies beyond the safe distance plus 30 s of travel at the fix's
     * speed, otherwise HIGH; no page (-1) gives LOW. Example: safe distance 500 m and speed 10 m/s
     * give 800 m, so a fence 700 m away gives HIGH.
     */
    private PowerMode resolveMode(double aDistance, EngineLocation lastGoodOSLocation) {
        PowerMode mode = PowerMode.LOW;
        if (aDistance == -1) {
            //No page loaded
            return mode;
        } else {
            double anAGLFactor = 30;
            double distanceToSafelyGoLow = getSafeDistance();
            if (lastGoodOSLocation.getSpeed() != -1) { // If have GPS speed.
                distanceToSafelyGoLow += lastGoodOSLocation.getSpeed() * anAGLFactor;
            }
            SessionLogger.logData("PE getSDKMode(): distanceToSafelyGoLow=" + String.format("%.2f", distanceToSafelyGoLow),
                    appContext, true, true);

            if (aDistance > distanceToSafelyGoLow) {
                mode = PowerMode.LOW;
            } else {
                mode = PowerMode.HIGH;
            }
        }

        return mode;
    }

    /**
     * Keeps one pending periodic download around currentPage as it is at scheduling time; this
     * RuleDownloader is not stored in ruleDownloader, so it does not block startRuleDownload.
     */
    private void scheduleRuleDownload(long aPeriodMS) {
        SessionLogger.logData("PE scheduleRuleDownload()", appContext,
                true, true);

        if (aPeriodMS > 0) {
            Date currDate = new Date();
            // Stamping the time here makes syncIfStale count its 60 s from scheduling.
            lastDownloadTime = currDate.getTime();
            if (null == ruleDownloadFuture) {
                ruleDownloadFuture = (RunnableScheduledFuture<?>) scheduler
                        .schedule(new RuleDownloader(appContext, this, currentPage,
                                        -1, bufferSize,
                                        DownloadReason.RDI), aPeriodMS,
                                TimeUnit.MILLISECONDS);
            } else {
                ruleDownloadFuture.cancel(true);
                scheduler.remove(ruleDownloadFuture);

                ruleDownloadFuture = (RunnableScheduledFuture<?>) scheduler
                        .schedule(new RuleDownloader(appContext, this, currentPage,
                                        -1, bufferSize,
                                        DownloadReason.RDI), aPeriodMS,
                                TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Wraps the rule load between reevaluateLastLocation(true) and (false), sends the one-time
     * started broadcast, recomputes the fence distance for the last fix, binds the BLE service
     * when beacon rules exist, and announces beacons around pendingPage.
     */
    private void onBeaconsUpdated(Set<Place> nSet) {
        store.reevaluateLastLocation(true);
        store.loadRuleSet(nSet);

        if (startNotified) {
            startNotified = false;
            Intent broadcastIntent = new Intent("bluedot_point_service_started_successful");
            LocalBroadcastManager.getInstance(appContext)
                    .sendBroadcast(broadcastIntent);
        }

        distanceToPage = computeDistance(lastPage);

        if (store.hasBeaconRulesFlag()) {
            PointService service = PointService.getInstance(appContext);
            service.bindBleService(appContext);
        }

        notifyNearbyBeacons(pendingPage);

        store.reevaluateLastLocation(false);
    }

    /**
     * Stops at the first notification circle that intersects the current circle; an empty list
     * gives false.
     */
    private boolean isLocationInCircles(ArrayList<Circle> circles) {
        boolean result = false;
        for (Circle notifCircle : circles) {
            PlanarGeometryRelations geoRelations = new PlanarGeometryRelations();
            result = geoRelations.geometryIntersects((Geometry) notifCircle, (Geometry) currentCircle);
            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * Reads up to ten circles from keys meanLat0..9, meanLon0..9 and radius0..9 when the
     * identifier matches; an index with a missing or unparsable value is skipped, since
     * parseDouble throws on both. Returns null when none parse or the identifier differs.
     */
    private ArrayList<Circle> parseCircles(Map<String, String> notification) {
        ArrayList<Circle> result = null;
        if (notification.containsKey("identifier")) {
            String identifier = notification.get("identifier");
            if (identifier.equals("io.bluedot")) {
                for (int i = 0; i < 10; i++) {
                    double lat = 0.0d, lon = 0.0d, rad = 0.0d;
                    boolean validCircle = false;
                    try {
                        lat = Double.parseDouble(notification.get("meanLat" + i));
                        lon = Double.parseDouble(notification.get("meanLon" + i));
                        rad = Double.parseDouble(notification.get("radius" + i));
                        validCircle = true;
                    } catch (Exception e) {
                        validCircle = false;
                    }
                    if (validCircle) {
                        Circle circle = new Circle(lat, lon, rad);
                        if (null == result) {
                            result = new ArrayList<>();
                        }
                        result.add(circle);
                    }
                }
            }
        }
        return result;
    }

    private void cancelRuleDownload() {
        if (ruleDownloadFuture != null) {
            ruleDownloadFuture.cancel(true);
            scheduler.remove(ruleDownloadFuture);
        }
    }

    /**
     * Distance from the location to the nearest fence in the loaded rules, taken from the fence
     * store.
     */
    private double computeDistance(EngineLocation location) {
        ZoneRuleEngine store = ZoneRuleEngine.getInstance(appContext);
        return store.nearestFenceDistance(location);
    }

    private double getSafeDistance() {
        return PointEngine.getInstance(appContext).getUserModel().getMinSafeDistance();
    }

    private double getDistanceThreshold() {
        return PointEngine.getInstance(appContext).getUserModel().getBeaconRefreshDistance();
    }

    /**
     * Called on success, on error and before arming a new timeout, so at most one timeout is
     * pending.
     */
    void cancelTimeoutTimer() {
        if (timeoutFuture != null) {
            timeoutFuture.cancel(true);
            scheduler.remove(timeoutTask);
        }
    }
}
