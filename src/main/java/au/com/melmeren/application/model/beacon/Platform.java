package au.com.melmeren.application.model.beacon;

/**
 * Platforms a beacon is meant for; the wire codes are the ordinals.
 */
public enum Platform {
    /**
     * Sent by ordinal: IOS 0, Android 1, Both 2, so this order must stay.
     */
    IOS,
    Android,
    Both
}
