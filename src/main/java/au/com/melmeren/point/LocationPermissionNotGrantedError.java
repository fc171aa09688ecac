/*
 * Reports a missing location permission as a BDError with a caller-supplied reason. The reason is
 * its only state: writeToParcel stores it and the package-private Parcel constructor reads it
 * back, so the two must stay in step.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class LocationPermissionNotGrantedError extends BDError {

    public static final Parcelable.Creator<LocationPermissionNotGrantedError> CREATOR = new LocationPermissionNotGrantedErrorCreator();

    private String reason;

    public LocationPermissionNotGrantedError(final String reason) {
        super();
        this.reason = reason;
    }

    LocationPermissionNotGrantedError(final Parcel in) {
        reason = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return 7;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public boolean isFatal() {
        // Fatal whatever the reason text says.
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reason);
    }

}
