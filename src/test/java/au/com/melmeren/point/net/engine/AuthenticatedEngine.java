package au.com.melmeren.point.net.engine;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test set-up for the engine's jobs behind its licence check. The backend's stand-in refuses every
 * API key, as the check demands, so these tests begin where a device is once a backend has
 * accepted: the point service's status receiver registered (BlueDotPointService.onCreate), BLE
 * found (PointEngine.startLocationEngine on a device that has it), then the engine's own success
 * path, start2. No authentication is sent.
 */
public final class AuthenticatedEngine {

    private AuthenticatedEngine() {
    }

    public static void start(Context context) throws ReflectiveOperationException {
        // The receiver is registered first, as BlueDotPointService.onCreate does, so it is in
        // place before the engine starts.
        ServiceManager.getInstance(context).registerReceiver();
        PointEngine engine = PointEngine.getInstance(context);
        set(engine, "bleSupported", true);
        set(engine, "beaconList", new CopyOnWriteArrayList<>());
        // bleSupported and a fresh beaconList are what startLocationEngine leaves set on a device
        // with BLE. Setting them first lets start2 run its success path with no authentication
        // sent.
        engine.start2();
    }

    /** What BlueDotPointService.onDestroy does. */
    public static void stop(Context context) {
        PointEngine.getInstance(context).stop();
        // The engine stops before the receiver is unregistered, in onDestroy's order.
        ServiceManager.getInstance(context).unRegisterReceiver();
    }

    /** The check-ins and check-outs the engine keeps to send later. */
    public static int storedCheckIns(Context context) {
        return DataStore.getInstance(context).getCheckins().size();
    }

    /**
     * Writes a private PointEngine field by name. A renamed field fails here with
     * NoSuchFieldException.
     */
    private static void set(PointEngine engine, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = PointEngine.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(engine, value);
    }
}
