package au.com.melmeren.application.model.action.notification;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.geo.PositionSample;
import au.com.melmeren.application.model.sensor.Vector3;

import java.util.Calendar;
import java.util.Date;

/**
 * The check-in record (wire class CheckInNotification). It is built by LocationSampleBuilder, sent
 * and cached as JSON, and kept by the check-out tracker, which each use their own names for the
 * same fields: the sample time is the creation date, the request id is the check-in id (also the
 * record and row id), the reference id is the fence id, the check-out id the beacon id, the zone
 * key set from the rule's name is the rule id, the device id the Bluedot id and the package name
 * the bundle id. The tracker looks zones up by the zone id, which is what the JSON cache keeps.
 */
public class CheckInNotification extends Alert {
    private String deviceInterfaceOrientation;
    private String ruleId;
    private String deviceType;
    private String beaconId;
    private String beaconName;
    private Vector3 devicePhysicalOrientation;
    private String os;
    private PositionSample positionSample;
    private String applicationBundleId;
    private String fenceId;
    private String fenceName;
    /**
     * Separate from the position sample's own speed; setting one leaves the other unchanged.
     */
    private float speed;
    private String zoneName;
    private String zoneId;
    private String bluedotId;
    private String osVersion;
    private String sdkVersion;
    /**
     * Serialised by ordinal, so reordering Proximity changes what is sent and cached.
     */
    private Proximity proximity;
    private String applicationId;
    private String appBuildVersion;

    public String getDeviceInterfaceOrientation() {
        return deviceInterfaceOrientation;
    }

    public void setDeviceInterfaceOrientation(String deviceInterfaceOrientation) {
        this.deviceInterfaceOrientation = deviceInterfaceOrientation;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    public String getBeaconName() {
        return beaconName;
    }

    public void setBeaconName(String beaconName) {
        this.beaconName = beaconName;
    }

    public Vector3 getDevicePhysicalOrientation() {
        return devicePhysicalOrientation;
    }

    public void setDevicePhysicalOrientation(Vector3 devicePhysicalOrientation) {
        this.devicePhysicalOrientation = devicePhysicalOrientation;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public PositionSample getPositionSample() {
        return positionSample;
    }

    public void setPositionSample(PositionSample positionSample) {
        this.positionSample = positionSample;
    }

    public String getApplicationBundleId() {
        return applicationBundleId;
    }

    public void setApplicationBundleId(String applicationBundleId) {
        this.applicationBundleId = applicationBundleId;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getBluedotId() {
        return bluedotId;
    }

    public void setBluedotId(String bluedotId) {
        this.bluedotId = bluedotId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public Proximity getProximity() {
        return proximity;
    }

    public void setProximity(Proximity proximity) {
        this.proximity = proximity;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getAppBuildVersion() {
        return appBuildVersion;
    }

    public void setAppBuildVersion(String appBuildVersion) {
        this.appBuildVersion = appBuildVersion;
    }

    // The names used by LocationSampleBuilder.

    public void setTimestamp(Date timestamp) {
        // Each alias below writes through the primary setter, so both names share one field and
        // the last write wins.
        setCreationDate(timestamp);
    }

    public void setSample(PositionSample sample) {
        // The sample is stored by reference, so later changes to it show in the record.
        setPositionSample(sample);
    }

    public void setSourceName(String sourceName) {
        // The source name is kept as the application id.
        setApplicationId(sourceName);
    }

    public void setDeviceId(String deviceId) {
        setBluedotId(deviceId);
    }

    public void setScreenOrientation(String screenOrientation) {
        // The screen orientation is the interface orientation string.
        setDeviceInterfaceOrientation(screenOrientation);
    }

    public void setOrientation(Vector3 orientation) {
        // The orientation vector is the physical orientation: azimuth, pitch and roll.
        setDevicePhysicalOrientation(orientation);
    }

    public void setPlatform(String platform) {
        // The platform name goes out as the os field.
        setOs(platform);
    }

    public void setRequestId(String requestId) {
        setCheckInNotificationId(requestId);
    }

    public void setDeviceModel(String deviceModel) {
        // The device model is stored as the device type.
        setDeviceType(deviceModel);
    }

    public void setZoneKey(String zoneKey) {
        setRuleId(zoneKey);
    }

    public void setReferenceId(String referenceId) {
        setFenceId(referenceId);
    }

    public void setCheckoutId(String checkoutId) {
        setBeaconId(checkoutId);
    }

    public void setPackageName(String packageName) {
        setApplicationBundleId(packageName);
    }

    public void setAppVersion(String appVersion) {
        // The app version is stored as the build version.
        setAppBuildVersion(appVersion);
    }

    // The names used by the check-out tracker and the data store.

    /**
     * The check-in time as a calendar, or null when the record has no creation date.
     */
    public Calendar getCheckinTime() {
        // Returns null rather than a calendar, because Calendar.getInstance starts at the current
        // time, which would pass for a check-in time.
        if (getCreationDate() == null) {
            return null;
        }
        // Builds a new calendar on each call, in the default time zone; changing it does not touch
        // the record.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getCreationDate());
        return calendar;
    }

    /**
     * Record id and row id are both the check-in id, so a check-out built from either points at
     * this check-in.
     */
    public String getRecordId() {
        return getCheckInNotificationId();
    }

    public String getRowId() {
        return getCheckInNotificationId();
    }

    /**
     * Reads the zone id, not the rule id that setZoneKey writes, so a key set through setZoneKey
     * is not read back here.
     */
    public String getZoneKey() {
        return getZoneId();
    }
}
