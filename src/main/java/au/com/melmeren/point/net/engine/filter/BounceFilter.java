package au.com.melmeren.point.net.engine.filter;

/**
 * Marks a fix as a bounce when it lies further from the last accepted fix than both accuracy
 * radii plus the distance the device could have covered at MAX_SPEED_MPS since then. Bounces are
 * not remembered, so the next fix is again compared with the last good one.
 */
public class BounceFilter implements LocationFilter {
    /**
     * Allowance for movement between fixes: 50 m/s gives 500 m after 10 s.
     */
    static final double MAX_SPEED_MPS = 50.0;

    private EngineLocation lastAccepted;

    @Override
    public boolean accept(EngineLocation location) {
        // The first fix has nothing to compare with and is always accepted.
        if (lastAccepted != null) {
            // Clamped to zero so a fix older than the last accepted one gets no movement
            // allowance, only the two accuracy radii.
            double seconds = Math.max(0, location.getTimestamp() - lastAccepted.getTimestamp()) / 1000.0;
            double jump = lastAccepted.distanceTo(location);
            // Example: accuracies 20 m and 30 m, 10 s apart: reach = 20 + 30 + 500 = 550 m, so a
            // 600 m jump is a bounce.
            double reach = lastAccepted.getAccuracy() + location.getAccuracy() + seconds * MAX_SPEED_MPS;
            if (jump > reach) {
                location.setAccuracyLevel(AccuracyLevel.HighAccuracyBounce);
                location.setDebugInfo(String.format("bounce %.0fm in %.0fs", jump, seconds));
                // Returns before lastAccepted is updated, so a bounce never becomes the reference.
                return false;
            }
        }
        location.setAccuracyLevel(AccuracyLevel.HighAccuracy);
        lastAccepted = location;
        return true;
    }
}
