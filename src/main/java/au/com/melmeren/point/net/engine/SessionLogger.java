package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A logging mechanism that saves to a CSV file, and prints out the same
 * message using the {@link Log} API.
 *
 */
class SessionLogger {
    private static final String TAG = "SessionLogger";

    /* Handle for rolling creation of data files as this application runs. */
    private static OutputStreamWriter fileWriter;
    /**
     * Both fields are set together and cleared together; a null fileWriter is the only test for
     * whether a file is open.
     */
    private static FileOutputStream fileStream;

    /**
     * To send status updates to a given listener.
     */
    private static StatusListener logSink;

    /**
     * Builds a string of the stack frames that follow the frame of
     * getLogStackTrace, up to the given depth.
     *
     * @param includeDepth Maximum depth to draw out.
     * @return String showing caller stack.
     */
    static String getCallerStack(int includeDepth) {

        // Frames are counted only after the first frame whose method name contains
        // getLogStackTrace. If no such frame exists, an empty string is returned.
        StackTraceElement[] stTrC = Thread.currentThread().getStackTrace();
        // from acts as a flag and becomes 1 at the first frame whose method name matches.
        int depth = 0, from = 0;
        String output = "";

        for (int i = 0; i < stTrC.length; i++) {
            StackTraceElement traceE = stTrC[i];
            if (from == 1 && depth < includeDepth) {
                // Every frame ends with "-", so the result has a trailing dash; for example a
                // depth of 2 gives "A:m:10-B:n:20-".
                output += traceE.getClassName() + ":" + traceE.getMethodName() + ":" + traceE.getLineNumber() + "-";
                depth++;
            }
            // The test comes after the append, so the matching frame itself is never included.
            if (traceE.getMethodName().contains("getLogStackTrace")) {
                from = 1;
            }
        }
        return output;
    }

    /**
     * Formats a timestamp (expressed as milliseconds since epoch) into a string format
     * suitable for writing to the log file.
     *
     * @param longTime The timestamp to format.
     * @return The {@code longTime} expressed as a textual string, in the format of
     * yyyy-MM-dd'T'HH:mm:ssZ.
     */
    private static String formatTimestamp(long longTime) {
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe. The
        // English locale keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        Date n = new Date(longTime);
        // trim removes any spaces at the ends of the formatted text.
        return format.format(n).toString().trim();
    }

    /**
     * Construct a timestamped filename, using the install reference and the
     * device model.
     */
    private static String createLogFileName(Context context) {
        // The name has minute resolution, but it is only worked out while no file is open. A
        // session therefore stays in one file until it is closed.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'_'HHmm", Locale.ENGLISH);
        // Spaces are removed from the model name, so the file name has none.
        final String deviceName = Build.MODEL.replace(" ", "");
        StringBuilder fileName = new StringBuilder();
        fileName.append(simpleDateFormat.format(new Date()));
        fileName.append("_");
        // Reading the install reference here makes the file name depend on ServiceManager being
        // available.
        fileName.append(ServiceManager.getInstance(context).getInstallRef());
        fileName.append("_");
        fileName.append(deviceName);
        fileName.append("_SDKLog.csv");
        return fileName.toString();
    }

    /** Close an open debug file. */
    public static void closeSession() {
        try {
            // Throws and logs if no file is open, and the fields are then left as they were.
            fileWriter.close();
            fileStream.close();
            fileWriter = null;
            fileStream = null;
        } catch (Exception e) {
            Log.e(TAG, "closeSession(): " + e);
        }
    }

    /**
     * Receives status messages from the engine as it runs, and saves them to a
     * CSV. If no file is currently open, opens a new file first.
     *
     * @param statusStr    String to put in the log.
     * @param statusTime   Time of the inbound status report to the logger.
     * @param context      Application context.
     * @param saveMessage  Whether saving of the message to disk requested.
     * @param liveReporter Whether the {@link StatusListener} (if any) is to receive
     *                     this message too.
     */
    public static synchronized void logDataAt(String statusStr,
                                              long statusTime,
                                              Context context,
                                              boolean liveReporter,
                                              boolean saveMessage) {

        // Logging runs only when an evaluation engine class is present or debug logging is enabled
        // for the user, and never in a test build.
        if ((!hasEvaluationEngine() && !PointEngine.getInstance(context).getUserModel().isDebugLoggingEnabled())
                || isTestBuild()) {
            // Returning here also skips Logcat and the live listener, not just the file.
            return;
        }

        // Every message that passes the check goes to Logcat, whatever the two flags say.
        Log.d(TAG, "> " + statusStr);

        // Live reporting is independent of saveMessage; a message may go to the listener without
        // reaching the file.
        if (liveReporter && logSink != null) {
            logSink.onStatus(statusStr);
        }

        if (saveMessage) {
            StringBuilder statusStr2 = new StringBuilder();
            statusStr2.append(formatTimestamp(statusTime));
            statusStr2.append(",");
            statusStr2.append(statusTime);
            statusStr2.append(",");
            // Each row is the formatted time, the epoch milliseconds and the message, ending with
            // exactly one newline. For example 1000 gives "1970-01-01T00:00:01+0000,1000,msg" when
            // the zone is UTC.
            statusStr2.append(statusStr.endsWith("\n") ? statusStr : statusStr + "\n");

            // The directory path is rebuilt on every saved message.
            File root = new File(Environment.getExternalStorageDirectory().getPath() + "/bluelogs");
            if (!root.exists()) {
                // The mkdir result is not checked. If it fails, opening the file below throws, and
                // the error is logged and not thrown to the caller.
                root.mkdir();
            }

            // Worked out on every saved message, even while a file is open and the name goes
            // unused.
            String fileName = createLogFileName(context);

            try {

                // Only the first save after closeSession, or the first ever, opens a file; later
                // calls reuse the writer.
                if (fileWriter == null) {
                    File gpxfile = new File(root, fileName);
                    if (!gpxfile.exists()) {
                        // The result of createNewFile is ignored; FileOutputStream creates a
                        // missing file anyway.
                        gpxfile.createNewFile();
                    }

                    // Opens in append mode, so rows written to an existing file with the same name
                    // are kept.
                    fileStream = new FileOutputStream(gpxfile, true);
                    fileWriter = new OutputStreamWriter(fileStream);
                }

                fileWriter.append(statusStr2);
                // Flushing after each row means rows already written reach the file even if
                // closeSession is never called.
                fileWriter.flush();

            } catch (Exception e) {
                // An exception here only loses this row; the method returns normally.
                Log.e(TAG, "logData(): " + e);
            }
        }

    }

    /**
     * Same as logDataAt, with the current time as the status time.
     */
    public static void logData(String statusStr, Context context, boolean liveReporter, boolean saveMessage) {
        // Uses the wall-clock time, so timestamps can jump if the device clock changes.
        long thisTimeEpoch = System.currentTimeMillis();
        logDataAt(statusStr, thisTimeEpoch, context, liveReporter, saveMessage);
    }

    static boolean hasEvaluationEngine() {
        try {
            // Only checks whether the class exists in the build; no instance is created.
            Class.forName("au.com.melmeren" + "." + "point.net.engine" + "." + "EvaluationEngine");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    private static boolean isTestBuild() {
        try {
            // When this class is present, logging is off even if EvaluationEngine is present too.
            Class.forName("au.com.melmeren" + "." + "point.net.engine" + "." + "EvaluationEngineCheckInFencesTest");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

}
