package au.com.melmeren.backend.protocol.messages.base;

import au.com.melmeren.version.target.VersionTarget;

/**
 * A reply that refuses the request.
 */
public abstract class FailureResponse extends VersionTarget {
    /**
     * Text explaining why the backend refused the request.
     */
    public abstract String getMessage();
}
