/*
 * Builds a data-log upload describing device state, as a BackendUploader subclass. buildRequest
 * fills a Visit, created if none was given, with stored account values, battery level, speed, the
 * last passive location, screen state and build details. It wraps that Visit with
 * DeviceCredentials and the SDK version in a DataLogRequest and returns it inside a DataRequest.
 * Responses and errors are ignored, and PointEngine creates one task per stored visit.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;

import au.com.melmeren.application.model.visit.Visit;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.web.api.model.log.DataLogRequest;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.point.net.engine.util.BatteryUtils;
import au.com.melmeren.version.target.VersionTarget;

import java.util.Date;

final class ReportTask extends BackendUploader {
    private Visit reportModel;
    private String appId;
    private String userToken;
    private final String platform = "Android";
    private LocationManager locationManager;

    /**
     * Used without a visit: buildRequest then creates a new Visit and sets this user token and app
     * id on it.
     */
    ReportTask(Context context, String userToken, String appId) {
        super(context);

        this.appId = appId;
        this.userToken = userToken;
    }

    /**
     * Used for stored visits: the token and app id stay null, so buildRequest leaves those fields
     * of the visit unchanged.
     */
    ReportTask(Context context, Visit reportModel) {
        super(context);
        this.reportModel = reportModel;
    }

    @Override
    DataRequest buildRequest() {

        if(reportModel == null) {
            reportModel = new Visit();
        }

        DataLogRequest request = new DataLogRequest();

        reportModel.setEmail(PreferenceStore.getInstance(context).getEmail());

        int batteryLevel = BatteryUtils.batteryLevel(context);

        reportModel.setBatteryLevel(batteryLevel);

        reportModel.setLastUpdateTime(new Date());
        // Speed is set only when LocationHistory can compute one; the factor 3.6 converts metres
        // per second to kilometres per hour, so 10 m/s becomes 36.0.
        SpeedInfo info = LocationHistory.getInstance().computeSpeed();
        if(info != null) {
            reportModel.setSpeed(String.format(String.valueOf((info.getSpeed()* 3.6)), "%.1f") );
        }

        if(userToken != null) {
            reportModel.setUserToken(userToken);
        }
        if(appId != null) {
            reportModel.setAppId(appId);
        }

        // Uses the last passive fix, which needs no new location request; if there is none, the
        // report's location is set to null.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location passiveLocation = locationManager.getLastKnownLocation(
                LocationManager.PASSIVE_PROVIDER);

        au.com.melmeren.model.geo.Location loc = null;
        if(passiveLocation != null) {
            loc = new au.com.melmeren.model.geo.Location();
            loc.setAccuracy(passiveLocation.getAccuracy());
            loc.setPoint(new Point(passiveLocation.getLatitude(), passiveLocation.getLongitude()));
            loc.setAltitude((float)passiveLocation.getAltitude());
        }
        reportModel.setLocation(loc);

        reportModel.setTimestamp(new Date());

        //we retrieve the API key
        String key = PreferenceStore.getInstance(context).getApiKey();
        reportModel.setApiKey(key);

        //Install reference ID
        String ref = ServiceManager.getInstance(context).getInstallRef();
        reportModel.setInstallRef(ref);
        //network
        reportModel.setNetworkName("N/A");
        //screen State
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // From API 20 (KITKAT_WATCH) isInteractive is used, and before that isScreenOn; the
        // boolean is sent as text.
        String responseString;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH)
            responseString = String.valueOf(powerManager.isInteractive());
        else
            responseString = String.valueOf(powerManager.isScreenOn());

        reportModel.setScreenState(responseString);

        reportModel.setPlatform(platform);

        reportModel.setDeviceModel(android.os.Build.MANUFACTURER + "_" +
                android.os.Build.MODEL);
        //OS version
        reportModel.setOsVersion(String.valueOf(android.os.Build.VERSION.RELEASE));

        reportModel.setSdkVersion(PointServiceConstants.CURRENT_VERSION.toString());

        reportModel.setTimestamp(new Date());

        reportModel.setPackageName(PreferenceStore.getInstance(context).getPackageName());

        // Three values are set in turn: the report, the credentials and the SDK version.
        request.setRemoteDeviceDataLogEntry(reportModel);

        // The credentials repeat the API key, package name and email read from PreferenceStore,
        // with the same platform string as the report.
        DeviceCredentials credentials = new DeviceCredentials();
        credentials.setApiKey(PreferenceStore.getInstance(context).getApiKey());
        credentials.setPackageName(PreferenceStore.getInstance(context).getPackageName());
        credentials.setUserName(PreferenceStore.getInstance(context).getEmail());
        credentials.setPlatformName(platform);

        request.setCredentials(credentials);
        request.setVersion(PointServiceConstants.CURRENT_VERSION);

        return new DataRequest(request, 24);
    }

    @Override
    void onResponse(String response, VersionTarget versionTarget) {
        // response is ignored

    }

    @Override
    void reportError(String msg) {
        // errors are ignored
    }
}
