/*
 * Failure reply holding a description, a name and a reason, of which getMessage reports only the
 * reason.
 */
package au.com.melmeren.web.api.model.base;

import au.com.melmeren.backend.protocol.messages.base.FailureResponse;

/**
 * A generic failure reply (wire class GenericFailureResponse) and its reason.
 */
public class GenericFailureResponse extends FailureResponse {
    private String description;
    private String name;
    private String reason;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String getMessage() {
        // Null when no reason was set, even if a description or name was.
        return reason;
    }
}
