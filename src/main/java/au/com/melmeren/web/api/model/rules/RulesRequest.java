/*
 * Request body for the rules around a point: credentials, client data and position, plus an
 * optional radius and fence limit.
 */
package au.com.melmeren.web.api.model.rules;

import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.version.source.VersionSource;

/**
 * Asks for the rules around a position. The radius and the fence limit stay null, and are sent as
 * such, unless they are set.
 */
public class RulesRequest extends VersionSource {
    private DeviceCredentials credentials;
    private ClientData clientData;
    private Point position;
    /**
     * Boxed so that null can mean not set; the int setters box on assignment, so once set, neither
     * can go back to null.
     */
    private Integer radius;
    private Integer maxFences;

    public void setCredentials(DeviceCredentials credentials) {
        this.credentials = credentials;
    }

    public DeviceCredentials getCredentials() {
        return credentials;
    }

    public void setClientData(ClientData clientData) {
        this.clientData = clientData;
    }

    public ClientData getClientData() {
        return clientData;
    }

    public Point getPosition() {
        return position;
    }

    /**
     * The Point is kept as given, not copied.
     */
    public void setPosition(Point position) {
        this.position = position;
    }

    /**
     * Null when setRadius was never called, so a caller unboxing it into an int must check first.
     */
    public Integer getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public Integer getMaxFences() {
        return maxFences;
    }

    public void setMaxFences(int maxFences) {
        this.maxFences = maxFences;
    }
}
