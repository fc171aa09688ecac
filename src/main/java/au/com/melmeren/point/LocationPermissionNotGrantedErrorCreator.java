/*
 * Android uses createFromParcel to rebuild a LocationPermissionNotGrantedError from parcelled data
 * and newArray to allocate typed arrays when parcelling arrays of them.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for LocationPermissionNotGrantedError; it rebuilds instances through the package-private Parcel constructor.
 */
final class LocationPermissionNotGrantedErrorCreator implements Parcelable.Creator<LocationPermissionNotGrantedError> {
    /**
     * Package-private, so only code in this package can create the creator.
     */
    LocationPermissionNotGrantedErrorCreator() {
    }

    @Override
    public LocationPermissionNotGrantedError createFromParcel(final Parcel parcel) {
        return new LocationPermissionNotGrantedError(parcel);
    }

    @Override
    public LocationPermissionNotGrantedError[] newArray(final int size) {
        // Every slot of the new array is null; nothing is filled in here.
        return new LocationPermissionNotGrantedError[size];
    }
}
