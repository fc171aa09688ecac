/*
 * Groups the beacons, spatial objects and places gathered for one check-in notification rule set,
 * together with a change-expected flag. Each set is created on its first add and keeps distinct
 * elements by their own equals. clear drops all three sets but keeps the rule set and the flag.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.action.notification.CheckInNotification;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.rules.criteria.RuleTarget;
import au.com.melmeren.place.Place;

import java.util.HashSet;
import java.util.Set;

class FenceRuleSet {

    private Set<RuleTarget> beacons;
    private Set<ISpatialObject> spatialObjects;
    private Set<Place> fences;
    private CheckInNotification ruleSet;
    private boolean changeExpected = false;

    /**
     * Like the other set getters, this returns null before the first add and after clear.
     */
    Set<ISpatialObject> getSpatialObjects() {
        return spatialObjects;
    }

    public void setRuleSet(CheckInNotification ruleSet) {
        this.ruleSet = ruleSet;
    }

    void addBeacon(RuleTarget beacon){
        if(beacons == null)
            beacons = new HashSet<RuleTarget>();
        beacons.add(beacon);
    }

    void addFence(Place fence){
        if(fences == null)
            fences = new HashSet<Place>();
        fences.add(fence);
    }

    void addSpatialObject(ISpatialObject spatialObject){
        if(spatialObjects == null)
            spatialObjects = new HashSet<ISpatialObject>();
        spatialObjects.add(spatialObject);
    }

    public void setChangeExpected(boolean changeExpected) {
        this.changeExpected = changeExpected;
    }

    Set<RuleTarget> getBeacons() {
        return beacons;
    }

    Set<Place> getFences() {
        return fences;
    }

    public CheckInNotification getRuleSet() {
        return ruleSet;
    }

    public void clear() {
        spatialObjects = null;
        beacons = null;
        fences = null;
    }

    /**
     * True only when all three sets exist and each holds at least one element. The &= operator
     * runs every check, with no short-circuiting.
     */
    public boolean hasAllSets() {
        boolean allSet = true;
        allSet &= spatialObjects != null && spatialObjects.size() > 0;
        allSet &= beacons != null && beacons.size() > 0;
        allSet &= fences != null && fences.size() > 0;
        return allSet;
    }
}
