package au.com.melmeren.point.net.engine;

//Private exception to the API
class StoreException extends Exception {

    /**
     * Checked and package-private, so code outside this package cannot catch it by this type.
     */
    StoreException(String msg) {
        super(msg);
    }
}
