/*
 * Holds a version that starts as the shared Version.MINIMUM object, so setters called on that
 * returned object change the constant itself.
 */
package au.com.melmeren.version.source;

import au.com.melmeren.util.Version;

public abstract class VersionSource {
    private Version version=Version.MINIMUM;
    
    public Version getVersion() {
        return this.version;
    }
    
    public void setVersion(final Version version) {
        this.version = version;
    }
}
