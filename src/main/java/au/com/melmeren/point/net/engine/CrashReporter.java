package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Installs a crash handler that picks out crashes raised from the SDK's own classes and either
 * sends them right away when a network is available or stores them.
 */
final class CrashReporter {

    /**
     * Created lazily without synchronization, so the first caller's context is kept for all later
     * callers.
     */
    private static CrashReporter instance = null;
    private Thread.UncaughtExceptionHandler handler;
    final Context context;
    /**
     * Read by the crash handler after reporting, so it must be set before the handler is
     * installed.
     */
    Thread.UncaughtExceptionHandler previousHandler;

    /**
     * CrashReporter constructor
     *
     * @param context the application context
     */
    private CrashReporter(Context context) {
        this.context = context;
    }

    /**
     * @param context the application context
     * @return a CrashReporter Singleton
     */
    static CrashReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CrashReporter(context);
        }
        return instance;
    }

    /**
     * Store a crash report
     *
     * @param message the formatted crash report
     */
    void storeReport(String message) {
        try {
            // Stored with type 1 so that the report can be sent later instead of being lost when
            // offline.
            DataStore.getInstance(context).storeDatalog(message, 1);
        } catch (StoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true is network available, false otherwise
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network at all.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Checks whether the crash, or its cause when present, has a stack frame from the SDK's
     * own packages.
     *
     * @param e the crash to analyze
     * @return true is is from this SDK
     */
    boolean isSdkCrash(Throwable e) {
        boolean isSdk = false;
        // When a cause exists, only the cause's frames are checked and the wrapper's own frames
        // are ignored.
        if (e.getCause() != null) {
            for (StackTraceElement stackTraceElement : e.getCause().getStackTrace()) {
                // Substring match, so any class with this text anywhere in its name counts as an
                // SDK frame.
                if (stackTraceElement.getClassName().contains(
                        "au.com.melmeren")) {
                    isSdk = true;
                }
            }
        } else {
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().contains("au.com.melmeren")) {
                    isSdk = true;
                }
            }
        }
        return isSdk;
    }

    /**
     * Creates a human readable message from the error.
     *
     * @param e  the crash that will be converted to a message
     * @return   the message
     */
    final String formatStackTrace(Throwable e) {
        StringBuilder result = new StringBuilder();
        result.append(e.toString());
        String newline = System.getProperty("line.separator");
        result.append(newline);
        // Only the top-level throwable's frames are written; a cause's frames are not included.
        for (StackTraceElement element : e.getStackTrace()) {
            result.append(element);
            result.append(newline);
        }
        return result.toString();
    }

    /**
     * @param currentHandler the handler that is called after the crash has been processed
     */
    void install(final Thread.UncaughtExceptionHandler currentHandler) {
        // Assigned before the new default handler is set, so a crash right after installation can
        // still be passed on.
        previousHandler = currentHandler;
        handler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
