/*
 * Rebuilds BDNetworkError objects for Android's Parcelable machinery. createFromParcel and
 * newArray only delegate to the two public helpers, which call the package-private Parcel
 * constructor or allocate an array of nulls of the requested size.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

final class BDNetworkErrorCreator implements Parcelable.Creator<BDNetworkError> {
    BDNetworkErrorCreator() {
    }

    public BDNetworkError readNetworkError(final Parcel parcel) {
        return new BDNetworkError(parcel);
    }

    public BDNetworkError[] newNetworkErrorArray(final int size) {
        return new BDNetworkError[size];
    }

    @Override
    public BDNetworkError createFromParcel(final Parcel parcel) {
        return readNetworkError(parcel);
    }

    @Override
    public BDNetworkError[] newArray(final int size) {
        return newNetworkErrorArray(size);
    }
}
