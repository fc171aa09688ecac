/*
 * Connects PointService to the bound BLE service: on connection it stores the service, routes
 * discovery callbacks back to PointService and flushes beacons queued before the bind; on
 * disconnection it clears the reference.
 */
package au.com.melmeren.point.net.engine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.point.beacon.LocalBinder;

class BleServiceConnection implements ServiceConnection {

  final PointService service;

  BleServiceConnection(PointService service) {
    this.service = service;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder localBinder) {
    LocalBinder binder = (LocalBinder) localBinder;
    if (binder != null) {
      service.bleService = binder.getService();
      if (service.bleService != null) {
        service.bleService.setDiscoveryCallback(service);

        // Beacons added while the bind was pending wait in pendingBeacons; setting it to null
        // after the flush keeps them from being added a second time.
        if (service.pendingBeacons != null) {
          for (Beacon b : service.pendingBeacons) {
            service.bleService.addBeacon(b);
          }
          service.pendingBeacons = null;
        }
      }
    }

  }

  @Override
  public void onServiceDisconnected(ComponentName arg0) {
    // Clearing the reference lets PointService see that beacons must be queued again until the
    // next connection.
    service.bleService = null;
  }
}
