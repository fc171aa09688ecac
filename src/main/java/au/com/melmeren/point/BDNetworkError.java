/*
 * Carries a network failure as a BDError with a free-text reason and a fatal flag chosen by the
 * caller. To parcel it, writeToParcel writes the reason and then the flag as one byte (1 or 0).
 * The package-private Parcel constructor, reached through BDNetworkErrorCreator, reads them back
 * in that same order and treats any nonzero byte as true.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class BDNetworkError extends BDError {
    public static final Parcelable.Creator<BDNetworkError> CREATOR = new BDNetworkErrorCreator();

    private String reason;
    private boolean isFatal;

    public BDNetworkError(final String reason, final boolean isFatal) {
        super();
        this.reason = reason;
        this.isFatal = isFatal;
    }

    BDNetworkError(final Parcel parcel) {
        reason = parcel.readString();
        isFatal = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return 1;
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
        dest.writeByte((byte) (isFatal ? 1 : 0));
    }

}
