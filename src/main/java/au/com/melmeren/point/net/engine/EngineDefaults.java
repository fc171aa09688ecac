package au.com.melmeren.point.net.engine;

class EngineDefaults {
    /**
     * Mutable static shared by every class that reads it.
     */
    static int maxAttempts = 4;
}
