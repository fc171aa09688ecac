package au.com.melmeren.point.beacon;

import android.os.Binder;

/**
 * Hands the bound BLE service to clients in the same process.
 */
public class LocalBinder extends Binder {
    private final BlueDotBLEService service;

    LocalBinder(BlueDotBLEService service) {
        this.service = service;
    }

    /**
     * Returns the service object itself, which works only for clients in the same process.
     */
    public BlueDotBLEService getService() {
        return service;
    }
}
