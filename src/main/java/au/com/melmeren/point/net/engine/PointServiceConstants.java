package au.com.melmeren.point.net.engine;

import android.os.Build;

import au.com.melmeren.util.Version;

/**
 * Defines settings and constants to adjust, or configure for, a particular build of the
 * BlueDotPointService.
 *
 */
public final class PointServiceConstants {

    /**
     * Whether the safe toggle distance check is used for incoming locations.
     */
    public static final boolean USE_SAFE_TOGGLE_DISTANCE = true;

    /**
     * Whether starvation control is applied to incoming locations.
     */
    public static final boolean USE_STARVATION_CONTROL = true;

    /**
     * Device model, prefixed with the manufacturer unless the model already starts with it.
     */
    public static final String DEVICE_MODEL = (Build.MODEL.startsWith(Build.MANUFACTURER)) ?
            Build.MODEL : (Build.MANUFACTURER + " " + Build.MODEL);

    /** SDK version. */
    protected static final Version CURRENT_VERSION = new Version(1, 9, 4);

    /** Whether motion tracking is enabled. */
    public static final boolean MOTION_TRACK_ENABLED = true;

    /**
     * Platform identifier sent to the backend.
     */
    public static final String PLATFORM = "Android";

    /**
     * Whether to use the TLS 1.2 socket factory.
     */
    public static final boolean USE_TLS12_SOCKET_FACTORY = true;

}
