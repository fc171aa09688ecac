package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import au.com.melmeren.backend.protocol.messages.base.AuthenticationItemSet;
import au.com.melmeren.backend.protocol.messages.base.ErrorResponse;
import au.com.melmeren.backend.protocol.messages.base.FailureResponse;
import au.com.melmeren.backend.protocol.messages.base.SuccessResponse;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.point.BDAuthenticationError;
import au.com.melmeren.version.target.VersionTarget;

/**
 * Builds the authentication request from the manifest or stored credentials and reports the
 * result of the authentication to the callback.
 */
final class AuthenticationRequest extends BackendUploader {
    /**
     * Receives exactly one outcome per request: failure when credentials are missing, or the
     * result of the response or transport error.
     */
    private final EngineCallback callback;

    /**
     * AuthenticationRequest Constructor.
     *
     * @param context the application context
     * @param callback that will be return to the App with the result of the Authentication
     *                 process.
     */
    AuthenticationRequest(Context context, EngineCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Builds the request from the credentials found in the AndroidManifest.xml meta-data or,
     * when those are incomplete, from the stored credentials.
     *
     * @return {@link DataRequest} with the authentication item set, or null when no credentials
     * are available
     */
    @Override
    DataRequest buildRequest() {
        // Manifest values are read first; a missing manifest entry leaves these null so the stored
        // credentials are used instead.
        String name = null;
        String desc = null;
        String username = null;

        // Fill from the manifest
        try {
            // Fetch the application's AndroidManifest meta-data
            final PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            // Check if we have some meta data in AndroidManifest
            final Bundle bundle = info.metaData;
            // Without meta-data, all three values stay null, so the stored credentials are used.
            if (bundle != null) {
                name = bundle.getString("au.com.melmeren.pointapi.key");
                username = bundle.getString("au.com.melmeren.pointapi.username");
                // The package name stands in as the description, so it is never null when the
                // bundle exists.
                desc = context.getPackageName();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is not fatal here; the stored credentials below still get a
            // chance.
            e.printStackTrace();
        }

        // Fill from the stored credentials if not found in the manifest
        if (name == null || desc == null || username == null){
            PreferenceStore prefs = PreferenceStore.getInstance(context);
            name = prefs.getApiKey();
            desc = prefs.getPackageName();
            username = prefs.getEmail();
        }

        // The callback is told of the failure here because returning null sends no request, so no
        // response will ever report it.
        if (name == null || username == null || desc == null) { // credentials are not enough
            callback.onAuthenticationFailed(new BDAuthenticationError("No credentials provided"));
            return null;
        }

        // Store the credentials that are used for this request
        PreferenceStore.getInstance(context).saveCredentials(desc, name, username);

        // Build the request
        AuthenticationItemSet itemSet = new AuthenticationItemSet();
        DeviceCredentials credentials = new DeviceCredentials();
        credentials.setApiKey(name);
        credentials.setPackageName(desc);
        credentials.setUserName(username);
        credentials.setPlatformName("Android");
        itemSet.setValue(credentials);
        itemSet.setVersion(PointServiceConstants.CURRENT_VERSION);
        // The second argument distinguishes this request kind; checkout requests pass 3.
        return new DataRequest(itemSet, 1);
    }

    @Override
    void reportError(String message) {
        callback.onAuthenticationFailed(new BDAuthenticationError(message));
    }

    @Override
    void onResponse(String data, VersionTarget model) {
        // A model of any other type is ignored, so the callback gets no call for it.
        if (model instanceof SuccessResponse) {
            callback.start2();
            Log.i(BlueDotPointService.TAG, "Authentication successful");
        } else if (model instanceof FailureResponse) {
            // A failure response and an error response go to different callback methods; keep the
            // two branches apart.
            callback.onAuthenticationFailed(new BDAuthenticationError(((FailureResponse) model).getMessage()));
        } else if (model instanceof ErrorResponse) {
            callback.onAuthenticationError(new BDAuthenticationError(((ErrorResponse) model).getMessage()));
        }
    }
}
