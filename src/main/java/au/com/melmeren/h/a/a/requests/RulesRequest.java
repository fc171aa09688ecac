package au.com.melmeren.h.a.a.requests;

import au.com.melmeren.h.a.a.a.tokens.Tag;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.version.source.VersionSource;

/**
 * Asks for the rules around a position. The radius and the fence limit stay null, and are sent as
 * such, unless they are set.
 */
public class RulesRequest extends VersionSource {
    private Tag credentials;
    private PlaceInfo filter;
    private Point position;
    private Integer radius;
    private Integer maxFences;

    public void setAppTag(Tag credentials) {
        this.credentials = credentials;
    }

    public Tag getCredentials() {
        return credentials;
    }

    public void setPlaceInfo(PlaceInfo filter) {
        this.filter = filter;
    }

    public PlaceInfo getFilter() {
        return filter;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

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
