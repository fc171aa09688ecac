package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import au.com.melmeren.application.model.action.ZoneCheckInOutAction;
import au.com.melmeren.application.model.action.ApplicationNotificationAction;
import au.com.melmeren.application.model.action.notification.CheckInNotification;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.beacon.BeaconEntry;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.application.model.trigger.TriggerType;
import au.com.melmeren.application.model.trigger.spatial.BeaconTrigger;
import au.com.melmeren.application.model.trigger.spatial.FenceTrigger;
import au.com.melmeren.geometry.geodesy.GeoSupport;
import au.com.melmeren.geometry.index.GeometryFilter;
import au.com.melmeren.geometry.index.GeometryIndex;
import au.com.melmeren.geometry.index.ListGeometryIndex;
import au.com.melmeren.geo.relations.PlanarGeometryRelations;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.model.geo.LineString;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.ServiceStatusListener;
import au.com.melmeren.point.beacon.BeaconScanListener;
import au.com.melmeren.point.net.engine.filter.EngineLocation;
import au.com.melmeren.point.net.engine.util.GeoJsonWriter;
import au.com.melmeren.point.net.engine.util.IdentityListMultimap;
import au.com.melmeren.rules.base.Rule;
import au.com.melmeren.rules.criteria.Criterion;
import au.com.melmeren.rules.criteria.RuleTarget;
import au.com.melmeren.rules.criteria.types.BearingCriterion;
import au.com.melmeren.rules.criteria.types.ConsecutiveCriterion;
import au.com.melmeren.rules.criteria.types.CriteriaGroup;
import au.com.melmeren.rules.criteria.types.ProportionCriterion;
import au.com.melmeren.rules.criteria.types.ScheduleCriterion;
import au.com.melmeren.rules.criteria.types.SpeedCriterion;
import au.com.melmeren.rules.criteria.types.TimeOfDayCriterion;
import au.com.melmeren.place.Place;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton class for processing and evaluating the entire rule model. It looks after checkins/ checkouts for zones and sending notifications to listeners.
 */
final class ZoneRuleEngine implements GeometryFilter, BeaconScanListener, LocationCallback {

    private static final String TAG = "y";

    private static ZoneRuleEngine instance;

    final private Object lock = new Object();

    private GeometryIndex<Geometry> fencesHigh, fencesLow;
    private IdentityListMultimap ruleIndex; // this is used to record the relationship between fences/beacons and place (zone info)
    private Set<Place> ruleSets;
    private GeometryIndex<Geometry> beaconsIndex; // used to record the relationship between beacons and geometry index
    private FenceCheckoutManager zoneTracker;
    private FenceChangeEvaluator persistence;
    private Context context;

    long lastEvaluatedTime;
    EngineLocation lastLocation = null;
    private Map<String, Long> zoneExpiry = null;

    private long lastHighAccuracyTime;
    private boolean hasBeaconRules = false;
    private EngineLocation previousLocation = null;

    //Retrieved zone data from the rules in rule set
    private ArrayList<ZoneInfo> zones = new ArrayList<>();

    //Lookups to matching Fence or Beacon objects
    Set<Fence> fences = new HashSet<>();
    Set<BeaconEntry> beacons = new HashSet<>();


    private FenceListener fenceListener = new FenceListener(this);
    private BeaconListener beaconListener = new BeaconListener(this);
    private TimeListener timeListener = new TimeListener(this);
    private BearingListener bearingListener = new BearingListener(this);
    private SpeedListener speedListener = new SpeedListener(this);


    private ZoneRuleEngine(Context context) {
        zoneExpiry = new ConcurrentHashMap<>();
        this.context = context;

        fencesHigh = new ListGeometryIndex<>(new PlanarGeometryRelations());
        fencesHigh.setFilter(this);
        fencesLow = new ListGeometryIndex<>(new PlanarGeometryRelations());
        fencesLow.setFilter(this);
        beaconsIndex = new ListGeometryIndex<>(new PlanarGeometryRelations());

        zoneTracker = FenceCheckoutManager.getInstance(context);
        persistence = FenceChangeEvaluator.getInstance(context);

        //Listeners for fence/beacons
        if (context != null) {
            // The engine registers for beacon scans only on BLE-capable devices. With no context
            // it registers for nothing.
            if (PointEngine.getInstance(context).isBleSupported()) {
                PointEngine.getInstance(context).addBeacon(this);
            }
            PointEngine.getInstance(context).addListener(this);
        }

    }

    static ZoneRuleEngine getInstance(Context context) {
        if (instance == null) {
            instance = new ZoneRuleEngine(context);
        }
        return instance;
    }

    private CheckInNotification checkIntoZone(Place zone, Collection<Rule> rules, ISpatialObject spatialObject, RuleTarget ruleTarget, boolean requiresCheckOut, EngineLocation triggerLocation) {
        ZoneInfo zone_info = findZone(ZoneConverter.getFenceId(zone));

        TrackingState tracker = new TrackingState();

        //Set TrackingState based on ZoneInfo, Fence or Beacon
        tracker.setZoneInfo(zone_info);
        tracker.setTrigger(triggerLocation);
        tracker.setZoneKey(zone.getName());
        if (spatialObject instanceof Fence) {
            Fence fence = (Fence) spatialObject;
            tracker.setFence(fence);
            tracker.setReferenceId(fence.getID());
            tracker.setSourceName(fence.getApplicationId());
        } else if (spatialObject instanceof Beacon) {
            // A Beacon spatial object always arrives with a BeaconTrigger target; the cast depends
            // on that pairing.
            BeaconTrigger beaconTrigger = (BeaconTrigger) ruleTarget;
            Beacon beacon = (Beacon) spatialObject;
            tracker.setBeacon(beacon);
            tracker.setProximity(beaconTrigger.getProximity());
            tracker.setCheckoutId(beacon.getID());
        }

        //Call back to the UI listener
        CheckInNotification checkoutData = null;
        for (Rule rule : rules) {

            //Perform actions on each rule
            new ActionRunner(context, rule, tracker).start();

            // Only the first CheckInAction builds the check-in sample and sends the request. Its
            // data is returned so the zone can be checked out later.
            if ((rule instanceof ZoneCheckInOutAction) && (checkoutData == null)) { //true for the first check-in action
                //Create the check-in data from the tracking state.
                checkoutData = LocationSampleBuilder.getInstance(context).buildSample(tracker);
                //start a thread with the check-in data
                new CheckOutRequest(context, checkoutData).start();
            } else if (rule instanceof ApplicationNotificationAction) {
                //Get Custom Keys from map to pass to the listeners.
                Map<String, String> keyValues = ((ApplicationNotificationAction) rule).getCustomData();
                for (ApplicationNotificationListener listener : ServiceManager.getInstance(context).getApplicationNotificationListeners()) {
                    if (listener != null) {

                        if (tracker.getBeacon() != null) {
                            BeaconInfo beaconInfo = ZoneConverter.toBeaconInfo(tracker.getBeacon());
                            // A beacon check-in reports the beacon's own position, with -1 for the
                            // unknown accuracy fields and the current time.
                            LocationInfo locationInfo = new LocationInfo(tracker.getBeacon().getPosition().getPoint().getLatitude(), tracker.getBeacon().getPosition().getPoint().getLongitude(), -1, -1, new Date().getTime());
                            listener.onCheckIntoBeacon(beaconInfo, tracker.getZoneInfo(), locationInfo, tracker.getProximity(), keyValues, requiresCheckOut);
                        } else {
                            LocationInfo current_location_info = new LocationInfo(triggerLocation);
                            // Line-string fences never report check-out ability, matching
                            // processTriggered, which does not track them.
                            boolean hasCheckOutAbility = requiresCheckOut && !(tracker.getFence().getGeometry() instanceof LineString);
                            listener.onCheckIntoFence(tracker.getFence(), tracker.getZoneInfo(), current_location_info, keyValues, hasCheckOutAbility);
                        }
                    }
                }
            }
        }

        return checkoutData;
    }

    private ArrayList<FenceRuleSet> groupByZone(Collection<Geometry> hit_geometries, boolean requiresCheckOut) {
        Map<String, FenceRuleSet> zone_map = new HashMap<>();

        for (Geometry hit_geometry : hit_geometries) {

            for (Place rule_set : ruleIndex.getListeners(hit_geometry)) {
                Set<RuleTarget> rule_targets = ZoneConverter.getBeacons(rule_set);
                for (RuleTarget target : rule_targets) {

                    if (!(target instanceof FenceTrigger)) {
                        continue;
                    }

                    //Fences for this geometry
                    FenceTrigger t_fence = (FenceTrigger) target;
                    // Identity comparison: only the trigger that owns this exact geometry instance
                    // counts, not an equal geometry from another fence.
                    if (t_fence.getFence().getGeometry() != hit_geometry) {
                        continue;
                    }

                    //Checks if each of the trigger's rules meet the AND/OR criteria
                    boolean is_valid = true;
                    if (requiresCheckOut) {
                        is_valid = rule_set.getBounds().evaluate();
                    }

                    if (is_valid) {

                        //Each zone has an associated id
                        String id = ZoneConverter.getFenceId(rule_set);

                        //Create/Update a zone-based rule set
                        FenceRuleSet rs = null;
                        // Triggers from different places with the same zone id merge into one
                        // FenceRuleSet. The check-out flag comes from whichever place created it
                        // first.
                        if (zone_map.containsKey(id)) {
                            rs = zone_map.get(id);
                        } else {
                            rs = new FenceRuleSet();
                            rs.setChangeExpected(requiresCheckOut);
                        }

                        //Decorate the rule set
                        rs.addBeacon(target);
                        rs.addFence(rule_set);
                        rs.addSpatialObject(t_fence.getSpatialObject());

                        //Reference to the final bag
                        zone_map.put(id, rs);
                    }
                }
            }

        }
        return new ArrayList<>(zone_map.values());
    }

    private void expireZones(long now) {
        //Purge zones if there is any
        if (!zoneExpiry.isEmpty()) {
            for (Map.Entry<String, Long> expirableZone : zoneExpiry.entrySet()) {
                // An expiry equal to now already counts as expired.
                if (now >= expirableZone.getValue()) {
                    //Purge this zone
                    zoneExpiry.remove(expirableZone.getKey());
                }
            }
        }
    }

    private void pruneCriteria(Criterion criterion) {
        //helpers in the case when beacons are not supported for the given device
        //recursively search for BeaconTrigger criteria and delete them from the rules tree:
        if (criterion instanceof CriteriaGroup) {
            CriteriaGroup criteriaGroup = (CriteriaGroup) criterion;
            // Removal goes through the iterator so the group's collection is changed in place
            // without a concurrent-modification failure.
            for (Iterator<Criterion> iterator = criteriaGroup.getCriteria().iterator(); iterator.hasNext(); ) {
                Criterion crit = iterator.next();
                if (crit instanceof BeaconTrigger) {
                    iterator.remove();
                } else if (crit instanceof CriteriaGroup || crit instanceof ProportionCriterion) {
                    pruneCriteria(crit);
                }
            }
        } else if (criterion instanceof ProportionCriterion) {
            ProportionCriterion proportionCriterion = (ProportionCriterion) criterion;
            // Only direct beacon children are removed from a proportion criterion; it is not
            // searched any deeper.
            for (Iterator<Criterion> iterator = proportionCriterion.getCriteria().iterator(); iterator.hasNext(); ) {
                Criterion crit = iterator.next();
                if (crit instanceof BeaconTrigger) {
                    iterator.remove();
                }
            }
        }
    }

    private void indexFences(Collection<Geometry> hit_geometries) {
        fences = new HashSet<>();
        if (hit_geometries != null) {
            for (Geometry hit_geometry : hit_geometries) {
                for (Place rule_set : ruleIndex.getListeners(hit_geometry)) {
                    Set<RuleTarget> targets = ZoneConverter.getBeacons(rule_set);
                    for (RuleTarget target : targets) {

                        if (!(target instanceof FenceTrigger)) {
                            continue;
                        }

                        //Fences for this geometry
                        FenceTrigger t_fence = (FenceTrigger) target;
                        if (t_fence.getFence().getGeometry() != hit_geometry) {
                            continue;
                        }

                        fences.add(t_fence.getFence());
                    }
                }
            }
        }
    }

    private void registerGeometries(Set<RuleTarget> beacons, Place ruleSet) {
        for (RuleTarget beacon : beacons) {
            Object fence;
            if (beacon instanceof FenceTrigger) {
                fence = ((FenceTrigger) beacon).getFence().getGeometry();
            } else if (beacon instanceof BeaconTrigger) {
                fence = ((BeaconTrigger) beacon).getBeacon();
            } else {
                continue;
            }
            ruleIndex.addListener(fence, ruleSet);
        }
    }

    private synchronized ArrayList<Place> processTriggered(Collection<FenceRuleSet> rule_sets, long now, boolean canMotionQueue) {

        ArrayList<Place> fence_filtered = null;

        //Run over each of the zone-based rule sets
        for (FenceRuleSet rs : rule_sets) {

            // All places in one FenceRuleSet share a zone id, so the first place stands in for the
            // zone's id, suppression and check-out settings.
            Place zone = rs.getFences().iterator().next();
            boolean isSuppressed = isZoneSuppressed(ZoneConverter.getFenceId(zone));
            if (isSuppressed) {
                continue;
            }

            //Collect all nested rules
            Set<Rule> collected_rules = new HashSet<>();
            for (Place rule : rs.getFences()) {
                if (fence_filtered == null) {
                    fence_filtered = new ArrayList<>();
                }
                fence_filtered.add(rule);

                collected_rules.addAll(rule.getItems()); //Rule items get the actions
            }

            //If rules found you need to process the callbacks
            if (collected_rules.size() > 0) {
                // Only one trigger and one spatial object from the group are reported, even when
                // several matched.
                RuleTarget beacon = rs.getBeacons().iterator().next(); //Get one hit item
                ISpatialObject spatialObject = rs.getSpatialObjects().iterator().next();

                //Indicator if this rule set needs to wait for a check out
                boolean requires_checkout = ZoneConverter.isFenceEnabled(zone);

                //Process the check-in callbacks
                if (canMotionQueue) {
                    //Checks if we can motion queue before behaving a check-in.
                    CheckInNotification data = checkIntoZone(zone, collected_rules, spatialObject, beacon, requires_checkout, lastLocation);
                    //Cache the response for check out request
                    if (data != null) {
                        rs.setRuleSet(data);
                        SessionLogger.logData("SDK_Zone_Triggered," + data.getZoneId() + "," + data.getZoneName(), context, true, true);
                    }
                }

                //Track the zone for check out
                if (requires_checkout) {
                    //Checks if its fence or beacon.
                    if (rs.getSpatialObjects().iterator().next() instanceof Fence && !(rs.getSpatialObjects().iterator().next().getGeometry() instanceof LineString)) {
                        zoneTracker.addCheckoutFence(rs);
                    } else if (rs.getSpatialObjects().iterator().next() instanceof Beacon) {
                        zoneTracker.addCheckoutBeacon(rs);
                    }
                }

                //Suppress responses for each zone
                long suppress = requires_checkout ? 86400000L : 1000L * (long) ZoneConverter.getDistance(rs.getFences().iterator().next()); //Expiration (24 hours)
                zoneExpiry.put(ZoneConverter.getFenceId(rs.getFences().iterator().next()), suppress + now);

                // Any triggered zone resets the save timestamp so the new state gets persisted.
                persistence.resetTimestamp(); //Resets the save timestamp
            }
        }
        return fence_filtered;
    }

    private ArrayList<FenceRuleSet> groupBeaconsByZone(Collection<BeaconEntry> beacons, boolean requiresCheckOut) {
        Map<String, FenceRuleSet> zone_map = new HashMap<>();

        for (BeaconEntry entry : beacons) {
            for (Place rule_set : ruleIndex.getListeners(entry.getBeacon())) {
                Set<RuleTarget> rule_targets = ZoneConverter.getBeacons(rule_set);
                for (RuleTarget target : rule_targets) {

                    if (!(target instanceof BeaconTrigger)) {
                        continue;
                    }

                    //Beacon triggers for this entry
                    BeaconTrigger t_beacon = (BeaconTrigger) target;
                    // Identity comparison, as for fences: only the trigger owning this exact
                    // beacon instance counts.
                    if (t_beacon.getBeacon() != entry.getBeacon()) {
                        continue;
                    }

                    //Checks if each of the trigger's rules meet the AND/OR criteria
                    boolean is_valid = true;
                    if (requiresCheckOut) {
                        is_valid = rule_set.getBounds().evaluate();
                    }

                    if (is_valid) {

                        //Each zone has an associated id
                        String id = ZoneConverter.getFenceId(rule_set);

                        //Create/Update a zone-based rule set
                        FenceRuleSet rs = null;
                        if (zone_map.containsKey(id)) {
                            rs = zone_map.get(id);
                        } else {
                            rs = new FenceRuleSet();
                            rs.setChangeExpected(requiresCheckOut);
                        }

                        //Decorate the rule set
                        rs.addBeacon(target);
                        rs.addFence(rule_set);
                        rs.addSpatialObject(t_beacon.getSpatialObject());

                        //Reference to the final bag
                        zone_map.put(id, rs);
                    }
                }
            }

        }
        return new ArrayList<>(zone_map.values());
    }

    private void attachListener(Criterion crit) {
        if (crit == null) {
            return;
        }

        //this method is specifically handling processing criteria items nested within bounds.
        //i.e. Given bounds (criteria group, container with AND/ OR filters that contains other criterion)
        //use recursive tree traversal to attach a corresponding Criterion Provider to the leaves of the group
        //e.g. fences, beacons, etc...
        if (crit instanceof CriteriaGroup) {
            CriteriaGroup group = (CriteriaGroup) crit;
            for (Criterion item : group.getCriteria()) {
                attachListener(item);
            }
        } else if (crit instanceof FenceTrigger) {
            FenceTrigger criterion = (FenceTrigger) crit;
            criterion.setCriterionProvider(TriggerType.Fences.toString(), fenceListener);
        } else if (crit instanceof BeaconTrigger) {
            BeaconTrigger criterion = (BeaconTrigger) crit;
            criterion.setCriterionProvider(TriggerType.Beacons.toString(), beaconListener);
        } else if (crit instanceof ProportionCriterion) {
            ProportionCriterion criterion = (ProportionCriterion) crit;
            criterion.setCriterionProvider(TriggerType.Time.toString(), timeListener);
        } else if (crit instanceof TimeOfDayCriterion) {
            TimeOfDayCriterion criterion = (TimeOfDayCriterion) crit;
            criterion.setCriterionProvider(TriggerType.Time.toString(), timeListener);
        } else if (crit instanceof ScheduleCriterion) {
            ScheduleCriterion criterion = (ScheduleCriterion) crit;
            criterion.setCriterionProvider(TriggerType.Time.toString(), timeListener);
        } else if (crit instanceof ConsecutiveCriterion) {
            ConsecutiveCriterion criterion = (ConsecutiveCriterion) crit;
            criterion.setCriterionProvider(TriggerType.Time.toString(), timeListener);
        } else if (crit instanceof BearingCriterion) {
            BearingCriterion criterion = (BearingCriterion) crit;
            criterion.setCriterionProvider(TriggerType.Bearing.toString(), bearingListener);
        } else if (crit instanceof SpeedCriterion) {
            SpeedCriterion criterion = (SpeedCriterion) crit;
            criterion.setCriterionProvider(TriggerType.Speed.toString(), speedListener);
        }

    }

    private void setBeacons(Collection<BeaconEntry> beacons) {
        this.beacons = new HashSet<>();
        this.beacons.addAll(beacons);
    }

    private boolean isZoneSuppressed(String id) {
        synchronized (lock) {
            // If any zone is in expire list then bypass checking enabled
            return zoneExpiry.containsKey(id) || !isZoneEnabled(id);
        }
    }

    private boolean allConditionsMet(Set<Criterion> criteria) {
        //special case where there is zero criteria, evaluator returns a positive match
        if (criteria != null && criteria.size() == 0) {
            return true;
        }
        Iterator<Criterion> it = criteria.iterator();
        boolean is_valid = true;
        while (it.hasNext()) {
            Criterion crit = it.next();
            if (is_valid && crit.evaluate()) {
                continue;
            }
            is_valid = false;
        }
        return is_valid;
    }

    private boolean isZoneEnabled(String id) {
        ZoneInfo zone = findZone(id);
        if (zone != null) {
            return zone.isZoneEnabled();
        }
        return false;
    }

    private double getAccuracyThreshold() {
        return PointEngine.getInstance(context).getUserModel().getAccuracyThreshold();
    }

    private double getBeaconAccuracyThreshold() {
        return PointEngine.getInstance(context).getUserModel().getBeaconAccuracyThreshold();
    }

    private double getAccuracyScale() {
        return PointEngine.getInstance(context).getUserModel().getAccuracyScale();
    }

    private double getMinimumRadius() {
        return PointEngine.getInstance(context).getUserModel().getMinimumRadius();
    }

    private boolean isHighPrecisionEnabled() {
        // With no context, high precision counts as enabled, which makes evaluateLocation use the
        // segment/point tests.
        return (context != null ? PointService.getInstance(context).isInMode(PowerMode.HIGH) : true); //default to enabled when there is no context
    }

    /**
     * Get Zone Info based on provided zone id.
     */
    ZoneInfo findZone(String zoneId) {
        //Run over preloaded zones to search match zone id and return zone info.
        for (ZoneInfo candidate_zone : zones) {
            if (candidate_zone.getZoneId().equals(zoneId)) {
                return candidate_zone;
            }
        }
        return null;
    }

    /**
     * Method to evaluate location and check if user is in the fence.
     *
     * @param location  - EngineLocation from user
     * @param canMotionQueue - true if check-in callbacks are to be processed.
     * @return - return list of place if lon/lat lies inside fence.
     */
    synchronized ArrayList<Place> evaluateLocation(EngineLocation location, boolean canMotionQueue) {
        synchronized (lock) {
            lastEvaluatedTime = location.getTimestamp();
            //purge expired zones
            expireZones(location.getTimestamp());

            double accuracyThreshold = getAccuracyThreshold();
            if (isHighPrecisionEnabled()) {
                if (location.getAccuracy() <= accuracyThreshold) {
                    lastHighAccuracyTime = location.getTimestamp();
                }
            }

            //Get threshold for current location, and see if we've moved since last locations
            ArrayList<Place> fence_filtered = null;
            // A previous fix more than 20 s older than this one is dropped. Otherwise the line
            // segment would span a long gap and hit fences that were never actually crossed.
            if (previousLocation != null && (location.getTimestamp() - previousLocation.getTimestamp()) > 20000d) {
                previousLocation = null; //if previous location is older than 20 seconds to current location its useless and discard it
            }

            double minimum_movement_metres = 5d;
            byte findTruthCandidates = 0;
            if (isHighPrecisionEnabled()) {
                if (location.getAccuracy() <= accuracyThreshold && (previousLocation == null || previousLocation.distanceTo(location) >= minimum_movement_metres)) {
                    // Bit 1 tests the path from the previous fix against high-accuracy fences, so
                    // a fence crossed between two fixes still counts. Bit 4 adds the low-accuracy
                    // look-ahead test. This needs a fix within the accuracy threshold that has
                    // moved at least 5 m; smaller moves are treated as jitter.
                    findTruthCandidates = 1 | 4; //bit type --> '101'
                }

                if (findTruthCandidates == 0 && context != null) {
                    long lastHighUpdateTime = PointService.getInstance(context).getLastUpdateTime(PowerMode.HIGH);
                    if (lastHighUpdateTime > 0L &&
                            (location.getTimestamp() - Math.max(lastHighUpdateTime, lastHighAccuracyTime)) > 20000d && //Get elapsed time since last heard from GPS
                            (location.getAccuracy() <= getBeaconAccuracyThreshold())) { //Got a good enough accuracy
                        // Reached only when no fresh fix arrived: high-power updates have been
                        // heard before, neither they nor the last good fix are newer than 20 s,
                        // and accuracy is within the beacon threshold. Bits 2|4 test the bare
                        // point against high fences plus the accuracy circle against low fences.
                        // Bit 1 is never set here, because this branch runs only when nothing was
                        // set above.
                        findTruthCandidates |= 2 | 4; //bit type --> '110'
                    }
                }

                // Every location gets at least the low-accuracy circle test (bit 4).
                if (findTruthCandidates == 0) {
                    findTruthCandidates |= 4; //bit type --> '100'
                }
            } else {
                // With high precision off, only the low-accuracy circle test runs. The previous
                // fix is forgotten, so re-enabling high precision starts with a point rather than
                // a stale segment.
                previousLocation = null; //if high precision is disabled, set this to null
                findTruthCandidates |= 4;
            }

            //Possible overlaps on the bounds (1)
            //Use the Location of the line
            Collection<Geometry> hit_geometriesHigh = null;
            Collection<Geometry> hit_geometriesLow = null;
            Point point = location.getPoint();
            // previousLocation advances only on the segment path, so the next segment starts from
            // the last good, moved fix.
            if ((findTruthCandidates & 1) > 0) {
                Point previous_point = previousLocation == null ? null : previousLocation.getPoint();
                Geometry location_line_segment = previous_point == null ? point : new LineString(previous_point, point);
                previousLocation = location;
                hit_geometriesHigh = fencesHigh.findIntersecting(location_line_segment); //line segment intersects fence
            }

            // Bits 1 and 2 are never both set, so this does not overwrite the segment result.
            if ((findTruthCandidates & 2) > 0) {
                hit_geometriesHigh = fencesHigh.findIntersecting(point); // Point on fence
            }

            if ((findTruthCandidates & 4) > 0) {
                // The circle radius is the fix accuracy in metres. A fence counts only when it
                // wraps the whole uncertainty circle.
                Circle look_ahead_circle = new Circle(point, location.getAccuracy());
                hit_geometriesLow = fencesLow.findContaining(look_ahead_circle); //a 'look ahead' circle wrapping a fence
            }

            SessionLogger.logData("EE evaluateRuleSet()"
                    + ": fTC=" + findTruthCandidates
                    + " hitGeometriesHigh=" + (hit_geometriesHigh == null ? "null" : hit_geometriesHigh.size())
                    + " hitGeometriesLow=" + (hit_geometriesLow == null ? "null" : hit_geometriesLow.size()), context, true, true);

            // Never null after this line, so the null check below always passes. When the
            // high-fence result exists, the low-fence hits are merged straight into it.
            Collection<Geometry> hit_geometries = hit_geometriesHigh == null ? new HashSet<Geometry>() : hit_geometriesHigh;
            if (hit_geometriesLow != null) {
                hit_geometries.addAll(hit_geometriesLow);
            }

            indexFences(hit_geometries);

            //Only process if hit geometries
            if (hit_geometries != null) {
                // Bounds are evaluated here (requiresCheckOut true). The index filter in accept()
                // has already applied suppression and the zone criteria.
                fence_filtered = processTriggered(groupByZone(hit_geometries, true), location.getTimestamp(), canMotionQueue);
            }
            return fence_filtered;
        }
    }

    /**
     * Method to evaluate only Beacons update from user and call back place when user is inside beacon fence.
     *
     * @param beacons           : List of beaconEntry in range
     * @param now               : Time of the beacon detection
     * @param requiresCheckout: true if check-in callbacks are to be processed.
     * @return - It will return list of place for fence those are beacon based evaluated.
     */
     synchronized ArrayList<Place> evaluateBeacons(Collection<BeaconEntry> beacons, long now, boolean requiresCheckout) {
        synchronized (lock) {
            lastEvaluatedTime = now;

            //purge expired zones
            expireZones(now);

            //Save this relevant subset of beacons
            setBeacons(beacons);

            //Get zone based rule sets that need to be processed
            ArrayList<Place> place = null;
            if(beacons!=null){
                place =processTriggered(groupBeaconsByZone(beacons, true), now,requiresCheckout);
            }
            return place;
        }
    }

    HashSet<Beacon> findBeaconsNear(EngineLocation location) {
        synchronized (lock) {
            double r_scale = location.getAccuracy() * getAccuracyScale();
            double minimum_radius = getMinimumRadius();
            // The radius is the larger of the minimum radius and accuracy × scale, and the circle
            // adds the accuracy on top. E.g. accuracy 10, scale 2, minimum 50 gives radius 50 and
            // a circle of 60.
            double radius = minimum_radius > r_scale ? minimum_radius : r_scale;
            Circle c = new Circle(location.getPoint(), location.getAccuracy() + radius);

            expireZones(location.getTimestamp());

            Collection<Geometry> hit_geometries = beaconsIndex.findIntersecting(c);
            HashSet<Beacon> hit_beacons = null;
            if (hit_geometries != null) {
                for (Geometry hit_geometry : hit_geometries) {
                    Iterator<Place> it = ruleSets.iterator();
                    while (it.hasNext()) {
                        Place rs = it.next();
                        Set<RuleTarget> targets = ZoneConverter.getBeacons(rs);
                        for (RuleTarget target : targets) {
                            if (!(target instanceof BeaconTrigger)) {
                                continue;
                            }

                            BeaconTrigger t_beacon = (BeaconTrigger) target;
                            Beacon beacon = t_beacon.getBeacon();
                            // Uses equals rather than identity, unlike the grouping methods, so
                            // equal beacon geometries all match.
                            if (beacon.getGeometry().equals(hit_geometry)) {
                                if (hit_beacons == null) {
                                    hit_beacons = new HashSet<>();
                                }

                                hit_beacons.add(beacon);
                            }
                        }
                    }
                }
            }

            // Returns null, not an empty set, when no beacon is near.
            return hit_beacons;
        }
    }

    void shutdown() {
        if (context != null) {
            RuleEngine.getInstance(context).destroy();
        }

        if (zoneTracker != null) {
            zoneTracker.clear();
            zoneTracker = null;
        }

        if (fencesHigh != null) {
            fencesHigh.clear();
            fencesHigh = null;
        }

        if (fencesLow != null) {
            fencesLow.clear();
            fencesLow = null;
        }

        if (beaconsIndex != null) {
            beaconsIndex.clear();
            beaconsIndex = null;
        }

        if (persistence != null) {
            persistence.clearInstance();
        }

        // Clearing the singleton makes the next getInstance build a fresh engine. The shared
        // managers taken in the constructor are fetched again at that point.
        instance = null;
    }

    /**
     * Call back to get location update from top low power or high power manager.
     *
     * @param location : Current location based on top layer location update.
     */
    @Override
    public void onLocationUpdate(final Location location) {
        SessionLogger.logData("EE onLocationChanged()", context, false, false);
        EngineLocation engineLocation = new EngineLocation(location);
        lastLocation = engineLocation;
        // Check-in evaluation runs before the check-out check. A zone checked in by this fix can
        // therefore be checked against the same fix.
        evaluateLocation(engineLocation, true);
        checkLocation(engineLocation, true);
    }

    void setZoneDisabled(String zoneKey, boolean setDisabled) {
        //Set the Enable state of the zone
        for (ZoneInfo info : zones) {
            if (!zoneKey.equals(info.getZoneId())) {
                continue;
            }

            // Only the first ZoneInfo with this id is updated. The disabled state is still stored
            // when no ZoneInfo matches.
            if (setDisabled) {
                info.disableZone();
            } else {
                info.enableZone();
            }
            FenceChangeEvaluator.getInstance(context).resetTimestamp();
            break;
        }

        if (context != null) {
            try {
                if (setDisabled) {
                    DataStore.getInstance(context).storeDisabledZone(zoneKey);
                } else {
                    DataStore.getInstance(context).deleteDisabledZone(zoneKey);
                }
            } catch (StoreException e) {
                Log.e(TAG, "setZoneDisableByApplication(): " + e);
            }
        }
    }
    /**
     * Call back to get Beacon update from top.
     *
     * @param beacons : Set of beacon entry which is in range.
     * @param location  : Current user location
     */
    @Override
    public void onBeaconsFound(Collection<BeaconEntry> beacons, Location location) {
        SessionLogger.logData("EE onBeaconsDiscovered()" + ": hB=" + beacons.size(), context, true, true);
        lastLocation = new EngineLocation(location);
        evaluateBeacons(beacons, location.getTime(), true);
    }

    /**
     * Method will add list of Place to engine which is subset of rule set,
     * once it add it will filter fence and beacons for process.
     *
     */

    void loadRuleSet(Set<Place> ruleSets) {
        ArrayList<String> loaded_place_ids = new ArrayList<>();
        synchronized (lock) {
            this.ruleSets = new HashSet<>(ruleSets);
            hasBeaconRules = false;

            // Reset the rule index
            this.ruleIndex = new IdentityListMultimap();

            // Reset Fence lists and index
            fencesHigh.clear();
            fencesLow.clear();
            beaconsIndex.clear();

            GeoSupport geoSupport = new GeoSupport();
            Iterator<Place> it;

            //Check if the device supports beacons
            boolean beaconsSupported = true;
            if (context != null) {
                beaconsSupported = PointEngine.getInstance(context).isBleSupported();
            }

            // The iterator is used so rule sets can be removed while looping.
            for (it = this.ruleSets.iterator(); it.hasNext();) {
                Place rs = it.next();
                Criterion bounds = rs.getBounds();

                // remove rule sets that don't support beacons
                if (!beaconsSupported) {
                    if (bounds instanceof BeaconTrigger) {
                        it.remove();
                        continue;
                    } else {
                        pruneCriteria(bounds);
                    }
                }

                // attach the listener-criterion for each of the criterion
                attachListener(rs.getBounds());

                // index the geometries
                Set<RuleTarget> rule_targets = ZoneConverter.getBeacons(rs);
                // Every rule set is registered in ruleIndex, including repeats of a zone id.
                // Geometries are added to the spatial indexes only once per zone id, below.
                registerGeometries(rule_targets, rs);

                String zone_id = ZoneConverter.getFenceId(rs);
                String zone_name = ZoneConverter.getFenceName(rs);
                if (loaded_place_ids.contains(zone_id)) {
                    continue; //only load once
                }

                for (RuleTarget beacon : rule_targets) {
                    if (beacon instanceof FenceTrigger) {
                        Fence fence = ((FenceTrigger) beacon).getFence();
                        Geometry geometry = fence.getGeometry();
                        // A fence with Low accuracy goes only to fencesLow. Any other accuracy
                        // value is not indexed at all.
                        if (fence.getAccuracy() == Fence.Accuracy.High || fence.getAccuracy() == null) {
                            // null accuracy is treated as high accuracy
                            fencesHigh.add(geometry);
                        } else if (fence.getAccuracy() == Fence.Accuracy.Low) {
                            fencesLow.add(geometry);
                        }
                        // write out a log entry for the fence
                        SessionLogger.logData("SDK_Fence_Info, geometry=" + GeoJsonWriter.toGeoJson(geometry, zone_id, zone_name), context, false, true);
                    } else if (beacon instanceof BeaconTrigger && beaconsSupported) {
                        // Beacons go into the beacon index only when the device supports BLE.
                        Beacon geometry = ((BeaconTrigger) beacon).getBeacon();
                        beaconsIndex.add(geometry.getGeometry());
                    }
                }

                loaded_place_ids.add(zone_id);
            }

            //Load disabled zones list
            Iterator<Place> rs_it = this.ruleSets.iterator();

            ArrayList<String> disabled_zones = null;
            if (context != null) {
                disabled_zones = DataStore.getInstance(context).getDisabledZones();
            } else {
                disabled_zones = new ArrayList<>();
            }

            //Build the list of zones for the service manager
            zones.clear();
            while (rs_it.hasNext()) {
                //Decorate the ZoneInfo and add all rule targets to collection
                Place rs = rs_it.next();
                ZoneCheckInOutAction location_trigger = ZoneConverter.findFence(rs);

                // Only the first rule set seen for a zone id sets its name, description, beacons
                // and disabled state.
                ZoneInfo zone_info = new ZoneInfo(location_trigger.getZoneId());
                if (!zones.contains(zone_info)) {
                    zone_info.setZoneName(location_trigger.getZoneName());
                    zone_info.setDescription(location_trigger.getDescription());
                    zone_info.setCheckOut(location_trigger.getCheckOut());

                    //Add the zone's fences and beacons
                    Set<RuleTarget> beacons = ZoneConverter.getBeacons(rs);
                    Iterator<RuleTarget> it2 = beacons.iterator();
                    while (it2.hasNext()) {
                        RuleTarget fence = it2.next();
                        if (fence instanceof FenceTrigger) {
                            zone_info.addFence(((FenceTrigger) fence).getFence());
                        } else if (fence instanceof BeaconTrigger) {
                            Beacon beacon = ((BeaconTrigger) fence).getBeacon();
                            // Beacons without a MAC address are left out of the zone info and do
                            // not set hasBeaconRules.
                            if (beacon.getMacAddress() != null && beacon.getMacAddress().length() > 0) {
                                zone_info.addBeacon(ZoneConverter.toBeaconInfo(beacon));
                                hasBeaconRules = true;
                            }
                        }
                    }

                    // The application's earlier disable choice, kept in the data store, is
                    // reapplied on every rule load.
                    if (disabled_zones.contains(location_trigger.getZoneId())) {
                        zone_info.disableZone(); // this zone has previously been disabled by the application
                    }

                    zones.add(zone_info);
                }
            }

            //Update/ Reset the zone info provided in call backs
            if (context != null) {
                ServiceManager.getInstance(context).setZoneInfos(zones);
                for (ServiceStatusListener listener : ServiceManager.getInstance(context).getServiceStatusListeners()) {
                    listener.onRuleUpdate(zones);
                }
            }

            //Pass the rule sets and zone expiries to the checkout tracker
            zoneTracker.onCheckIn(this.ruleSets, zoneExpiry);
            SessionLogger.logData("SDK_Ruleset_End"
                    + ", rules=" + this.ruleSets.size()
                    + " fencesHigh=" + fencesHigh.size()
                    + " fencesLow=" + fencesLow.size(), context, true, true);
        }
    }

    synchronized void reevaluateLastLocation(boolean canMotionQueue) {
        // Runs only when motion queuing was off. The last location is then evaluated again with
        // callbacks enabled, after its timestamp has been recorded for saving.
        if (!canMotionQueue && lastLocation != null) {
            persistence.evaluateTimestamp(lastLocation.getTimestamp()); //Sets most recent timestamp (save)
            evaluateLocation(lastLocation, true);
        }
    }

    @Override
    public boolean accept(Geometry hit_geometry) {
        ArrayList<Geometry> hit_geometries = new ArrayList<>();
        hit_geometries.add(hit_geometry);

        // Passing false skips the bounds evaluation in groupByZone; the checks below stand in for
        // it.
        ArrayList<FenceRuleSet> fence_filtered = groupByZone(hit_geometries, false);
        boolean has_valid_geometries = true;
        if ((fence_filtered == null) || (fence_filtered.size() <= 0)) {
            return has_valid_geometries;
        }

        //Run over each place (rule set)
        Set<Place> rule_sets = fence_filtered.get(0).getFences();
        for (Iterator<Place> it = rule_sets.iterator(); it.hasNext();) {
            Place rule_set = it.next();

            //Check if present in the zone limit
            boolean is_suppressed = zoneExpiry.containsKey(ZoneConverter.getFenceId(rule_set));

            //Check if the zone's criteria are all met
            if (!is_suppressed) {
                is_suppressed = !allConditionsMet(ZoneConverter.getZones(rule_set));
            }

            //Check if the zone being tracked was disabled
            if (!is_suppressed) {
                is_suppressed = !isZoneEnabled(ZoneConverter.getFenceId(rule_set));
            }

            //Remove the target zone from the filter list
            if (is_suppressed) {
                it.remove();
            }
        }

        //Only return an OK if there are hit geometries
        if (rule_sets.size() <= 0) {
            has_valid_geometries = false;
        }
        return has_valid_geometries;
    }

    double nearestFenceDistance(EngineLocation location) {
        synchronized (lock) {
            lastEvaluatedTime = location.getTimestamp();

            Point point = location.getPoint();
            Circle look_ahead_circle = new Circle(point, location.getAccuracy());

            // Ignore low accuracy fences!
            if (fencesHigh.size() == 0) {
                return -1;
            }

            //purge expired zones (including short term expirations)
            expireZones(location.getTimestamp());

            // Find the distance between the location and the nearest geometry.
            Geometry geometry = fencesHigh.nearest(look_ahead_circle);
            PlanarGeometryRelations gr = new PlanarGeometryRelations();
            // The distance is measured from the accuracy circle, not the bare point.
            double distance = gr.geometryDistance(look_ahead_circle, geometry);

            return distance;
        }
    }

    synchronized ArrayList<Place> checkLocation(EngineLocation location, boolean canMotionQueue) {
        ArrayList<Place> set = null;
        if (zoneTracker != null) {
            set = zoneTracker.verifyCheckOut(location, canMotionQueue);
        }

        //Purge temporarily any zones that fired to save the proximity checks
        if (set != null && set.size() > 0) {
            for (Place zone : set) {
                // Zones that just checked out are suppressed for getDistance() seconds, e.g. 15
                // gives now + 15,000 ms. This blocks an immediate re-check-in from proximity noise
                // near the edge.
                long suppress = location.getTimestamp() + (long) (1000.0 * ZoneConverter.getDistance(zone)); //Expirable zone (converted to milliseconds)
                zoneExpiry.put(ZoneConverter.getFenceId(zone), suppress);
            }
            persistence.resetTimestamp(); //Reset the persistence timestamp
        }

        return set;
    }

    @Override
    public void onBeaconsLost(Collection<BeaconEntry> beacons, Location location) {
        ArrayList<Place> set = zoneTracker.onBeaconsLost(beacons, location, true);

        //Purge temporarily any zones that fired to save the proximity checks
        if (set != null && set.size() > 0) {
            for (Place zone : set) {
                // Same short suppression as for fence check-out, here timed from the beacon-loss
                // location.
                long suppress = location.getTime() + (long) (1000.0 * ZoneConverter.getDistance(zone)); //Expirable zone (converted to milliseconds)
                zoneExpiry.put(ZoneConverter.getFenceId(zone), suppress);
            }
            persistence.resetTimestamp(); //Reset the persistence timestamp
        }
    }

    boolean hasBeaconRulesFlag() {
        return hasBeaconRules;
    }

    public Map<String, Long> getZoneExpiry() {
        return zoneExpiry;
    }

    Set<Place> getRuleSets() {
        return ruleSets;
    }
}
