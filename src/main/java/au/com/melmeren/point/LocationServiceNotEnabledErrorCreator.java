/*
 * Recreates LocationServiceNotEnabledError objects for Android's Parcelable machinery. The
 * interface methods delegate to public helpers. One helper calls the package-private Parcel
 * constructor, which reads fields in the order writeToParcel wrote them. The other returns an
 * array of nulls of the given size.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationServiceNotEnabledErrorCreator implements Parcelable.Creator<LocationServiceNotEnabledError> {
    LocationServiceNotEnabledErrorCreator() {
    }

    public LocationServiceNotEnabledError readLocationServiceError(final Parcel parcel) {
        return new LocationServiceNotEnabledError(parcel);
    }

    public LocationServiceNotEnabledError[] newLocationServiceErrorArray(final int size) {
        return new LocationServiceNotEnabledError[size];
    }

    @Override
    public LocationServiceNotEnabledError createFromParcel(final Parcel parcel) {
        return readLocationServiceError(parcel);
    }

    @Override
    public LocationServiceNotEnabledError[] newArray(final int size) {
        return newLocationServiceErrorArray(size);
    }
}
