package au.com.melmeren.application.model.action;

import au.com.melmeren.rules.base.BaseRule;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries the custom key/value data that is handed to the application on check-in and check-out.
 */
public class ApplicationNotificationAction extends BaseRule {
    private HashMap<String, String> customData;

    /**
     * Keeps the caller's map itself, so later changes to it show through both getters.
     */
    public void setCustomData(HashMap<String, String> customData) {
        this.customData = customData;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    /**
     * Alias of getCustomData; both return the stored map itself, not a copy.
     */
    public Map<String, String> getInfo() {
        return customData;
    }
}
