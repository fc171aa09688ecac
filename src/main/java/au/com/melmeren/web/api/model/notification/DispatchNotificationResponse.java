package au.com.melmeren.web.api.model.notification;

import au.com.melmeren.version.target.VersionTarget;

/**
 * The reply to a dispatch (wire class DispatchNotificationResponse): a response message and a
 * success flag.
 */
public class DispatchNotificationResponse extends VersionTarget {
    private String responseMessage;
    /**
     * Defaults to false, so a reply that never sets it reads as failure.
     */
    private boolean success;

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
