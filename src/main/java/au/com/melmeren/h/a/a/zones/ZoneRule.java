package au.com.melmeren.h.a.a.zones;

import au.com.melmeren.application.model.visit.Visit;
import au.com.melmeren.h.a.a.a.tokens.Tag;
import au.com.melmeren.util.Version;
import au.com.melmeren.version.source.VersionSource;

/**
 * A data log request (wire class DataLogRequest) carrying one device log entry.
 */
public class ZoneRule extends VersionSource {
    private Tag credentials;
    private Visit zone;

    public void setValue(Visit zone) {
        this.zone = zone;
    }

    public void setValue(Tag credentials) {
        this.credentials = credentials;
    }

    public void setValue(Version version) {
        setVersion(version);
    }

    public Tag getCredentials() {
        return credentials;
    }

    public Visit getZone() {
        return zone;
    }
}
