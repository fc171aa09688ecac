/*
 * Code in this package fills the fields through the package-private setters, while code outside
 * can read only the id, through the one public getter.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.model.geo.Point;

/**
 * What the application is told about a beacon it checked into or out of.
 */
public class BeaconInfo {
    private String id;
    private String name;
    private String description;
    private String macAddress;
    private Point location;
    /**
     * Range and txPower are primitive ints, so they read 0 until set.
     */
    private int range;
    private int txPower;

    public String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }

    void setName(String name) {
        this.name = name;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    void setLocation(Point location) {
        this.location = location;
    }

    void setRange(int range) {
        this.range = range;
    }

    void setTxPower(int txPower) {
        this.txPower = txPower;
    }
}
