package au.com.melmeren.point.net.engine;

import android.os.Parcelable;

/**
 * <p>BDError encapsulates an error code with an error type, and a log message for when this error occurs.</p>
 */
public abstract class BDError implements Parcelable{

    /**
     * Generic error
     */
    public static final int ERROR_CODE_GENERIC = 0;

    /**
     * A networking error
     */
    public static final int ERROR_CODE_NETWORK = 1;

    /**
     * Location service is not enabled.
     */
    public static final int ERROR_CODE_LOCATION_SERVICE_NOT_ENABLED = 2;

    /**
     * Authentication failed
     */
    public static final int ERROR_CODE_AUTHENTICATION_ERROR = 3;

    /**
     * Rules could not be downloaded
     */
    public static final int ERROR_CODE_RULE_DOWNLOAD_ERROR = 4;

    /**
     * Device does not support Bluetooth Low Energy
     */
    public static final int ERROR_CODE_BLE_NOT_AVAILABLE = 5;

    /**
     * Bluetooth is not enabled
     */
    public static final int ERROR_CODE_BLUETOOTH_NOT_ENABLED = 6;

    /**
     * Location service permissions are not granted
     */
    public static final int ERROR_CODE_LOCATION_SERVICE_PERMISSIONS = 7;

    /**
     * Foreground Notification is not set
     */
    public static final int ERROR_CODE_FOREGROUND_NOTIFICATION_NOT_SET = 8;

    /**
     * Get the error code for this error
     * @return a valid error code
     */
    public abstract int getErrorCode();

    /**
     * Return the reason for this error
     *
     * @return the reason
     */
    public abstract String getReason();

    /**
     * Check if the error is fatal
     *
     * @return true when the error is fatal
     */
    public abstract boolean isFatal();

}
