/*
 * Callbacks for a detected beacon and for a zone event carrying a PowerMode.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.beacon.Beacon;

interface EventListener {
    void handleEvent(Beacon beacon);

    void handleZoneEvent(PowerMode mode);
}
