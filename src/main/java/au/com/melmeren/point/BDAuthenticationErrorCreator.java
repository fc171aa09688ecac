package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for BDAuthenticationError; it rebuilds instances through the package-private Parcel constructor.
 */
final class BDAuthenticationErrorCreator implements Parcelable.Creator<BDAuthenticationError> {
    BDAuthenticationErrorCreator() {
    }

    @Override
    public BDAuthenticationError createFromParcel(final Parcel parcel) {
        // The Parcel constructor does all the reading of fields.
        return new BDAuthenticationError(parcel);
    }

    @Override
    public BDAuthenticationError[] newArray(final int size) {
        // Array slots start as null and are filled by the caller.
        return new BDAuthenticationError[size];
    }
}
