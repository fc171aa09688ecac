package au.com.melmeren.point.net.engine.util;

import au.com.melmeren.place.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Places listed under a geometry or beacon, where keys match only by identity.
 */
public class IdentityListMultimap {
    /**
     * Identity keys: two distinct but equal geometries get separate lists.
     */
    private final Map<Object, List<Place>> listeners = new IdentityHashMap<>();

    public void addListener(Object key, Place place) {
        List<Place> places = listeners.get(key);
        if (places == null) {
            places = new ArrayList<>();
            listeners.put(key, places);
        }
        // Duplicates are kept; adding the same place twice lists it twice.
        places.add(place);
    }

    /**
     * Never null; an unknown key gives an empty list.
     */
    public Iterable<Place> getListeners(Object key) {
        List<Place> places = listeners.get(key);
        // Returns the list itself, so later additions under the key show up in it.
        return places != null ? places : Collections.<Place>emptyList();
    }
}
