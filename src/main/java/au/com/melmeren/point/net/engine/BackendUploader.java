/*
 * Performs one HTTPS POST to a backend on its own thread, and subclasses supply the request and
 * take the outcome through three hooks. run() first checks connectivity. When offline it may
 * register a JobScheduler job keyed by the request type so DataJobScheduler can run later, and
 * then it reports an error. When online it holds a partial wake lock while it serialises the
 * payload with JsonMapper and posts it to the cached service URL or the user model's label. A 200
 * reply is parsed into a VersionTarget for onResponse, and network, status and parsing failures go
 * to reportError.
 */
package au.com.melmeren.point.net.engine;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.util.Log;

import au.com.melmeren.application.model.sensor.DeviceConfiguration;
import au.com.melmeren.point.net.engine.ssl.TlsSocketFactory;
import au.com.melmeren.version.target.VersionTarget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Each instance is a Thread, so a given uploader can be started only once and performs one request
 * per start().
 */
abstract class BackendUploader extends Thread {

    private JobScheduler jobScheduler = null;

    /**
     * Partial wake lock created in the constructor: it keeps the CPU running through the network
     * exchange while still letting the screen turn off.
     */
    private PowerManager.WakeLock wakeLock;

    Context context;

    public BackendUploader(Context context) {
        this.context = context;
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "DataService wakelock");
    }

    /**
     * Called afresh at every use rather than cached: once per online run, and up to four times on
     * the offline path. A null result makes run() return without calling reportError.
     */
    abstract DataRequest buildRequest();
    /**
     * Receives the raw body and the VersionTarget parsed from it, on this worker thread.
     */
    abstract void onResponse(String response, VersionTarget versionTarget);
    /**
     * Receives a short reason string on this worker thread, including the offline case.
     */
    abstract void reportError(String error);

    /**
     * The job id and the "requestType" extra both hold the request type. JobScheduler replaces a
     * pending job with the same id, so repeated offline attempts of one type leave a single job.
     */
    private void scheduleJob() {
        int jobId = buildRequest().getRequestType();

        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        buildRequest().getRequestType();
        ComponentName componentName = new ComponentName(context, DataJobScheduler.class);

        JobInfo.Builder builder = new JobInfo.Builder(jobId,componentName);

        // The job waits until some network is connected before DataJobScheduler runs.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        PersistableBundle extras = new PersistableBundle();

        extras.putInt("requestType", buildRequest().getRequestType());

        builder.setExtras(extras);
        JobInfo info =builder.build();


        jobScheduler.schedule(info);

        SessionLogger.logData("DS run() Adding Job ID:  "+jobId, context, true, true);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; having no
     * active network counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE
        );

        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();


        if (ni != null && ni.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Fallback endpoint used only when ServiceConfigCache holds no URL. It reads the label field
     * of the user model held by the PointEngine singleton.
     */
    private String getBackendUrl() {
        DeviceConfiguration userModel;



        PointEngine settingsManager = PointEngine.getInstance(context);


        userModel = settingsManager.getUserModel();

        String url = userModel.getLabel();
        return url;
    }

    /**
     * Failures are logged and swallowed, so the upload still proceeds without the lock.
     */
    private void acquireWakeLock() {
        try {
            wakeLock.acquire();

        } catch (Exception e) {
            android.util.Log.e("DataService",
                    "acquireWakeLock(): "
                            + e.getClass().getSimpleName()
                            + (          ( e.getMessage() != null )
                            ?
                            e.getMessage()
                            :
                            ""
                    )
            );



        }
    }


    /**
     * Releasing a lock that is not held throws at runtime; that case is logged here instead of
     * escaping.
     */
    private void releaseWakeLock() {
        try {
            wakeLock.release();

        } catch (Exception e) {
            android.util.Log.e("DataService",
                    "releaseWakeLock(): "
                            + e.getClass().getSimpleName()
                            + (          ( e.getMessage() != null )
                            ?
                            e.getMessage()
                            :
                            ""
                    )
            );



        }
    }

    /**
     * Lets subclasses release the wake lock; run() also releases it in its finally block.
     */
    void done(){
        releaseWakeLock();
    }

    @Override
    public void run()
    {
        // Offline path: the request is built only to decide whether to defer it, and nothing is
        // sent.
        if (!isNetworkConnected()) {
            final DataRequest pendingRequest = buildRequest();
            if (pendingRequest == null) {
                return;
            }
            // Deferral happens only on API 23 and later, and never for request type 1. Those
            // requests are just reported as failed.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pendingRequest.getRequestType() != 1)
                scheduleJob();


            // Reported even when a job was scheduled, so the caller learns that this attempt
            // failed.
            reportError("Network is not available");

            return;
        }

        final DataRequest request = buildRequest();

        if (request == null) {

            return;
        }



        String res = null;
        HttpsURLConnection urlConnection = null;

        StringBuffer responseString = null;


        // Taken after both early returns, so they never hold the lock; every path from here
        // reaches the release in finally.
        acquireWakeLock();



        String jsonBody = null;


        JsonMapper mapper = new JsonMapper();

        ServiceConfigCache sc = ServiceConfigCache.getInstance(context);

        // A URL cached in ServiceConfigCache takes precedence over the user model's label.
        String BACKEND_URL = sc.getUrl() != null ? sc.getUrl() : getBackendUrl();



        try {

            jsonBody = mapper.requestToJson(request.getPayload()).toString();


// Create URL
            URL endpoint = new URL(BACKEND_URL);

// Create connection
            urlConnection =
                    (HttpsURLConnection) endpoint.openConnection();

            urlConnection.setDoOutput(true);

            // getBytes() uses the platform default charset. Declaring the exact byte length
            // streams the body with a Content-Length header instead of buffering it.
            byte[] bytes = jsonBody.getBytes();
            urlConnection.setFixedLengthStreamingMode(bytes.length);

            urlConnection.setRequestProperty("Content-Type", "application/json");

            // Set the underlying socket factory
            urlConnection.setSSLSocketFactory(new TlsSocketFactory());

            // Opening the output stream connects, so the header and socket factory must already be
            // set above.
            OutputStream out = urlConnection.getOutputStream();

// Write the body
            out.write(bytes);
            out.close();

// Read response
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                String line;

                responseString = new StringBuffer();

                // readLine strips line terminators, so the joined body contains no newlines.
                while ((line = rd.readLine()) != null) {
                    responseString.append(line);
                }
                rd.close();
                in.close();
            }

            // responseString is set only after a 200 status. Any other code, including other 2xx
            // codes, leaves res null and takes the error branch.
            if (responseString != null)
                res = responseString.toString();

            if (res == null)// Backend was not reachable.
            {
                reportError("Zero respond from backend");
            } else {



                // A body that is not a JSON object throws here and is caught by the generic
                // handler, so onResponse is skipped.
                JSONObject responseObject = new JSONObject(res);

                VersionTarget versionTarget = mapper.parseResponse(responseObject);

                onResponse(res,versionTarget);
            }
        } catch (SecurityException e) {
            String msg = "Exception: " + e.getMessage();
            reportError(msg);

        } catch (IOException e) {
            // The reported message names only the exception type; the full message goes to the
            // log.
            String msg = "IOError: " + e.getClass().getSimpleName() +
                    " in communication with backend";
            reportError(msg);
            String logMsg =   "Exception: " + e.getClass().getSimpleName() +
                    (
                            (e.getMessage() != null)
                            ?
                            e.getMessage()
                            :
                            ""
                    );

            Log.e(BlueDotPointService.TAG,logMsg);
            e.printStackTrace();

        } catch (Exception e) {
            // Catches JSON and mapping failures and anything else not caught above, again
            // reporting only the type name.
            reportError("Exception: " + e.getClass().getSimpleName());

            String logMsg =   "Exception: " + e.getClass().getSimpleName() +
                    (
                            (e.getMessage() != null)
                            ?
                            e.getMessage()
                            :
                            ""
                    );
            Log.e(BlueDotPointService.TAG,logMsg);
            e.printStackTrace();

        } finally {
            // disconnect is skipped when the failure came before the connection was opened, for
            // example a malformed URL.
            releaseWakeLock();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }



}
