package au.com.melmeren.point.net.engine;

import au.com.melmeren.point.BDAuthenticationError;

/**
 * Outcome of the authentication: start2 starts the engine once the backend accepted the
 * credentials; the other two report a refusal.
 */
interface EngineCallback {
    void start2();

    void onAuthenticationFailed(BDAuthenticationError error);

    /**
     * Both refusal callbacks take a BDAuthenticationError, so listeners can share the handling.
     */
    void onAuthenticationError(BDAuthenticationError error);
}
