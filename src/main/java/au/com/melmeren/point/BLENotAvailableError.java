/*
 * Non-fatal BDError signalling that Bluetooth Low Energy is unavailable; its code and reason are
 * constants, so instances hold no state.
 */
package au.com.melmeren.point;

import android.os.Parcel;

import au.com.melmeren.point.net.engine.BDError;

public class BLENotAvailableError extends BDError {

    public BLENotAvailableError() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return 5;
    }

    @Override
    public String getReason() {
        return "BLE is not available";
    }

    @Override
    public boolean isFatal() {
        return false;
    }

    /**
     * Writes nothing, since the object has no fields to restore.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
