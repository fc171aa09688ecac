package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.action.ApplicationNotificationAction;
import au.com.melmeren.application.model.action.ZoneCheckInOutAction;
import au.com.melmeren.application.model.trigger.spatial.BeaconTrigger;
import au.com.melmeren.application.model.trigger.spatial.FenceTrigger;
import au.com.melmeren.rules.base.Rule;
import au.com.melmeren.rules.criteria.Criterion;
import au.com.melmeren.rules.criteria.RuleTarget;
import au.com.melmeren.rules.criteria.types.CriteriaGroup;
import au.com.melmeren.rules.criteria.types.ScheduleCriterion;
import au.com.melmeren.rules.criteria.types.TimeOfDayCriterion;
import au.com.melmeren.place.Place;

import java.util.HashSet;
import java.util.Set;

/**
 * Static helpers that read fences, beacons and time criteria out of a place's rules and criteria
 * tree.
 */
class ZoneConverter {

    /**
     * Creates a {@link BeaconInfo} object from the provided {@link Beacon} object
     */
    static BeaconInfo toBeaconInfo(Beacon beacon) {
        BeaconInfo info = new BeaconInfo();

        info.setDescription(beacon.getDescription());
        // Fails if the beacon has no location.
        info.setLocation(beacon.getLocation().getPoint());
        info.setId(beacon.getID());
        info.setMacAddress(beacon.getMacAddress());
        // Description is set twice; the second call writes the same value.
        info.setDescription(beacon.getDescription());
        info.setName(beacon.getName());
        info.setRange(beacon.getRange());
        info.setTxPower(beacon.getTxPower());

        return info;
    }

    /**
     * Given a {@link Place} get the associated fence and beacon triggers
     *
     * @return the triggers found, or an empty set
     */
    static Set<RuleTarget> getBeacons(final Place place) {
        HashSet<RuleTarget> beacons = new HashSet<RuleTarget>();

        if (place != null) {
            // Walks the whole criteria tree, so triggers nested at any depth are found. Duplicates
            // collapse because the result is a set.
            addBeacons(place.getBounds(), beacons);
        }

        return beacons;
    }

    private static void addBeacons(Criterion criterion, Set<RuleTarget> beacons) {
        if (criterion != null) {
            if (criterion instanceof CriteriaGroup) {
                CriteriaGroup criteriaGroup = (CriteriaGroup) criterion;

                // recursively populate the groups
                for (Criterion c : criteriaGroup.getCriteria()) {
                    addBeacons(c, beacons);
                }
            } else if (criterion instanceof FenceTrigger) {
                ((Set) beacons).add((FenceTrigger) criterion);
            } else if (criterion instanceof BeaconTrigger) {
                ((Set) beacons).add((BeaconTrigger) criterion);
            }
        }
    }

    /**
     * Given a {@link Place} get the distance of the first {@link ZoneCheckInOutAction}, otherwise 0
     */
    static double getDistance(final Place place) {
        // Stays 0 when the place is null or has no fence rule, so callers cannot tell that case
        // from a real distance of 0.
        double distance = 0;

        if (place != null) {
            // Only the first fence rule counts; later fence rules on the same place are ignored.
            // The four helpers below follow the same rule.
            for (Rule rule : place.getItems()) {
                if (rule instanceof ZoneCheckInOutAction) {
                    ZoneCheckInOutAction fenceRule = (ZoneCheckInOutAction) rule;
                    distance = fenceRule.getDistance();
                    break;
                }
            }
        }

        return distance;
    }

    /**
     * Given a {@link Criterion} object collect the encapsulated time of day and schedule criteria
     */
    private static void addZones(Criterion criterion, Set<Criterion> zones) {
        // Any other criterion type is skipped, so the set holds only time-of-day and schedule
        // criteria.
        if (criterion != null) {
            // detect if this is a criteria group, if so this could contain other criteria
            if (criterion instanceof CriteriaGroup) {
                CriteriaGroup criteriaGroup = (CriteriaGroup) criterion;

                // recursively populate the groups
                for (Criterion c : criteriaGroup.getCriteria()) {
                    addZones(c, zones);
                }
            } else if (criterion instanceof TimeOfDayCriterion) {

                zones.add((TimeOfDayCriterion) criterion);

            } else if (criterion instanceof ScheduleCriterion) {

                zones.add((ScheduleCriterion) criterion);

            }
        }
    }


    /**
     * Given a {@link Place} get the fence identifier of the first {@link ZoneCheckInOutAction}
     *
     * @return the fence id otherwise an empty string
     */
    static String getFenceId(final Place place) {
        // An empty string, not null, means the place has no fence rule.
        String fenceId = "";

        if (place != null) {
            for (Rule rule : place.getItems()) {
                if (rule instanceof ZoneCheckInOutAction) {
                    ZoneCheckInOutAction fenceRule = (ZoneCheckInOutAction) rule;
                    fenceId = fenceRule.getFenceId();
                    break;
                }
            }
        }

        return fenceId;
    }

    /**
     * Given a {@link Place} get the fence name of the first {@link ZoneCheckInOutAction}
     *
     * @return the fence name otherwise an empty string
     */
    static String getFenceName(final Place place) {
        String fenceName = "";

        if (place != null) {
            for (Rule rule : place.getItems()) {
                if (rule instanceof ZoneCheckInOutAction) {
                    ZoneCheckInOutAction fenceRule = (ZoneCheckInOutAction) rule;
                    fenceName = fenceRule.getFenceName();
                    break;
                }
            }
        }

        return fenceName;
    }

    /**
     * Given a {@link Place} determine if the first {@link ZoneCheckInOutAction} is enabled
     *
     * @return false if there is no fence rule
     */
    static boolean isFenceEnabled(final Place place) {
        // A place with no fence rule reports false, the same as a disabled fence.
        boolean enabled = false;

        if (place != null) {
            for (Rule rule : place.getItems()) {
                if (rule instanceof ZoneCheckInOutAction) {
                    ZoneCheckInOutAction fenceRule = (ZoneCheckInOutAction) rule;
                    enabled = fenceRule.isEnabled();
                    break;
                }
            }
        }

        return enabled;
    }

    /**
     * Given a {@link Place} get the associated {@link ZoneCheckInOutAction}
     *
     * @return the first fence rule found, otherwise null
     */
    static ZoneCheckInOutAction findFence(final Place place) {
        if (place != null) {
            for (Rule rule : place.getItems()) {
                if (rule instanceof ZoneCheckInOutAction) {
                    ZoneCheckInOutAction fenceRule = (ZoneCheckInOutAction) rule;
                    return fenceRule;
                }
            }
        }

        return null;
    }

    /**
     * Given a {@link Place} get the associated {@link ApplicationNotificationAction}
     *
     * @return the first fence type found, otherwise null
     */
    static ApplicationNotificationAction findFenceType(final Place place) {
        if (place != null) {
            for (Rule rule : place.getItems()) {
                // Matches the first rule that is itself a fence type, which is a separate test
                // from the fence rule check used above.
                if (rule instanceof ApplicationNotificationAction) {
                    ApplicationNotificationAction fenceType = (ApplicationNotificationAction) rule;
                    return fenceType;
                }
            }
        }

        return null;
    }

    /**
     * Given a {@link Place} get the associated time of day and schedule criteria
     *
     * @param place a container of a fence and a zone
     * @return the criteria found within the place or an empty set
     */
    public static Set<Criterion> getZones(final Place place) {
        HashSet<Criterion> zones = new HashSet<Criterion>();

        if (place != null) {
            addZones(place.getBounds(), zones);
        }

        return zones;
    }

}
