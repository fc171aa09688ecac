package au.com.melmeren.point.net.engine;

import android.location.Location;

/**
 * The callback interface for passing location updates to higher level threads.
 */
interface LocationCallback {

  /**
   * @param loc the new location
   */
  void onLocationUpdate(Location loc);
}
