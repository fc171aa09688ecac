/*
 * Non-fatal BDError whose fixed reason tells the app to set a foreground service notification
 * through ServiceManager.setForegroundServiceNotification() so that triggering works from the
 * background on Android O and later. All its values are constants, so writeToParcel writes
 * nothing.
 */
package au.com.melmeren.point;

import android.os.Parcel;

import au.com.melmeren.point.net.engine.BDError;

public class ForegroundNotificationNotSetError extends BDError {

    public ForegroundNotificationNotSetError() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return 8;
    }

    @Override
    public String getReason() {
        return "Foreground Service Notification should be set using ServiceManager.setForegroundServiceNotification() in order to trigger from background on Android O and above.";
    }

    @Override
    public boolean isFatal() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
