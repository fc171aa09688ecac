/*
 * Request body pairing the sender's DeviceCredentials with the single Visit being logged, on top
 * of what VersionSource carries.
 */
package au.com.melmeren.web.api.model.log;

import au.com.melmeren.application.model.visit.Visit;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.version.source.VersionSource;

/**
 * A data log request (wire class DataLogRequest) carrying one device log entry.
 */
public class DataLogRequest extends VersionSource {
    /**
     * Null until setCredentials runs.
     */
    private DeviceCredentials credentials;
    private Visit remoteDeviceDataLogEntry;

    /**
     * Stores the Visit itself, not a copy, so later changes to it show in the request.
     */
    public void setRemoteDeviceDataLogEntry(Visit remoteDeviceDataLogEntry) {
        this.remoteDeviceDataLogEntry = remoteDeviceDataLogEntry;
    }

    public void setCredentials(DeviceCredentials credentials) {
        this.credentials = credentials;
    }

    public DeviceCredentials getCredentials() {
        return credentials;
    }

    public Visit getRemoteDeviceDataLogEntry() {
        return remoteDeviceDataLogEntry;
    }
}
