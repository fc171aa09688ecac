package au.com.melmeren.web.api.model.notification;

import au.com.melmeren.version.target.VersionTarget;

/**
 * The reply to a dispatch (wire class DispatchNotificationResponse): enabled is its success flag.
 */
public class DispatchNotificationResponse extends VersionTarget {
    private String label;
    private boolean enabled;

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
