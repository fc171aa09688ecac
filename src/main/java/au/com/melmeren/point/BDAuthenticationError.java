/*
 * Reports an authentication failure as a BDError that is always fatal and carries a
 * caller-supplied reason. The reason is its only parcelled state. writeToParcel writes it and the
 * package-private Parcel constructor reads it back, so any further field must be written and read
 * in the same order.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.BDError;

public class BDAuthenticationError extends BDError {

    public static final Parcelable.Creator<BDAuthenticationError> CREATOR = new BDAuthenticationErrorCreator();

    private String reason;

    public BDAuthenticationError(final String reason) {
        super();
        this.reason = reason;
    }

    BDAuthenticationError(final Parcel in) {
        reason = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return 3;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public boolean isFatal() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reason);
    }

}
