/*
 * Logs each change in the device's idle mode, reading the current state from PowerManager when the
 * broadcast arrives; PointService registers it on API 23 and above and unregisters it in release.
 */
package au.com.melmeren.point.net.engine;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

public class DeviceIdleReceiver extends BroadcastReceiver {

    final PointService service;

    public DeviceIdleReceiver(PointService aService) {
        service = aService;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceive(Context context, Intent intent) {
        // isDeviceIdleMode exists only from API 23, so on older devices the broadcast is ignored
        // rather than calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager)
                    context.getSystemService(Context.POWER_SERVICE);
            SessionLogger.logData("onIdleModeChange, isDeviceIdleMode=" + pm.isDeviceIdleMode(), context, true, true);
        }
    }
}
