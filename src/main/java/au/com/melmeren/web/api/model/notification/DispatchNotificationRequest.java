/*
 * Request body pairing the sender's DeviceCredentials with the set of Alert notifications to send,
 * on top of what VersionSource carries.
 */
package au.com.melmeren.web.api.model.notification;

import au.com.melmeren.application.model.action.notification.Alert;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.version.source.VersionSource;

import java.util.Set;

/**
 * Check-in and check-out notifications to dispatch (wire class DispatchNotificationRequest).
 */
public class DispatchNotificationRequest extends VersionSource {
    private DeviceCredentials credentials;
    private Set<Alert> notifications;

    public void setCredentials(DeviceCredentials credentials) {
        this.credentials = credentials;
    }

    public DeviceCredentials getCredentials() {
        return credentials;
    }

    public Set<Alert> getNotifications() {
        return notifications;
    }

    /**
     * Keeps the caller's set itself, so adding to it afterwards changes the request; both fields
     * stay null until they are set.
     */
    public void setNotifications(Set<Alert> notifications) {
        this.notifications = notifications;
    }
}
