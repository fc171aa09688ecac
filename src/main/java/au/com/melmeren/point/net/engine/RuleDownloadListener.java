package au.com.melmeren.point.net.engine;

import au.com.melmeren.web.api.model.rules.RulesResponse;

/**
 * Defines the methods for handling callbacks from the async download
 * of rules.
 *
 */
interface RuleDownloadListener {
    /** Summarise error with specific text. */
    void onRuleError(String errorStatus);
    /** Downloaded rules. */
    void onRulesDownloaded(RulesResponse regionData);
}
