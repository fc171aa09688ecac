package au.com.melmeren.point.net.engine;

/**
 * Reports SDK crashes, then always passes the crash on to the previously installed handler.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    final CrashReporter reporter;

    /**
     * @param reporter the reporter that analyzes and delivers the crashes
     */
    CrashHandler(CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Out-of-memory errors are skipped because building and sending a report needs memory.
        if (!(ex instanceof OutOfMemoryError) && reporter.isSdkCrash(ex)) {
            String report = reporter.formatStackTrace(ex);
            if (reporter.isNetworkAvailable()) {
                ReportTask task = new ReportTask(reporter.context, null, report);
                task.start();
                try {
                    // Waits at most five seconds, as the connection sets no timeout of its own.
                    task.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else {
                reporter.storeReport(report);
            }
        }
        // Runs for every crash, including ones not reported here.
        reporter.previousHandler.uncaughtException(thread, ex);
    }
}
