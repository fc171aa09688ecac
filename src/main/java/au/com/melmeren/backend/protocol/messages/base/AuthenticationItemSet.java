package au.com.melmeren.backend.protocol.messages.base;

import au.com.melmeren.h.a.a.a.tokens.Tag;
import au.com.melmeren.version.source.VersionSource;

/**
 * The authentication request: the device credentials and the SDK version.
 */
public class AuthenticationItemSet extends VersionSource {
    private Tag credentials;

    public void setValue(Tag credentials) {
        this.credentials = credentials;
    }

    public Tag getCredentials() {
        return credentials;
    }
}
