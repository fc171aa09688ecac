/*
 * Turns system broadcasts about the Bluetooth adapter's state into BleEvents for the owning
 * BlueDotBLEService, which registers this receiver in onCreate.
 */
package au.com.melmeren.point.beacon;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {

  final BlueDotBLEService service;

  BluetoothStateReceiver(BlueDotBLEService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(final Context context, final Intent intent)
  {
    final String action = intent.getAction();

    if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
      BleEvent event;
      // A missing extra yields ERROR, which falls through to the default case and is ignored.
      final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
      switch (state) {
        case BluetoothAdapter.STATE_OFF:
        case BluetoothAdapter.STATE_TURNING_OFF:
        // Turning on still counts as off, so discovery starts only once the adapter reports that
        // it is fully ON.
        case BluetoothAdapter.STATE_TURNING_ON:
          event = BleEvent.EVENT_BLUETOOTH_OFF;
          break;
        case BluetoothAdapter.STATE_ON:
          event = BleEvent.EVENT_BLUETOOTH_ON;
          break;
        default:
          // Ignore any other state
          return;
      }
      service.handleEvent(event);
    }
  }
}
