/*
 * Groups a HashSet of Place objects with two lists of BaseRule, named markers and overlays, a
 * DateRange window and a Geometry, on top of ManagedObject. Iterating over the collection walks
 * only the places set. equals needs superclass equality first, then compares geometry and window
 * with their own equals, places with setDeepEquals and both rule lists with listDeepEquals.
 */
package au.com.melmeren.place;

import au.com.melmeren.equality.EqualityUtils;
import au.com.melmeren.model.ManagedObject;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.rules.base.BaseRule;
import au.com.melmeren.timerange.DateRange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PlaceCollection extends ManagedObject implements Iterable<Place> {
    
    /**
     * Duplicates are decided by Place.equals and hashCode, which ignore name and label, so two
     * places with the same bounds and items but different names are kept only once.
     */
    private Set<Place> places = new HashSet<Place>();
    private List<BaseRule> markers = new ArrayList<BaseRule>();
    private List<BaseRule> overlays = new ArrayList<BaseRule>();
    private DateRange window;
    private Geometry geometry;
    
    /**
     * The collection of places described by this.
     * 
     * @return a set of places.
     */
    public Set<Place> getPlaces() {
        return this.places;        
    }
    
    public void setWindow(final DateRange window) {
        this.window = window;
    }
    
    public void setGeometry(final Geometry geometry) {
        this.geometry = geometry;
    }
    
    public void setPlaces(final Set<Place> places) {
        // Replaces the reference without copying. A null set makes iterator() throw a
        // NullPointerException, while equals still handles it.
        this.places = places;           
    }
    
    public DateRange getWindow() {
        return this.window;
    }
    
    public Geometry getGeometry() {
        return this.geometry;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaceCollection)) return false;
        // ManagedObject's fields must match before any field here is compared.
        if (!super.equals(o)) return false;

        final PlaceCollection that = (PlaceCollection) o;

        // The comparison is called on this object's geometry, which is checked to be non-null
        // first.
        if (this.geometry != null ? !this.geometry.equals(that.geometry) : that.geometry != null) return false;
        if (this.window != null ? !this.window.equals(that.window) : that.window != null) return false;
        // Sets are compared with setDeepEquals, not Set.equals.
        if (this.places != null ? !EqualityUtils.setDeepEquals(this.places, that.places) : that.places != null) {
            return false;
        }
        if (this.markers != null ? !EqualityUtils.listDeepEquals(this.markers, that.markers) : that.markers != null) {
            return false;
        }
        if (this.overlays != null ? !EqualityUtils.listDeepEquals(this.overlays, that.overlays) : that.overlays != null) {
            return false;
        }
        
        return true;
    }

    @Override
    public Iterator<Place> iterator() {
        // HashSet gives no defined order, so the order of iteration can vary.
        return this.places.iterator();
    }
    
}
