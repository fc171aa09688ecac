/*
 * Describes a zone by its id, with a name, description, checkout flag, enabled flag and lazily
 * created sets of fences and beacons. The add methods skip any item whose id already appears in
 * the set. Two ZoneInfo objects are equal when their ids match, ignoring case.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.geo.Fence;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ZoneInfo {

    private String zoneId;
    private String zoneName;
    private String description;
    private boolean checkout = false;
    private Set<Fence> fences;
    private Set<BeaconInfo> beacons;
    private boolean enabled = true;

    public ZoneInfo() {
    }

    public ZoneInfo(String id) {
        this.zoneId = id;
    }

    /**
     * Scans by id, so a matching id blocks a second object even when the set's own equality would
     * accept it. beacons must not be null here, which addBeacon ensures before calling.
     */
    private boolean containsBeacon(BeaconInfo beaconInfo) {
        for (BeaconInfo beacon : beacons) {
            if (beacon.getId().equals(beaconInfo.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same id check as containsBeacon, using getID.
     */
    private boolean containsFence(Fence fence) {
        for (Fence fenceCurrent : fences) {
            if (fenceCurrent.getID().equals(fence.getID())) {
                return true;
            }
        }
        return false;
    }

    protected void addBeacon(BeaconInfo beacon) {
        if (beacons == null)
            beacons = new HashSet<BeaconInfo>();
        if (!containsBeacon(beacon))
            beacons.add(beacon);
    }

    protected void addFence(Fence fence) {
        if (fences == null)
            fences = new HashSet<Fence>();
        if (!containsFence(fence))
            fences.add(fence);
    }

    protected void disableZone() {
        enabled = false;
    }

    protected void enableZone() {
        enabled = true;
    }

    @Override
    public boolean equals(Object other) {
        // Compares zone ids ignoring case. hashCode is overridden to match.
        if (this == other)
            return true;
        // A zone with a null id is equal only to itself.
        if (!(other instanceof ZoneInfo) || this.zoneId == null)
            return false;
        return this.zoneId.equalsIgnoreCase(((ZoneInfo) other).zoneId);
    }

    @Override
    public int hashCode() {
        // Upper-casing and then lower-casing with the root locale maps ids that are equal under
        // equalsIgnoreCase to one string. For example, Zone-A and zone-a both hash as zone-a.
        return zoneId == null ? 0 : zoneId.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * The set getters create an empty set when none exists and return the stored set itself, so
     * changes made by callers affect this zone.
     */
    public Set<BeaconInfo> getBeacons() {
        if (beacons == null)
            beacons = new HashSet<BeaconInfo>();
        return beacons;
    }

    public String getDescription() {
        return description;
    }

    public Set<Fence> getFences() {
        if (fences == null)
            fences = new HashSet<Fence>();
        return fences;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public boolean isCheckOut() {
        return checkout;
    }

    protected boolean isZoneEnabled() {
        return enabled;
    }


    /**
     * Stores the set as given; a null set is recreated empty by the getter or by the next add.
     */
    protected void setBeacons(Set<BeaconInfo> beacons) {
        this.beacons = beacons;
    }

    protected void setCheckOut(boolean checkout) {
        this.checkout = checkout;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setFences(Set<Fence> fences) {
        this.fences = fences;
    }

    protected void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    protected void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
