package au.com.melmeren.application.model.action;

import au.com.melmeren.rules.base.BaseRule;

/**
 * Shows a notification with a title and a message.
 */
public class MessageAction extends BaseRule {
    private String title;
    private String iconUrl;
    private String message;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns what setMessage stored, or null until then; the title is a separate field.
     */
    public String getBody() {
        return message;
    }

    /**
     * The wire format has no subtitle, so there is none.
     */
    public String getSubtitle() {
        return null;
    }
}
