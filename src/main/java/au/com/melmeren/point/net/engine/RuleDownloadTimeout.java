/*
 * Runs on RuleEngine's scheduler when a rule download exceeds its timeout: it stops and drops any
 * active downloader, freeing the slot, then reports the timeout through onRuleError.
 */
package au.com.melmeren.point.net.engine;

/**
 * Timeout handler for a RuleEngine.
 */
class RuleDownloadTimeout implements Runnable {

    final RuleEngine engine;

    RuleDownloadTimeout(RuleEngine aRuleEngine) {
        engine = aRuleEngine;
    }

    @Override
    public void run() {
        if (null != engine.ruleDownloader) {
            engine.ruleDownloader.done();
            engine.scheduler.remove(engine.ruleDownloader);
            engine.ruleDownloader = null;
        }
        engine.onRuleError("Rules download timed out");
    }

}
