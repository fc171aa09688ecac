package au.com.melmeren.version.target;

import au.com.melmeren.util.Version;

/**
 * Abstract holder of a target version, which defaults to {@link Version#DEFAULT}.
 * 
 * See {@link au.com.melmeren.version.source.VersionSource}.
 */
public abstract class VersionTarget {
    /**
     * Starts as Version.DEFAULT, which is the shared instance itself, so changing it through
     * setters affects every holder.
     */
    private Version version;
    
    public VersionTarget () {
        this.version=Version.DEFAULT;
    }
    
    public void setVersion (final Version version) {
        this.version=version;
    }
    
    public Version getVersion () {
        return this.version;
    }
}
