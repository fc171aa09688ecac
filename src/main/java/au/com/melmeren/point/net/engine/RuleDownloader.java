package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.web.api.model.base.GenericFailureResponse;
import au.com.melmeren.web.api.model.rules.ClientData;
import au.com.melmeren.web.api.model.rules.RulesResponse;
import au.com.melmeren.web.api.model.rules.RulesRequest;
import au.com.melmeren.point.net.engine.filter.EngineLocation;
import au.com.melmeren.point.net.engine.util.BatteryUtils;
import au.com.melmeren.util.Version;
import au.com.melmeren.version.target.VersionTarget;

import java.util.ArrayList;

/**
 * Constructs and dispatches requests to download the rules describing
 * zones and fences.
 *
 */
final class RuleDownloader extends BackendUploader {

    /** Logging tag. */
    private static final String TAG = "Q";

    /**
     * The caller that's asked us to download the rules, and
     * will entertain callbacks when they're here.
     */
    private final RuleDownloadListener callback;
    /** Current location of the device. */
    private final EngineLocation pointData;
    /** Specifies the maximum number of fences in the download */
    private final int maxFences;
    /** Specifies the maximum radius around the location that fences must be found in */
    private final int radius;
    /** Dedicated identifier for the host operating system or provider. */
    private final String platform = PointServiceConstants.PLATFORM;

    /**
     * Construct a new download activity, that will start to create the download
     * request, and asynchronously execute the download and any error handling that
     * it entails.
     *
     * @param callingContext Context of the caller, our user.
     * @param callback To whom we will report status.
     */
    public RuleDownloader(final Context callingContext,
                          final RuleDownloadListener callback,
                          final EngineLocation pointData,
                          final int radius,
                          final int maxFences,
                          DownloadReason reason) {

        // The base class keeps the caller's context, which is also used below for reading
        // preferences and system services.
        super(callingContext);

        this.pointData = pointData;
        this.callback = callback;
        this.radius = radius;
        this.maxFences = maxFences;

        // Every construction is logged with its reason, to the file and not to the live listener,
        // even if the request is never sent.
        SessionLogger.logData("SDK_RuleDownload_Triggered," + reason.toString(), callingContext, false, true);

    }

    /**
     * Constructs a {@link DataRequest}  containing the data for this request, and
     * which is to form the body of the HTTP request sent to the host.
     *
     * @return A constructed request, containing the device location and application
     * details.
     */
    @Override
    DataRequest buildRequest() {

        final RulesRequest request = new RulesRequest();

        // Platform specifier and application credentials.
        final DeviceCredentials credentials = new DeviceCredentials();
        // The credentials carry the stored API key, package name and account email, read from
        // preferences on each build rather than cached.
        credentials.setApiKey(PreferenceStore.getInstance(context).getApiKey());
        credentials.setPackageName(PreferenceStore.getInstance(context).getPackageName());
        credentials.setUserName(PreferenceStore.getInstance(context).getEmail());
        credentials.setPlatformName(platform);
        request.setCredentials(credentials);

        // Set the current SDK version.
        request.setVersion(PointServiceConstants.CURRENT_VERSION);

        // Client data values.
        final ClientData clientData = new ClientData();
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // On API 20 and later the interactive state is reported; older devices fall back to the
        // screen-on flag. Either way the boolean goes out as the text "true" or "false".
        final String screen = (Build.VERSION.SDK_INT >= 20) ? pm.isInteractive() + "" : pm.isScreenOn() + "";
        SpeedInfo speed = LocationHistory.getInstance().computeSpeed();
        // Reading the install reference creates and stores a new one if none exists yet, so
        // building a request can write to the data store.
        clientData.setInstallationRef(ServiceManager.getInstance(context).getInstallRef());
        clientData.setBackLightStatus(screen);
        clientData.setBatteryStatus(BatteryUtils.batteryLevel(context));
        clientData.setDeviceType(Build.MANUFACTURER + "_" + Build.MODEL);
        if (pointData != null) {
            clientData.setLocationMethod(pointData.getProvider());
        }
        clientData.setOsVersion(String.valueOf(Build.VERSION.RELEASE));
        if (speed != null) {
            // Speed is converted from metres per second to kilometres per hour, e.g. 2.5 m/s
            // becomes 9.0 km/h. When no speed is known the speed field stays unset.
            clientData.setSpeed(speed.getSpeed() * 3.6f);
        }
        request.setClientData(clientData);

        // Add the current position.
        if (pointData != null) {
            // Without a location the request carries no position and no provider name.
            request.setPosition(pointData.getPoint());
        }

        //Add parameters if there are any
        if(radius != -1) {
            request.setRadius(radius);
        }
        if(maxFences != -1) {
            request.setMaxFences(maxFences);
        }

        // The request is wrapped with the fixed value 2, which the base uploader uses to pick how
        // this request is sent.
        return new DataRequest(request, 2);

    }

    /**
     * Override {@link BackendUploader} to report errors detected.
     * Simply propagates those errors back to the caller, informing
     * of a download path failure.
     *
     * @param status A description of the fault.
     */
    @Override
    void reportError(String status) {
        this.callback.onRuleError(status);
    }

    /**
     * Override {@link BackendUploader} to handle content returned
     * from the host. Either the downloaded rules or a labelled error.
     *
     * @param content HTTP body reply from the host.
     * @param reply Typically a {@link RulesResponse}.
     */
    @Override
    void onResponse(String content, VersionTarget reply) {

        if (reply instanceof RulesResponse) {

            final Version replyVersion = reply.getVersion();
            final ArrayList<Version> supportedVersions = new ArrayList<Version>();
            // Only these exact reply versions are accepted; any other version, including the
            // current SDK's if it changes, is reported as an error. Keep this list in step with
            // the current SDK version.
            supportedVersions.add(new Version(1, 9, 4));
            supportedVersions.add(new Version(1, 9, 3));
            supportedVersions.add(new Version(1, 9, 2));
            supportedVersions.add(new Version(1, 9, 1));
            supportedVersions.add(new Version(1, 9, 0));
            supportedVersions.add(new Version(1, 8, 0));

            if (supportedVersions.contains(replyVersion)) {
                this.callback.onRulesDownloaded((RulesResponse) reply);
                Log.i(BlueDotPointService.TAG, "Rules downloaded");
            } else {
                String errorMessage = "SDK version mismatch. Please contact Acme Support if error persists";
                this.callback.onRuleError(errorMessage);
            }
        } else if (reply instanceof GenericFailureResponse) {
            final String feedback = ((GenericFailureResponse) reply).getReason();
            this.callback.onRuleError(feedback);
        }

    }

}
