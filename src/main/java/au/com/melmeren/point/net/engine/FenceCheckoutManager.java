/*
 * Keeps two in-memory lists of pending checkout records, one for fences and one for beacons,
 * loaded from the device data store when the singleton is built and written to or deleted from
 * that store as records are added or checked out. Location fixes enter through verifyCheckOut,
 * which turns each fix into a circle and counts, per trigger, fixes that miss the fence; after
 * enough misses and enough distance the record is checked out. onBeaconsLost checks out beacon
 * records as soon as their beacon is reported lost. onCheckIn re-attaches the currently checked-in
 * places to the records and checks out, using the last known passive location, every record left
 * without one. A checkout starts a CheckOutRequest, deletes the stored record and notifies the
 * application listeners.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import au.com.melmeren.application.model.action.ApplicationNotificationAction;
import au.com.melmeren.application.model.action.notification.CheckOutNotification;
import au.com.melmeren.application.model.action.notification.CheckInNotification;
import au.com.melmeren.application.model.sensor.DeviceConfiguration;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.beacon.BeaconEntry;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.application.model.trigger.spatial.BeaconTrigger;
import au.com.melmeren.application.model.trigger.spatial.FenceTrigger;
import au.com.melmeren.geometry.geodesy.PlanarGeodeticCalculator;
import au.com.melmeren.geo.relations.GeometryRelations;
import au.com.melmeren.geo.relations.PlanarGeometryRelations;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.net.engine.filter.EngineLocation;
import au.com.melmeren.rules.criteria.RuleTarget;
import au.com.melmeren.place.Place;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Decides when the stored checkout records are checked out, based on location and beacon
 * updates. The records are kept in the device data store.
 *
 */
final class FenceCheckoutManager {

    /**
     * Number of fence misses before a fence may be checked out; updateStableLocation also uses it
     * as the count of accurate fixes it needs before moving lastCheckoutTime.
     */
    private final int maxCheckoutAttempts = 5;
    /**
     * The checkout distance is this times the accuracy radius, so a 25 m accuracy needs 100 m
     * unless the configured minimum distance is larger.
     */
    private final double radiusMultiplier = 4.0;
    /**
     * Compared with whole minutes since check-in in checkOutWithLastLocation; older records send
     * no checkout request.
     */
    private final double maxCheckoutAgeMinutes = 1440.0; // 24 hours
    private static final String LOG_TAG = "m";

    /**
     * Pending fence records; created by loadCheckoutRecords and set to null only by clear.
     */
    private ArrayList<FenceRuleSet> checkOutFences = null;
    private ArrayList<FenceRuleSet> checkOutBeacons = null;
    /**
     * Serialises access to the data store's checkout cache in persistRecord, deleteRecord and
     * loadCheckoutRecords.
     */
    private Object lock = new Object();
    /**
     * Accurate fixes counted by updateStableLocation since its last reset.
     */
    private int stableLocationCount = 0;
    /**
     * Fence misses per trigger; a missing key counts as zero.
     */
    private Map<RuleTarget, Integer> attemptCounts = null;
    /**
     * Timestamp in milliseconds of the last fix accepted as stable; shouldCheckOut measures its
     * age from here.
     */
    private long lastCheckoutTime = 0;
    private static FenceCheckoutManager instance;
    /**
     * The most recent fix passed to verifyCheckOut.
     */
    private EngineLocation lastLocation = null;

    private Context context;

    /**
     * Constructor that give it instance the context to be used
     *
     * @param context the application context
     */
    private FenceCheckoutManager(Context context) {
        this.context = context;
        this.attemptCounts = new ConcurrentHashMap<RuleTarget, Integer>();
        // Creates both lists, so they are non-null from here until clear.
        loadCheckoutRecords();
    }

    /**
     * The new record holds only the stored notification; places, triggers and spatial objects are
     * added later through attachToRecord.
     */
    private FenceRuleSet createRecord(CheckInNotification ruleSet) {
        FenceRuleSet newRuleSet = new FenceRuleSet();
        newRuleSet.setRuleSet(ruleSet);
        return newRuleSet;
    }

    /**
     * @param context the application context
     * @return the current instance of this class
     */
    public static FenceCheckoutManager getInstance(Context context) {
        // Lazily created and not synchronized; the instance keeps the context of the first caller.
        if (instance == null) {
            instance = new FenceCheckoutManager(context);
        }
        return instance;
    }

    /**
     * Collects the places of the fence records that no longer intersect the given circle.
     *
     * @param circle the location with its accuracy as radius
     * @param timestamp of the location
     * @param sourceName the provider of the location
     * @param doCheckOut whether the checkout is also sent, only when far enough from the fence
     * @return the places checked out, or null
     */
    private synchronized ArrayList<Place> collectIntersectingCheckouts(Circle circle,
                                                                       long timestamp, String sourceName, boolean doCheckOut) {
        // Stays null when no record is checked out, so callers get null rather than an empty list.
        ArrayList<Place> events = null;
        if (checkOutFences != null) {
            Iterator<FenceRuleSet> it = checkOutFences.iterator();
            while (it.hasNext()) {
                FenceRuleSet record = it.next();
                // Records that onCheckIn has not yet given a place, trigger and spatial object are
                // left untouched.
                if (!record.hasAllSets()) {
                    continue;
                }
                // Only the first trigger and the first spatial object of a record are tested.
                RuleTarget trigger = (RuleTarget) record.getBeacons().iterator().next();
                ISpatialObject linkedObject = (ISpatialObject) record.getSpatialObjects().iterator().next();
                Geometry polygon = linkedObject.getGeometry();
                GeometryRelations<PlanarGeodeticCalculator> relations = new PlanarGeometryRelations();
                // The circle's radius is the fix accuracy, so a fix touching the fence only within
                // its error margin still counts as inside.
                boolean isIntersecting = relations.geometryIntersects(polygon, circle);
                SessionLogger.logData("COE is Intersecting: " + ((FenceTrigger) trigger).initKeys().getName() + " => " +
                        isIntersecting, context, false, true);
                // A miss raises the trigger's count by one, e.g. from 3 to 4.
                if (!isIntersecting) {
                    int attemptCount = 0;
                    if (attemptCounts.containsKey(trigger)) {
                        attemptCount = attemptCounts.get(trigger);
                    }
                    attemptCount++;
                    attemptCounts.put(trigger, attemptCount);
                    SessionLogger.logData("COE Fence attempt count: " + attemptCounts.get(trigger),
                            context, false, true);
                    // On the fifth miss the distance test decides; until then nothing is checked
                    // out.
                    if (attemptCount >= maxCheckoutAttempts) {
                        double minDistanceForCheckout = getMinDistanceForCheckout();
                        // Example: accuracy 20 m gives rad 80; with a configured minimum of 150 m
                        // rad becomes 150, and a distance of 120 m then fails the test.
                        double distance = relations.geometryDistance(circle, polygon);
                        double rad = radiusMultiplier * circle.getRadius();

                        // Use the larger of the configured minimum distance and the scaled radius
                        if (minDistanceForCheckout > rad) {
                            rad = minDistanceForCheckout;
                        }

                        SessionLogger.logData("COE minDistanceForCheckout: " + rad,
                                context, false, true);
                        boolean checkout = false;
                        // Without doCheckOut the distance is ignored and the record is reported
                        // and dropped from the list, but no request is sent and the stored record
                        // stays.
                        if (!doCheckOut || (doCheckOut && distance >= rad)) {
                            checkout = true;
                        }
                        if (checkout) {
                            SessionLogger.logData("SDK_Fence_Checkout," + ((FenceTrigger) trigger).initKeys().getName()
                                    + "," +
                                    ((FenceTrigger) trigger).initKeys().getID() + "," + rad + "," + distance, context, false, true);
                            if (events == null) {
                                events = new ArrayList<Place>();
                            }
                            events.addAll(record.getFences());
                            if (doCheckOut) {
                                // Uses the most recent fix given to verifyCheckOut, which is the
                                // same location as the circle.
                                checkOutFence(record, lastLocation);
                            }
                            // Removing through the iterator keeps the loop valid, and dropping the
                            // count lets a re-added trigger start from zero.
                            attemptCounts.remove(trigger);
                            it.remove();
                        } else {
                            // A near miss after five misses resets the count, so five more misses
                            // are needed before the distance is tested again.
                            resetAttempts(trigger);
                        }
                    }
                } else {
                    // Any intersecting fix resets the count, so only misses in a row lead to a
                    // checkout.
                    resetAttempts(trigger);
                }
            }
        }
        return events;
    }

    /**
     * Stores zero instead of removing the key.
     */
    private void resetAttempts(RuleTarget trigger) {
        attemptCounts.put(trigger, 0);
    }

    private void attachToRecord(FenceRuleSet current, Place fence,
                                RuleTarget trigger, ISpatialObject linkedObject) {
        current.addBeacon(trigger);
        current.addFence(fence);
        current.addSpatialObject(linkedObject);
    }

    /**
     * Minutes since check-in are rounded up, so 90 seconds gives 1.5 and then 2; this value is
     * passed to the listeners.
     */
    private void checkOutFence(FenceRuleSet record, EngineLocation location) {
        long checkinTime = record.getRuleSet().getCheckinTime().getTime().getTime();
        int expectedTime = (int) Math.ceil((location.getTimestamp() - checkinTime) /
                60000.0F);
        CheckOutNotification checkout = new CheckOutNotification();
        CheckInNotification item = record.getRuleSet();
        if (item != null) {
            checkout.setRecordId(item.getRecordId());
            checkout.setCheckinTime(new Date(location.getTimestamp()));
            checkout.setCheckoutTime(new Date(location.getTimestamp()));

            (new CheckOutRequest(context, checkout)).start();
        }

        // The stored record is deleted whether or not the request succeeds; CheckOutRequest stores
        // the checkout again on its own failure.
        deleteRecord(record);

        if (item == null) {
            return;
        }
        // Listeners are notified only for records that onCheckIn has given a place, trigger and
        // spatial object.
        if (record != null && record.hasAllSets()) {
            ZoneRuleEngine engine = ZoneRuleEngine.getInstance(context);
            ZoneInfo zoneInfo = engine.findZone(item.getZoneKey());
            // The first spatial object is taken as the fence given to every listener.
            Fence fence = (Fence) record.getSpatialObjects().iterator().next();
            // notify App of Fence Checking out
            CopyOnWriteArrayList<ApplicationNotificationListener> listeners =
                    ServiceManager.getInstance(context).getApplicationNotificationListeners();
            for (Place place : record.getFences()) {
                // Places without a fence type are skipped; each listener is called once per
                // remaining place.
                ApplicationNotificationAction metadata = ZoneConverter.findFenceType(place);
                if (metadata != null) {
                    for (ApplicationNotificationListener listener : listeners) {
                        listener.onCheckedOutFromFence(fence, zoneInfo, expectedTime,
                                metadata.getInfo());
                    }
                }
            }
        }
    }

    /**
     * Works like checkOutFence, but the first spatial object is converted to BeaconInfo and
     * listeners get onCheckedOutFromBeacon.
     */
    private void checkOutBeacon(FenceRuleSet record, EngineLocation location) {
        long checkinTime = record.getRuleSet().getCheckinTime().getTime().getTime();
        int expectedTime = (int) Math.ceil((location.getTimestamp() - checkinTime) /
                60000.0F);

        CheckOutNotification checkout = new CheckOutNotification();
        CheckInNotification item = record.getRuleSet();
        if (item != null) {
            checkout.setRecordId(item.getRecordId());
            checkout.setCheckinTime(new Date(location.getTimestamp()));
            checkout.setCheckoutTime(new Date(location.getTimestamp()));
            (new CheckOutRequest(context, checkout)).start();
        }
        deleteRecord(record);

        if (item == null) {
            return;
        }

        if (record != null && record.hasAllSets()) {
            ZoneRuleEngine engine = ZoneRuleEngine.getInstance(context);
            ZoneInfo zoneInfo = engine.findZone(item.getZoneKey());
            Beacon beacon = (Beacon) record.getSpatialObjects().iterator().next();
            BeaconInfo beaconInfo = ZoneConverter.toBeaconInfo(beacon);
            // notify App of Beacon Checking out
            CopyOnWriteArrayList<ApplicationNotificationListener> listeners =
                    ServiceManager.getInstance(context).getApplicationNotificationListeners();
            for (Place place : record.getFences()) {
                ApplicationNotificationAction metadata = ZoneConverter.findFenceType(place);
                if (metadata != null) {
                    for (ApplicationNotificationListener listener : listeners) {
                        listener.onCheckedOutFromBeacon(beaconInfo, zoneInfo,
                                expectedTime, metadata.getInfo());
                    }
                }
            }
        }
    }

    /**
     * Fixes whose accuracy value is above this threshold are ignored by verifyCheckOut and
     * updateStableLocation.
     */
    private double getAccuracyThreshold() {
        PointEngine settings = PointEngine.getInstance(context);
        DeviceConfiguration point =  settings.getUserModel();
        return point.getAccuracyThreshold();
    }

    private void persistRecord(FenceRuleSet record) {
        if (context == null) {
            return;
        }
        synchronized (lock) {
            try {
                // The notification is stored, not the attached places, so after a reload the
                // records must be filled again by onCheckIn.
                DataStore.getInstance(context).storeCheckoutCache(record.getRuleSet());
            } catch (StoreException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The configured value is in seconds, e.g. 300 gives 300000 ms; 60000 ms is returned only when
     * reading the configuration throws.
     */
    private double getMaxCheckoutAgeMillis() {
        double maxAge = 60000.0;
        try {
            PointEngine settings = PointEngine.getInstance(context);
            DeviceConfiguration point =  settings.getUserModel();
            return point.getMaxCheckoutAgeSeconds() * 1000.0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return maxAge;
    }

    private void deleteRecord(FenceRuleSet record) {
        if (context == null) {
            return;
        }

        synchronized (lock) {
            // Records are removed from the store by their record id.
            DataStore.getInstance(context).deleteCheckoutCache(record.getRuleSet().getRecordId());
        }
    }

    private double getMinDistanceForCheckout() {
        PointEngine settings = PointEngine.getInstance(context);
        DeviceConfiguration point =  settings.getUserModel();
        return point.getMinDistance();
    }

    /**
     * Uses the passive provider's last known location, so no new fix is requested and nothing
     * happens when none is cached.
     */
    private void checkOutWithLastLocation(FenceRuleSet ruleSet) {
        if (context == null || ruleSet == null) {
            return;
        }

        CheckInNotification item = ruleSet.getRuleSet();
        if (item != null) {
            LocationManager manager = (LocationManager) context.getSystemService(
                    Context.LOCATION_SERVICE);
            if (manager == null) {
                return;
            }

            Location location =
                    manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            // A record without a check-in time cannot give the elapsed minutes, so it is skipped.
            if (location == null || item.getCheckinTime() == null ||
                    item.getCheckinTime().getTime() == null) {
                return;
            }
            EngineLocation loc = new EngineLocation(location);
            long checkinTime = item.getCheckinTime().getTime().getTime();
            int expectedTime = (int) Math.ceil((loc.getTimestamp() - checkinTime) /
                    60000.0F);
            // Example: a check-in 30 minutes before the fix gives 30, below 1440, so the record is
            // checked out; a record with both ids takes both branches.
            if (expectedTime < maxCheckoutAgeMinutes) {
                if (isFenceRecord(ruleSet)) {
                    checkOutFence(ruleSet, loc);
                }
                if (isBeaconRecord(ruleSet)) {
                    checkOutBeacon(ruleSet, loc);
                }
            }
        }
    }

    private boolean isHighAccuracyAvailable() {
        // Without a context the high power mode is assumed.
        return context != null ? PointService.getInstance(context).isInMode(PowerMode.HIGH) : true;
    }

    /**
     * A fence record is one with a non-empty fence id; isBeaconRecord applies the same test to the
     * beacon id.
     */
    private boolean isFenceRecord(FenceRuleSet ruleSet) {
        CheckInNotification records = ruleSet.getRuleSet();
        if (records != null) {
            String fenceId = records.getFenceId();
            return (fenceId != null && fenceId.length() > 0);
        }
        return false;
    }

    private boolean isBeaconRecord(FenceRuleSet ruleSet) {
        CheckInNotification records = ruleSet.getRuleSet();
        if (records != null) {
            String beaconId = records.getBeaconId();
            return (beaconId != null && beaconId.length() > 0);
        }
        return false;
    }

    /**
     * @param location the new location
     * @param isFirst whether the checkout is also sent
     * @return the places checked out, or null
     */
    ArrayList<Place> verifyCheckOut(EngineLocation location, boolean isFirst) {
        SessionLogger.logData("COE verifyCheckOut(): fences in checkout: " +
                (checkOutFences == null ? " is null" : checkOutFences.size()), context , false, true);

        // Stored before the early returns, so checkOutFence always sees the fix that produced the
        // current circle.
        this.lastLocation = location;

        // Fixes taken outside high power mode or with poor accuracy change no miss counts and
        // return null.
        if (checkOutFences == null || checkOutFences.isEmpty() || !isHighAccuracyAvailable()
                || location.getAccuracy() > getAccuracyThreshold()) {
                return null;
        }
        // The circle is centred on the fix with the accuracy as radius.
        Geometry polygon = new Circle(location.getPoint(), location.getAccuracy());
        return collectIntersectingCheckouts((Circle) polygon, location.getTimestamp(),
                location.getProvider(), isFirst);
    }

    /**
     * @param beacons  that triggered the checkout
     * @param provider the location used for the checkout
     * @param isFirst whether the checkout is also sent
     * @return an arraylist of places
     */
    ArrayList<Place> onBeaconsLost(Collection<BeaconEntry> beacons, Location provider, boolean isFirst) {
        SessionLogger.logData("COE onBeaconsLost(): beacons in checkout: " +
                (this.checkOutBeacons == null ? " is null" : this.checkOutBeacons.size()), context, false, true);

        ArrayList<Place> events = null;
        if (this.checkOutBeacons != null) {
            for (Iterator<FenceRuleSet> it = checkOutBeacons.iterator(); it.hasNext(); ) {

                FenceRuleSet record = it.next();
                if (!record.hasAllSets()) {
                    continue;
                }
                // Only the first trigger of a record is compared with the lost beacons.
                BeaconTrigger trigger = (BeaconTrigger) record.getBeacons().iterator().next();

                if (trigger != null) {
                    Beacon beacon =
                            trigger.initKeys();
                    if (beacon != null) {
                        for (BeaconEntry entry : beacons) {
                            // Unlike fences, a beacon record is checked out on the first report of
                            // its beacon being lost, without counting misses.
                            if (entry.getBeacon().equals(beacon)) {
                                SessionLogger.logData("SDK_Beacon_Checkout," +
                                        beacon.getName()
                                        + "," + beacon.getID(), context, false, true);
                                if (events == null) {
                                    events = new ArrayList<Place>();
                                }
                                events.addAll(record.getFences());
                                // Without isFirst the places are reported and the record is
                                // dropped from the list, but no request is sent and the stored
                                // record stays.
                                if (isFirst) {
                                    checkOutBeacon(record, new EngineLocation(provider));
                                }
                                it.remove();
                            }
                        }
                    }
                }
            }
        }

        return events;
    }

    /**
     * Clears all checkout records and drops the current instance
     */
    void clear() {
        // Empties and drops all lists and the miss counts; the store is not touched, so the next
        // getInstance reloads the stored records.
        if (checkOutFences != null) {
            checkOutFences.clear();
            checkOutFences = null;
        }
        if (checkOutBeacons != null) {
            checkOutBeacons.clear();
            checkOutBeacons = null;
        }
        if (attemptCounts != null) {
            attemptCounts.clear();
            attemptCounts = null;
        }
        instance = null;
    }

    /**
     * @param record with information about the Checkout
     */
    void addCheckoutFence(FenceRuleSet record) {
        SessionLogger.logData("COE addCheckoutFence()", context, false, true);
        // Adds the record to memory and to the store, so it is reloaded by the next instance.
        checkOutFences.add(record);
        persistRecord(record);
    }

    /**
     * Attaches the checked-in places to the matching checkout records and checks out the
     * records that are left without a place.
     *
     * @param places the checked-in places
     * @param checkouts receives, per fence id, the check-in time plus one day
     */
    void onCheckIn(Set<Place> places, Map<String, Long> checkouts) {

        // Nothing to match when both lists are empty; the checkouts map is then left unchanged.
        if (checkOutFences.size() == 0 && checkOutBeacons.size() == 0) {
            return;
        }

        // Clears earlier attachments so records whose place is no longer checked in end up without
        // one below.
        for (FenceRuleSet record : checkOutFences) {
            record.clear();
        }

        for (FenceRuleSet record : checkOutBeacons) {
            record.clear();
        }

        for (Place place : places) {
            String fenceId = ZoneConverter.getFenceId(place);

            // Each trigger of a place is matched against the records of its own kind, fence
            // triggers by fence id and beacon triggers by beacon id.
            for (RuleTarget trigger : ZoneConverter.getBeacons(place)) {
                if (trigger instanceof FenceTrigger) {
                    Fence fence = ((FenceTrigger) trigger).initKeys();

                    for (FenceRuleSet record : checkOutFences) {
                        if (!isFenceRecord(record)) {
                            continue;
                        }

                        if (record.getRuleSet().getFenceId().equals(fence.getID())) {
                            attachToRecord(record, place, trigger, trigger.getSpatialObject());
                            // Stores the check-in time plus 86400000 ms, one day, keyed by the
                            // place's fence id; a check-in at 1000 ms gives 86401000.
                            checkouts.put(fenceId, record.getRuleSet().getCheckinTime().getTime()
                                    .getTime() + 86400000L);
                        }
                    }
                }

                if (trigger instanceof BeaconTrigger) {
                    Beacon beacon =
                            ((BeaconTrigger) trigger).initKeys();

                    for (FenceRuleSet record : checkOutBeacons) {
                        if (!isBeaconRecord(record)) {
                            continue;
                        }

                        if (record.getRuleSet().getBeaconId().equals(beacon.getID())) {
                            attachToRecord(record, place, trigger, trigger.getSpatialObject());
                            checkouts.put(fenceId, record.getRuleSet().getCheckinTime().getTime()
                                    .getTime() + 86400000L);
                        }
                    }
                }
            }
        }

        // Records that matched no checked-in place are checked out with the last known location
        // and removed from memory.
        Iterator<FenceRuleSet> it = checkOutFences.iterator();
        while (it.hasNext()) {
            FenceRuleSet record = it.next();
            if (!record.hasAllSets()) {
                checkOutWithLastLocation(record);
                it.remove();
            }
        }

        it = checkOutBeacons.iterator();
        while (it.hasNext()) {
            FenceRuleSet record = it.next();
            if (!record.hasAllSets()) {
                checkOutWithLastLocation(record);
                it.remove();
            }
        }
    }

    /**
     * Updates the stable location time and tells whether enough time has passed since it.
     *
     * @param loc the new location
     * @return true when fence records exist and the maximum checkout age has been reached
     */
    boolean shouldCheckOut(EngineLocation loc) {
        // Called first, so when it accepts this fix lastCheckoutTime becomes this fix's timestamp
        // and the age below is zero.
        updateStableLocation(loc);
        if (checkOutFences.size() > 0) {
            // Example: with a 60 second setting, lastCheckoutTime 1000000 and a fix at 1060000
            // give 60000 ms, which returns true.
            long ageMs = loc.getTimestamp() - lastCheckoutTime;
            if (ageMs >= getMaxCheckoutAgeMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * In high power mode with fence records, only accurate fixes count, and the fifth one moves
     * lastCheckoutTime and resets the count; inaccurate fixes return without resetting it.
     */
    private void updateStableLocation(EngineLocation loc) {
        if (isHighAccuracyAvailable()) {
            if (!checkOutFences.isEmpty()) {
                if (loc.getAccuracy() > getAccuracyThreshold()) {
                    return;
                }
                stableLocationCount++;
                if (stableLocationCount < maxCheckoutAttempts) {
                    return;
                }
            }
            // Without fence records every fix in high power mode moves lastCheckoutTime; outside
            // high power mode the time is kept and the count reset.
            lastCheckoutTime = loc.getTimestamp();
        }
        stableLocationCount = 0;
    }

    /**
     * @param record with information about the Checkout
     */
    void addCheckoutBeacon(FenceRuleSet record) {
        SessionLogger.logData("COE addCheckoutBeacon()", context, false, true);
        checkOutBeacons.add(record);
        persistRecord(record);
    }

    /**
     * Stored records with neither a fence id nor a beacon id are not kept in memory; a record with
     * both goes to the fence list only.
     */
    private void loadCheckoutRecords() {

        checkOutFences = new ArrayList<FenceRuleSet>();
        checkOutBeacons = new ArrayList<FenceRuleSet>();

        if (context != null) {
            synchronized (lock) {
                ArrayList<CheckInNotification> ruleSets = DataStore.getInstance(context).getCheckoutCache();
                if (ruleSets != null && ruleSets.size() > 0) {
                    for (CheckInNotification ruleSet : ruleSets) {
                        FenceRuleSet record = createRecord(ruleSet);
                        if (isFenceRecord(record)) {
                            checkOutFences.add(record);
                        } else if (isBeaconRecord(record)) {
                            checkOutBeacons.add(record);
                        }
                    }
                }
            }
        }
        SessionLogger.logData("COE initCheckoutRecords(): checkOutFences=" + checkOutFences.size() +
                " checkOutBeacons=" + checkOutBeacons.size(), context, false, true);
    }

}
