package au.com.melmeren.application.model.action;

import au.com.melmeren.rules.base.BaseRule;

/**
 * The zone action of a rule: which zone it checks into, whether the zone is tracked for a check-out
 * and for how many seconds the zone is suppressed after it fired. ZoneConverter reads it as a fence
 * rule (fence id and name are the zone's, enabled means check-out, the distance is the suppression
 * time) and ZoneRuleEngine as a check-in action.
 */
public class ZoneCheckInOutAction extends BaseRule {
    private String zoneId;
    private String zoneName;
    private String zoneDescription;
    private boolean checkOut;
    private boolean notifyApplication;
    private double suppressionSeconds;

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setZoneDescription(String zoneDescription) {
        this.zoneDescription = zoneDescription;
    }

    public void setCheckOut(boolean checkOut) {
        this.checkOut = checkOut;
    }

    public void setNotifyApplication(boolean notifyApplication) {
        this.notifyApplication = notifyApplication;
    }

    public void setSuppressionSeconds(double suppressionSeconds) {
        this.suppressionSeconds = suppressionSeconds;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getDescription() {
        return zoneDescription;
    }

    public boolean getCheckOut() {
        return checkOut;
    }

    /**
     * These fence-named aliases read the same fields as the zone getters, so setZoneId also
     * changes the fence id.
     */
    public String getFenceId() {
        return zoneId;
    }

    public String getFenceName() {
        return zoneName;
    }

    /**
     * Shares the checkOut field with getCheckOut, so the enabled flag and the check-out flag never
     * differ.
     */
    public boolean isEnabled() {
        return checkOut;
    }

    /**
     * Returns the suppression seconds unchanged: 30 set through setSuppressionSeconds reads here
     * as 30, with no unit conversion.
     */
    public double getDistance() {
        return suppressionSeconds;
    }
}
