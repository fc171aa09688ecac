/*
 * Plain holder for the device state sent with a rules request, filled through its setters.
 */
package au.com.melmeren.web.api.model.rules;

/**
 * The client data of a rules request (wire class ClientData); the speed is in km/h.
 */
public class ClientData {
    /**
     * Null until set, like every String field here.
     */
    private String installationRef;
    private String backLightStatus;
    /**
     * An int, so it reads 0 rather than null when never set; the same holds for speed.
     */
    private int batteryStatus;
    private String deviceType;
    private String locationMethod;
    private String osVersion;
    /**
     * Location.getSpeed reports metres per second, so a value from it is multiplied by 3.6 first:
     * 10 m/s is 36 km/h.
     */
    private float speed;

    public String getInstallationRef() {
        return installationRef;
    }

    public void setInstallationRef(String installationRef) {
        this.installationRef = installationRef;
    }

    public String getBackLightStatus() {
        return backLightStatus;
    }

    public void setBackLightStatus(String backLightStatus) {
        this.backLightStatus = backLightStatus;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getLocationMethod() {
        return locationMethod;
    }

    public void setLocationMethod(String locationMethod) {
        this.locationMethod = locationMethod;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
