package au.com.melmeren.backend.protocol.messages.base;

import au.com.melmeren.version.target.VersionTarget;

/**
 * A reply that accepts the request.
 */
public abstract class SuccessResponse extends VersionTarget {
}
