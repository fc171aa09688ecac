package au.com.melmeren.h.a.a.items;

import au.com.melmeren.application.model.action.notification.Alert;
import au.com.melmeren.h.a.a.a.tokens.Tag;
import au.com.melmeren.version.source.VersionSource;

import java.util.Set;

/**
 * Check-in and check-out notifications to dispatch (wire class DispatchNotificationRequest).
 */
public class ItemSet extends VersionSource {
    private Tag credentials;
    private Set<Alert> items;

    public void setValue(Tag credentials) {
        this.credentials = credentials;
    }

    public Tag getCredentials() {
        return credentials;
    }

    public Set<Alert> getItems() {
        return items;
    }

    public void setItems(Set<Alert> items) {
        this.items = items;
    }
}
