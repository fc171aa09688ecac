/*
 * Wraps the device credentials for an authentication request and inherits whatever VersionSource
 * carries.
 */
package au.com.melmeren.backend.protocol.messages.base;

import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.version.source.VersionSource;

/**
 * The authentication request: the device credentials and the SDK version.
 */
public class AuthenticationItemSet extends VersionSource {
    private DeviceCredentials credentials;

    /**
     * setValue stores the credentials that getCredentials later returns.
     */
    public void setValue(DeviceCredentials credentials) {
        this.credentials = credentials;
    }

    public DeviceCredentials getCredentials() {
        return credentials;
    }
}
