package au.com.melmeren.geojson.nodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the list and map nodes of a GeoJSON tree; maps keep their insertion order.
 */
public class GeoJsonNodeFactory {
    public List<Object> newList() {
        return new ArrayList<Object>();
    }

    public Map<String, Object> newMap() {
        // Insertion order keeps each key in the position where it was put.
        return new LinkedHashMap<String, Object>();
    }
}
