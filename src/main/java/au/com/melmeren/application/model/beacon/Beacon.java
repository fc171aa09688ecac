/*
 * Describes a beacon from a rule set so that spatial code can place it and scans can be matched
 * against it. Spatial code reads it through getGeometry, which gives the point of the beacon's
 * location. Identity rests on ID alone, because equals and hashCode ignore every other field. Hash
 * sets and equals-based lookups therefore treat two objects with the same ID as one beacon, even
 * when their other fields differ.
 */
package au.com.melmeren.application.model.beacon;

import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.model.geo.Location;

import java.util.UUID;

/**
 * An iBeacon of a rule set. Its geometry is the point of its location. Two beacons with the same
 * ID are the same beacon, so a beacon reloaded with new rules matches the one being scanned for.
 */
public class Beacon implements ISpatialObject {
    private String ID;
    private String name;
    private String description;
    private String status;
    private String macAddress;
    private Location location;
    private int range;
    private int txPower;
    private int major;
    private int minor;
    private UUID proximityUuid;
    private Platform type;
    private boolean isPrivate;

    @Override
    public Geometry getGeometry() {
        // With no location set, the beacon has no geometry and null is returned.
        return location != null ? location.getPoint() : null;
    }

    public String getID() {
        return ID;
    }

    /**
     * Returns the same field as getID, under the getter name that other callers use.
     */
    public String getId() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Returns the same object as getLocation.
     */
    public Location getPosition() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    /**
     * The calibrated signal strength that a scan's RSSI is compared with to estimate the distance.
     */
    public int getProximityValue() {
        return txPower;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setProximityUuid(UUID proximityUuid) {
        this.proximityUuid = proximityUuid;
    }

    public void setType(Platform type) {
        this.type = type;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Beacon)) return false;
        Beacon beacon = (Beacon) o;
        // A beacon with a null ID equals no other object, not even another beacon with a null ID.
        // Only the same instance matches it, through the identity check above.
        return ID != null && ID.equals(beacon.ID);
    }

    @Override
    public int hashCode() {
        // A null ID hashes to 0. This stays consistent with equals, because equal beacons always
        // share the same non-null ID.
        return ID != null ? ID.hashCode() : 0;
    }
}
