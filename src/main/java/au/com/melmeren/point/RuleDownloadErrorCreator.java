package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for RuleDownloadError; it rebuilds instances through the package-private Parcel constructor.
 */
final class RuleDownloadErrorCreator implements Parcelable.Creator<RuleDownloadError> {
    RuleDownloadErrorCreator() {
    }

    @Override
    public RuleDownloadError createFromParcel(final Parcel parcel) {
        // The Parcel constructor does all the reading of fields.
        return new RuleDownloadError(parcel);
    }

    @Override
    public RuleDownloadError[] newArray(final int size) {
        // Array slots start as null and are filled by the caller.
        return new RuleDownloadError[size];
    }
}
