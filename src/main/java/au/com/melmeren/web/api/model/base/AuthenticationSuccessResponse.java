package au.com.melmeren.web.api.model.base;

import au.com.melmeren.backend.protocol.messages.base.SuccessResponse;

/**
 * The backend accepted the API key and package name.
 */
public class AuthenticationSuccessResponse extends SuccessResponse {
    /**
     * Stored only; no getter reads it back here.
     */
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
