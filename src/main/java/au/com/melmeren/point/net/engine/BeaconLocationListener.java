package au.com.melmeren.point.net.engine;

/**
 * <p>
 * Interface for receiving movement detected by {@link MotionSensor}.
 * </p>
 */
interface BeaconLocationListener {

    /**
     * <p>
     * The accelerometer has detected movement beyond the threshold set.
     * </p>
     *
     * @param val intensity of acceleration
     */
    @SuppressWarnings("EmptyMethod")
    void onMovement(double val);

}
