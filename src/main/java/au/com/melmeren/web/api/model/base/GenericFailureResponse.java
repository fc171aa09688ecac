package au.com.melmeren.web.api.model.base;

import au.com.melmeren.backend.protocol.messages.base.FailureResponse;

/**
 * A generic failure reply (wire class GenericFailureResponse); the label is its reason.
 */
public class GenericFailureResponse extends FailureResponse {
    private String description;
    private String name;
    private String label;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getMessage() {
        return label;
    }
}
