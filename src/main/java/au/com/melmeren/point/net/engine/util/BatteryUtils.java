package au.com.melmeren.point.net.engine.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery charge from the sticky battery broadcast.
 */
public final class BatteryUtils {
    /**
     * The charge in percent, or -1 when it is not known.
     */
    public static int batteryLevel(Context context) {
        // A null receiver reads the sticky broadcast without registering anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer division truncates: level 45 of scale 50 gives 90, level 2 of scale 3 gives 66.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
