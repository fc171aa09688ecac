package au.com.melmeren.point.net.engine;

import android.content.Context;

import au.com.melmeren.application.model.action.notification.Alert;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.web.api.model.notification.DispatchNotificationResponse;
import au.com.melmeren.web.api.model.notification.DispatchNotificationRequest;
import au.com.melmeren.version.target.VersionTarget;

import java.util.HashSet;
import java.util.Set;

/**
 * This class builds the checkout requests that will be sent to the backend.
 */
final class CheckOutRequest extends BackendUploader {


    /**
     * The single checkout sent by this request, and stored again when sending fails.
     */
    private final Alert checkOut;

    /**
     * @param context the application context
     * @param alert the checkout that is going to be sent to the backend
     */
    public CheckOutRequest(Context context, Alert alert) {
        super(context);
        checkOut = alert;
    }

    /**
     * Builds a DispatchNotificationRequest with the stored credentials, the current version and the
     * checkout.
     *
     * @return a DataRequest based on the dispatch request for a checkout
     */
    @Override
    DataRequest buildRequest() {
        DispatchNotificationRequest request = new DispatchNotificationRequest();
        DeviceCredentials credentials = new DeviceCredentials();
        // Credentials are read from the store, so authentication must have saved them before this
        // request.
        credentials.setApiKey(PreferenceStore.getInstance(context).getApiKey());
        credentials.setPackageName(PreferenceStore.getInstance(context).getPackageName());
        credentials.setUserName(PreferenceStore.getInstance(context).getEmail());
        credentials.setPlatformName("Android");
        request.setCredentials(credentials);
        request.setVersion(PointServiceConstants.CURRENT_VERSION);
        Set<Alert> checkoutItems = new HashSet<Alert>();
        checkoutItems.add(checkOut);
        request.setNotifications(checkoutItems);
        // Request kind 3 marks a checkout; authentication uses 1.
        return new DataRequest(request, 3);
    }

    /**
     * This method is called when a checkout has failed; the checkout is stored.
     * @param data the error message
     */
    @Override
    void reportError(String data) {
        try {
            // Stored so that the checkout is not lost after a transport failure.
            DataStore.getInstance(context).storeCheckin(checkOut);
        } catch (StoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param data the response data
     * @param model the model generated for the response sent by the backend. When it is a
     *  DispatchNotificationResponse without success, the checkout is stored.
     */
    @Override
    void onResponse(String data, VersionTarget model) {
        // Responses of any other type leave the checkout unstored.
        if (model instanceof DispatchNotificationResponse) {
            // A response without success is treated like a failure, so the checkout is stored.
            if (!((DispatchNotificationResponse) model).isSuccess()) {
                try {
                    DataStore.getInstance(context).storeCheckin(checkOut);
                } catch (StoreException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
