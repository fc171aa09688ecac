package au.com.melmeren.web.api.model.log;

import au.com.melmeren.application.model.visit.Visit;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.util.Version;
import au.com.melmeren.version.source.VersionSource;

/**
 * A data log request (wire class DataLogRequest) carrying one device log entry.
 */
public class DataLogRequest extends VersionSource {
    private DeviceCredentials credentials;
    private Visit zone;

    public void setValue(Visit zone) {
        this.zone = zone;
    }

    public void setValue(DeviceCredentials credentials) {
        this.credentials = credentials;
    }

    public void setValue(Version version) {
        setVersion(version);
    }

    public DeviceCredentials getCredentials() {
        return credentials;
    }

    public Visit getZone() {
        return zone;
    }
}
