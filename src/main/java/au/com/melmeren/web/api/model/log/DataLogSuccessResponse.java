package au.com.melmeren.web.api.model.log;

import au.com.melmeren.version.target.VersionTarget;

import java.util.Set;

/**
 * The reply to a data log request (wire class DataLogSuccessResponse).
 */
public class DataLogSuccessResponse extends VersionTarget {
    /**
     * Held as a raw, untyped set.
     */
    private Set remoteDeviceDataLogEntries;

    public void setRemoteDeviceDataLogEntries(Set remoteDeviceDataLogEntries) {
        this.remoteDeviceDataLogEntries = remoteDeviceDataLogEntries;
    }
}
