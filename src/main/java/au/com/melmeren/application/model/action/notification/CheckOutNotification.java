/*
 * Records a check-out as an Alert. The inherited check-in id names the check-in being closed, the
 * inherited creation date holds that check-in's time, and its own field holds when the check-out
 * happened.
 */
package au.com.melmeren.application.model.action.notification;

import java.util.Date;

/**
 * The check-out of an earlier check-in, named by that check-in's id.
 */
public class CheckOutNotification extends Alert {
    private Date checkOutTime;

    public Date getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(Date checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    /**
     * Has a lower-case t, but sets the same field as setCheckOutTime.
     */
    public void setCheckoutTime(Date checkOutTime) {
        setCheckOutTime(checkOutTime);
    }

    public void setRecordId(String recordId) {
        setCheckInNotificationId(recordId);
    }

    public void setCheckinTime(Date time) {
        setCreationDate(time);
    }
}
