/*
 * A rule action whose only state is the address to open, stored and returned unchanged.
 */
package au.com.melmeren.application.model.action;

import au.com.melmeren.rules.base.BaseRule;

/**
 * Opens a web address.
 */
public class URLAction extends BaseRule {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
