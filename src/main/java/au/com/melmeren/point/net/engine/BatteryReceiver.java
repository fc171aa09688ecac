package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <p>
 * BatteryReceiver logs battery level changes to the session log.
 * </p>
 */

class BatteryReceiver extends BroadcastReceiver {

  final PointService service;

  BatteryReceiver(PointService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Logs the raw level extra, or 0 when the intent carries none.
    SessionLogger.logData("SDK_Battery_Level_Change," + String.valueOf(intent.getIntExtra("level", 0)), service.context, true, true);
  }

}
