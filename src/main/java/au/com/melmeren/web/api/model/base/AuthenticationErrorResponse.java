/*
 * Error reply carrying the backend's description and name for the refusal.
 */
package au.com.melmeren.web.api.model.base;

import au.com.melmeren.backend.protocol.messages.base.ErrorResponse;

/**
 * The backend refused the credentials; the description tells why.
 */
public class AuthenticationErrorResponse extends ErrorResponse {
    private String description;
    private String name;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMessage() {
        // Falls back to the name when no description was set, and is null if neither was set.
        return description != null ? description : name;
    }
}
