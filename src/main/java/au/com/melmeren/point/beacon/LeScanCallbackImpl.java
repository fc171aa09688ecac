package au.com.melmeren.point.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Records each device seen by a pre-Lollipop scan, with its signal strength, for this cycle.
 */
@SuppressWarnings("deprecation")
class LeScanCallbackImpl implements BluetoothAdapter.LeScanCallback {
    private final BlueDotBLEService service;

    LeScanCallbackImpl(BlueDotBLEService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The lock is the service itself, so any code reading mDiscoveredBeacons must hold the
        // same lock. The scan record is ignored; only the address and signal strength are kept.
        synchronized (service) {
            service.mDiscoveredBeacons.add(new DiscoveredBeacon(device.getAddress(), rssi));
        }
    }
}
