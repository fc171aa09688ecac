/*
 * Reports disabled location services as a BDError whose reason and fatality are both chosen by the
 * caller. It parcels the reason and then the flag as an int of 1 or 0. The Parcel constructor,
 * reached through LocationServiceNotEnabledErrorCreator, reads them back in that order.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class LocationServiceNotEnabledError extends BDError {

    public static final Parcelable.Creator<LocationServiceNotEnabledError> CREATOR = new LocationServiceNotEnabledErrorCreator();

    private String reason;
    private boolean isFatal;

    public LocationServiceNotEnabledError(final String reason, final boolean isFatal) {
        super();
        this.reason = reason;
        this.isFatal = isFatal;
    }

    LocationServiceNotEnabledError(final Parcel parcel) {
        reason = parcel.readString();
        // Only exactly 1 restores true; writeToParcel writes no other nonzero value.
        isFatal = parcel.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return 2;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public boolean isFatal() {
        return isFatal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reason);
        dest.writeInt(isFatal ? 1 : 0);

    }

}
