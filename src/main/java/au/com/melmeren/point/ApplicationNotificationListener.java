package au.com.melmeren.point;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.point.net.engine.BeaconInfo;
import au.com.melmeren.point.net.engine.LocationInfo;
import au.com.melmeren.point.net.engine.ZoneInfo;

import java.util.Map;

/**
 * The interface for callbacks to the Application when the phone checks into
 * or out of a GeoFence or iBeacon
 */
public interface ApplicationNotificationListener {

    /**
     * The Application will be notified when the phone checks into iBeacon. Application can use the
     * information from ZoneInfo to reference the zone that the iBeacon location is a part of.
     *
     * @param beaconInfo  reference to the beacon object that was checked into
     * @param zoneInfo reference to the zone that this beacon is a part of
     * @param location the location of the check-in
     * @param proximity proximity of the iBeacon in relation to checked in device
     * @param associatedData the data associated with this location
     * @param firstCheckInEver whether this is the first check-in of the device at this location
     */
    void onCheckIntoBeacon(BeaconInfo beaconInfo, ZoneInfo zoneInfo, LocationInfo location, Proximity proximity,
                           Map<String, String> associatedData, boolean firstCheckInEver);

    /**
     * The Application will be notified when the phone checks into geofence. Application can use the
     * information from ZoneInfo to reference the zone that the geo location is a part of.
     *
     * @param fence reference to geofence that was checked into
     * @param zoneInfo reference to the zone that this geo location is a part of
     * @param locationInfo the location of the check-in
     * @param associatedData the data associated with this location
     * @param firstCheckInEver whether this is the first check-in of the device at this location
     */
    void onCheckIntoFence(Fence fence, ZoneInfo zoneInfo, LocationInfo locationInfo,
                          Map<String, String> associatedData, boolean firstCheckInEver);

    /**
     * The Application will be notified when the phone checks out from geofence.
     * Application can use the zoneInfo object to reference the Zone
     * that the geo location is a part of.
     *
     * @param fence reference to geofence that was checked out from
     * @param zoneInfo reference to the zone that this geo location is a part of
     * @param duration time elapsed between check-in and check-out
     * @param associatedData the data associated with this location
     */
    void onCheckedOutFromFence(Fence fence, ZoneInfo zoneInfo, int duration, Map<String, String> associatedData);

    /**
     * The Application will be notified when the phone checks out from iBeacon. Application can
     * use the information from ZoneInfo to reference the zone that the iBeacon location is a part of.
     *
     * @param beaconInfo  reference to the beacon object that was checked out from
     * @param zoneInfo reference to the zone that this beacon is a part of
     * @param duration time elapsed between check-in and check-out
     * @param associatedData the data associated with this location
     */
    void onCheckedOutFromBeacon(BeaconInfo beaconInfo, ZoneInfo zoneInfo, int duration, Map<String, String> associatedData);


}
