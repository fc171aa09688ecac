/*
 * Keeps the two most recent location fixes in a lazily created singleton and derives speed from
 * them.
 */
package au.com.melmeren.point.net.engine;

import android.location.Location;

/**
 * Thread safe way of evaluating speed from the current and previous locations.
 */
class LocationHistory {
    private volatile Location currentLocation;
    private volatile Location previousLocation;

    private static LocationHistory instance;

    protected LocationHistory() {
    }

    public static LocationHistory getInstance() {
        if (instance == null) {
            instance = new LocationHistory();
        }
        return instance;
    }

    /**
     * Moves the current fix to previous. After the first push, previous is still null, so
     * computeSpeed returns null until two fixes have arrived.
     */
    public synchronized void pushLocation(Location location) {
        this.previousLocation = this.currentLocation;
        this.currentLocation = location;
    }

    public synchronized SpeedInfo computeSpeed() {
        Location pLocation = previousLocation;
        Location cLocation = currentLocation;

        if (pLocation != null && cLocation != null) {
            long time = cLocation.getTime() - pLocation.getTime();

            // Metres times 1000 over milliseconds gives metres per second; for example, 10 m in
            // 2000 ms is 5 m/s.
            float speed = (pLocation.distanceTo(cLocation) * 1000) / time;
            float accuracy = -1f;

            if (pLocation.hasAccuracy() && cLocation.hasAccuracy()) {
                // Twice the summed accuracy radii, so 5 m and 10 m give 30. The value stays -1
                // when either fix has no accuracy.
                accuracy = 2f * (pLocation.getAccuracy() + cLocation.getAccuracy());
            }

            return new SpeedInfo(speed, accuracy);
        } else {
            return null;
        }

    }
}
