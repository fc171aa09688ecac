package au.com.melmeren.application.model.action.notification;

import java.util.Date;

/**
 * A notification about a zone that is sent to the backend: a check-in or a check-out. Both carry
 * the id of the check-in they belong to and the time they were created.
 */
public abstract class Alert {
    /**
     * Links a check-out to its check-in: both kinds carry the check-in's id here.
     */
    private String checkInNotificationId;
    /**
     * For a check-in this is the sample time; for a check-out it is the check-in time given
     * through setCheckinTime.
     */
    private Date creationDate;

    public String getCheckInNotificationId() {
        return checkInNotificationId;
    }

    public void setCheckInNotificationId(String checkInNotificationId) {
        this.checkInNotificationId = checkInNotificationId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
