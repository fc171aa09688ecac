package au.com.melmeren.backend.protocol.messages.base;

import au.com.melmeren.version.target.VersionTarget;

/**
 * A reply that reports an error in the request.
 */
public abstract class ErrorResponse extends VersionTarget {
    /**
     * Text describing what was wrong with the request.
     */
    public abstract String getMessage();
}
