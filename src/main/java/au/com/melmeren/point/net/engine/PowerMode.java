package au.com.melmeren.point.net.engine;

/**
 * Power modes the SDK switches between.
 */
enum PowerMode {

    NONE, LOW, HIGH;

    public static PowerMode[] getAllModes() {
        // Callers get their own array. Changing it affects nothing else.
        return PowerMode.values().clone();
    }

}
