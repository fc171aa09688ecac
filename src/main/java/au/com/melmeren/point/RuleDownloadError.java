/*
 * Reports a failed rule download as a BDError that is never fatal and carries a caller-supplied
 * reason. The reason is the only parcelled field: writeToParcel writes it and the package-private
 * Parcel constructor reads it back, so any added field must be written and read in the same order.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class RuleDownloadError extends BDError {

    public static final Parcelable.Creator<RuleDownloadError> CREATOR = new RuleDownloadErrorCreator();

    private String reason;

    RuleDownloadError(final Parcel parcel) {
        reason = parcel.readString();
    }

    public RuleDownloadError(final String reason) {
        super();
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return 4;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public boolean isFatal() {
        return false;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeString(reason);
    }
}
