/*
 * Labels why a rule download was triggered, for its session log entry.
 */
package au.com.melmeren.point.net.engine;

enum DownloadReason {
    /**
     * RuleDownloader writes the constant's name after "SDK_RuleDownload_Triggered,".
     */
    RDI, SYNC, PAGING, RETRY;
}
