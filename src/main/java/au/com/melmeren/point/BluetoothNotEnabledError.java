/*
 * Non-fatal BDError with a constant code and message. BlueDotBLEService sends it when a scan is
 * requested, or is running, while Bluetooth is off. Having no fields, it writes nothing to a
 * parcel.
 */
package au.com.melmeren.point;

import android.os.Parcel;

import au.com.melmeren.point.net.engine.BDError;

public class BluetoothNotEnabledError extends BDError {

    public BluetoothNotEnabledError() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return 6;
    }

    @Override
    public String getReason() {
        return "There are nearby Beacons which cannot be detected because Bluetooth is disabled. Re-enable Bluetooth to restore full functionality.";
    }

    @Override
    public boolean isFatal() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
