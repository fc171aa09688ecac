/*
 * Used as the scan callback on Lollipop and later. It adds each device reported by the scan, with
 * its address and RSSI, to the BLE service's list of beacons discovered in the current cycle.
 */
package au.com.melmeren.point.beacon;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import java.util.List;

/**
 * Records each device seen by a Lollipop or later scan, with its signal strength, for this cycle.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ScanCallbackImpl extends ScanCallback {
    private final BlueDotBLEService service;

    ScanCallbackImpl(BlueDotBLEService service) {
        this.service = service;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // Locks on the service object, the same lock LeScanCallbackImpl takes, so adds from either
        // callback do not interleave with other code holding that lock.
        synchronized (service) {
            service.mDiscoveredBeacons.add(new DiscoveredBeacon(result.getDevice().getAddress(), result.getRssi()));
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Each batched result goes through onScanResult and takes the lock on its own; the 0
        // passed as callback type is never read there.
        for (ScanResult result : results) {
            onScanResult(0, result);
        }
    }
}
