package au.com.melmeren.application.model.visit;

import au.com.melmeren.model.geo.Location;

import java.util.Date;

/**
 * A device data log entry (wire class RemoteDeviceDataLogEntry). ReportTask fills it with its own
 * names: the e-mail is the user name, the battery level the battery status, the screen state the
 * back-light status, the network name the location method, the device model the device type, and
 * a crash report (given as the app id, or stored as a datalog) the exception trace. The user token
 * goes out as the debug log; the last update time is not sent.
 */
public class Visit {
    private String apiKey;
    private String installationRef;
    private String locationMethod;
    /**
     * An int, so a level that was never set reads as 0 and cannot be told apart from a level of 0.
     */
    private int batteryStatus;
    private String userName;
    private String backLightStatus;
    private String platform;
    /**
     * Kept as text, unlike the float speeds of the check-in record.
     */
    private String speed;
    private String deviceType;
    private String osVersion;
    private String sdkVersion;
    /**
     * Written by both setAppId and setDatalog, so whichever runs last is the trace that is kept.
     */
    private String exceptionTraceLog;
    private String debugLog;
    private String packageName;
    /**
     * Read back as getTimeStamp, while the setter is spelled setTimestamp.
     */
    private Date timeStamp;
    private Date lastUpdateTime;
    private Location geoLocation;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getInstallationRef() {
        return installationRef;
    }

    /**
     * The installation reference, stored under the longer field name that the getter reads.
     */
    public void setInstallRef(String installRef) {
        this.installationRef = installRef;
    }

    public String getLocationMethod() {
        return locationMethod;
    }

    public void setNetworkName(String networkName) {
        this.locationMethod = networkName;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryStatus = batteryLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setEmail(String email) {
        this.userName = email;
    }

    public String getBackLightStatus() {
        return backLightStatus;
    }

    public void setScreenState(String screenState) {
        this.backLightStatus = screenState;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceType = deviceModel;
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

    public String getExceptionTraceLog() {
        return exceptionTraceLog;
    }

    public void setAppId(String appId) {
        this.exceptionTraceLog = appId;
    }

    public void setDatalog(String datalog) {
        this.exceptionTraceLog = datalog;
    }

    public String getDebugLog() {
        return debugLog;
    }

    public void setUserToken(String userToken) {
        this.debugLog = userToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timeStamp = timestamp;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Location getGeoLocation() {
        return geoLocation;
    }

    /**
     * The location is stored in the geo location field that getGeoLocation returns.
     */
    public void setLocation(Location location) {
        this.geoLocation = location;
    }
}
