package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.point.net.engine.filter.EngineLocation;

/**
 * Holds the zone, fence, beacon and trigger details of a tracked event.
 *
 */
class TrackingState {

  /**
   * May be null; the zone id and name getters then return null.
   */
  private ZoneInfo zoneInfo;
  private EngineLocation trigger;
  private String zoneKey;
  private String checkoutId;
  private String referenceId;
  private Beacon beacon;
  private Proximity proximity;
  private String sourceName;
  private Fence fence;

  /**
   * @return The zone identifier
   */
  public String getZoneId() {
    // Returns null when no zone information has been set.
    return zoneInfo != null ? zoneInfo.getZoneId() : null;
  }

  /**
   * @param proximity distance
   */
  public void setProximity(Proximity proximity) {
    this.proximity = proximity;
  }

  /**
   * @param beacon that is in the zone
   */
  public void setBeacon(Beacon beacon) {
    this.beacon = beacon;
  }

  /**
   * @param fence that is in the zone
   */
  public void setFence(Fence fence) {
    this.fence = fence;
  }

  /**
   * @param zoneInfo meta information about the zone
   */
  public void setZoneInfo(ZoneInfo zoneInfo) {
    this.zoneInfo = zoneInfo;
  }

  /**
   * @param trigger the location that triggered the event
   */
  public void setTrigger(EngineLocation trigger) {
    this.trigger = trigger;
  }

  /**
   * @param zoneKey the zone key
   */
  public void setZoneKey(String zoneKey) {
    this.zoneKey = zoneKey;
  }

  /**
   * @return the zone key
   */
  public String getZoneKey() {
    return zoneKey;
  }

  /**
   * @param referenceId the reference identifier
   */
  public void setReferenceId(String referenceId) {
    this.referenceId = referenceId;
  }

  /**
   * @return the fence
   */
  public Fence getFence() {
    return fence;
  }

  /**
   * @param id the checkout identifier
   */
  public void setCheckoutId(String id) {
    this.checkoutId = id;
  }

  /**
   * @return the zone name stored in the zone information meta data
   */
  public String getZoneName() {
    // Returns null when no zone information has been set.
    return zoneInfo != null ? zoneInfo.getZoneName() : null;
  }

  /**
   * @param sourceName the name of the location source
   */
  public void setSourceName(String sourceName) {
    this.sourceName = sourceName;
  }

  /**
   * @return the reference identifier
   */
  public String getReferenceId() {
    return referenceId;
  }

  /**
   * @return the checkout identifier
   */
  public String getCheckoutId() {
    return checkoutId;
  }

  /**
   * @return the location that triggered the event
   */
  public EngineLocation getTrigger() {
    return trigger;
  }

  /**
   * @return the beacon
   */
  public Beacon getBeacon() {
    return beacon;
  }

  /**
   * @return the zone information
   */
  public ZoneInfo getZoneInfo() {
    return zoneInfo;
  }


  /**
   * @return the name of the location source
   */
  public String getSourceName() {
    return sourceName;
  }


  /**
   * @return Proximity zone distance
   */
  public Proximity getProximity() {
    return proximity;
  }



}
