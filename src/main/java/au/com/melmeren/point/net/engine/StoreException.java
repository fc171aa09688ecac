package au.com.melmeren.point.net.engine;

/**
 * A record could not be written to the data store.
 */
class StoreException extends Exception {
    StoreException(String message) {
        super(message);
    }
}
