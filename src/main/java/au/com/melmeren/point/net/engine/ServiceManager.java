package au.com.melmeren.point.net.engine;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.ServiceStatusListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Central manager for the {@link BlueDotPointService}, exposing access to its configuration,
 * service status notifications for your application
 *
 */
public final class ServiceManager {

    private static final String TAG = "ServiceManager";

    /** Maximum number of characters in a one-line service notification. */
    private static final int MAX_CHARS_FOR_ONE_LINE_NOTIFICATION = 50;

    /**
     * Lazily created singleton; getInstance is not synchronized, so the first call should come
     * from a single thread.
     */
    private static ServiceManager instance;
    /**
     * Whether debug mode is enabled.
     */
    public static boolean DEBUG_MODE = true;
    private static Intent service;
    /**
     * Holds the application context only, not an activity, so the singleton does not keep an
     * activity alive.
     */
    private static Context _context;

    /**
     * Listeners notified of changes in the service status.
     */
	final CopyOnWriteArrayList<ServiceStatusListener> serviceStatusListeners =
        new CopyOnWriteArrayList<ServiceStatusListener>();

    /**
     * The notification object to be displayed in the notification bar. Set by the application,
     * and the service to use it.
     */
    private Notification foregroundServiceNotification;
    /** Resource ID used for notifications, -1 if not set. */
	int notificationResourceID = -1;
    private ArrayList<ZoneInfo> zoneInfos = new ArrayList<>();
    /**
     * The last status broadcast not yet delivered. It is cleared once it has been passed to
     * listeners, so each status is delivered once.
     */
    Intent receivedIntent;
	private Class notificationActivity;

    private BroadcastReceiver serviceStatusReceiver = new ServiceStatusReceiver(this);

    /**
     * Listeners subscribed for application notifications.
     */
    private final CopyOnWriteArrayList<ApplicationNotificationListener> applicationNotificationListeners = new CopyOnWriteArrayList<>();

    /** Create a new manager, for controlling the service. */
    private ServiceManager(Context context) {

        // If the manifest check fails, the context and intent stay null and later calls that use
        // them will throw.
        if (au.com.melmeren.point.net.engine.util.ServiceDeclarationChecker.verifyManifest(context)) {
            if (_context == null) {
                _context = context.getApplicationContext();
            }

            // A single intent is reused for every start call. Extras put on it, such as
            // background_mode, stay on it for the next start.
            service = new Intent(_context, BlueDotPointService.class);
        }
    }

    public static ServiceManager getInstance(Context context) {
        if (instance == null) {
            // The context passed on later calls is ignored once the instance exists.
            instance = new ServiceManager(context);
        }
        return instance;
    }

    /**
     * Passes the status carried by the received {@link Intent} on to all
     * status listeners, then clears it.
     */
    final void handleIntent() {
        if (receivedIntent != null) {
            final String action = receivedIntent.getAction();
            if ("bluedot_point_service_started_successful".equals(action)) {
				for (ServiceStatusListener serviceStatusListener : serviceStatusListeners) {
					serviceStatusListener.onBlueDotPointServiceStartedSuccess();
				}
            } else if ("bluedot_point_service_error".equals(action)) {
                // The error extra may be absent, in which case listeners receive null.
                final BDError bdError = receivedIntent.getParcelableExtra("bluedot_error");
				for (ServiceStatusListener serviceStatusListener : serviceStatusListeners) {
					serviceStatusListener.onBlueDotPointServiceError(bdError);
				}
            } else if ("bluedot_point_service_stopped".equals(action)) {
				for (ServiceStatusListener serviceStatusListener : serviceStatusListeners) {
					serviceStatusListener.onBlueDotPointServiceStop();
				}
            }
            // Clearing here means a listener added later does not receive the same status again.
            receivedIntent = null;
        }
    }

	/**
	 * Delivers a pending status to one new listener and then clears it, so listeners already
	 * registered do not see it again.
	 */
	private void handleIntent(ServiceStatusListener serviceStatusListener) {
		if (receivedIntent != null) {
			final String action = receivedIntent.getAction();
			if ("bluedot_point_service_started_successful".equals(action)) {
				serviceStatusListener.onBlueDotPointServiceStartedSuccess();
			} else if ("bluedot_point_service_error".equals(action)) {
				final BDError bdError = receivedIntent.getParcelableExtra("bluedot_error");
                serviceStatusListener.onBlueDotPointServiceError(bdError);
			} else if ("bluedot_point_service_stopped".equals(action)) {
                serviceStatusListener.onBlueDotPointServiceStop();
			}
			receivedIntent = null;
		}
	}

	/** Does a partial clean of the service manager. */
    static void serviceManagerClean() {
        if (instance != null) {
            ServiceManager serviceManager = instance;
            // Resets zones and any pending status, but keeps the listeners and the notification
            // settings.
            serviceManager.setZoneInfos(new ArrayList<>());
            serviceManager.receivedIntent = null;
        }
    }

    /**
     * Adds a listener for the service status, first delivering any pending
     * status to it.
     *
     * @param serviceStatusListener Object to notify.
     */
    public void addBlueDotPointServiceStatusListener(ServiceStatusListener serviceStatusListener) {
        if (serviceStatusListener != null) {
            // A listener already in the list is neither added twice nor sent the pending status
            // again.
            if (!serviceStatusListeners.contains(serviceStatusListener)) {
                // The pending status is delivered before the listener joins the list. If this
                // order were reversed, a broadcast arriving in between could deliver the status
                // twice.
                handleIntent(serviceStatusListener);
                serviceStatusListeners.add(serviceStatusListener);
            }
        }
    }

    protected CopyOnWriteArrayList<ApplicationNotificationListener> getApplicationNotificationListeners() {
        return applicationNotificationListeners;
    }

    /**
     * Returns the notification associated with the service, null if none
     */
    Notification getForegroundServiceNotification() {
        return foregroundServiceNotification;
    }

    public String getInstallRef() {
        // The install id is created on first use and then kept in the data store, so the same
        // value is returned across runs.
        DataStore dataStore = DataStore.getInstance(_context);
        String installId = dataStore.getBluedotId();
        if (installId == null) {
            DefaultModel uuid = new DefaultModel();
            installId = uuid.getID();
            dataStore.storeBluedotId(installId);
        }
        return installId;
    }

	Class getNotificationActivity() {
        return notificationActivity;
	}

	/**
     * Get the resource ID used for notifications.
     */
	int getNotificationResourceID() {
        return notificationResourceID;
    }

    /**
     * Retrieve the SDK version currently in use.
     *
     * @return SDK version.
     */
    public String getSdkVersion() {
        return PointServiceConstants.CURRENT_VERSION.toString();
    }

	/**
	 * Returns the {@link CopyOnWriteArrayList} of {@link ServiceStatusListener} objects
	 */
    protected CopyOnWriteArrayList<ServiceStatusListener>getServiceStatusListeners() {
		return serviceStatusListeners;
	}

    /**
     * List of all the zones and fences configured for this user's account.
     *
     * @return Full list.
     */
    public ArrayList<ZoneInfo> getZonesAndFences() {
        // The live list is returned, not a copy, so changes made by the caller show through.
        return zoneInfos;
    }

    /**
     * Is the {@link BlueDotPointService} configured to restart if it goes away?
     *
     * @return True means the service is sticky.
     */
    public boolean isBlueDotPointServiceConfiguredToRestart() {
        return BlueDotPointService.isSticky;
    }

    /**
     * Is the {@link BlueDotPointService} currently running?
     *
     * @return True means it's operational on the device.
     */
    public boolean isBlueDotPointServiceRunning() {
        return BlueDotPointService.isStarted;
    }

    /**
     * Get the status of a Zone or Fence, whether it's excluded from triggering notifications.
     *
     * @param externalId Identifying text.
     * @return True means it's current excluded from triggering notifications.
     */
    public boolean isZoneDisabledByApplication(String externalId) {
        return DataStore.getInstance(_context).isZoneDisabled(externalId);
    }

    /**
     * Passes the data of a push notification on to the rule engine, when the
     * service is running.
     *
     * @param dataPacket Details that are defined by the push notification.
     */
    public void notifyPushUpdate(Map<String, String> dataPacket) {
        if (isBlueDotPointServiceRunning()) {
            // Push data is dropped when the service is not running.
            RuleEngine.getInstance(_context).syncIfStale(dataPacket);
        }
    }

    /** Registers the receiver for service status broadcasts. */
    void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bluedot_point_service_stopped");
        intentFilter.addAction("bluedot_point_service_started_successful");
        intentFilter.addAction("bluedot_point_service_error");
        // Local broadcasts only, so status intents from other apps never reach the receiver.
        LocalBroadcastManager.getInstance(_context).registerReceiver(serviceStatusReceiver, intentFilter);
    }

    /**
     * Default the Point Service to the service provided on this call to {@link #registerService}.
     *
     * @param clazz Defines the class to be used as the host service for the SDK.
     */
    public void registerService(Class clazz) {
        PreferenceStore.getInstance(_context).registerService(clazz);
    }

    public void removeBlueDotPointServiceStatusListener(ServiceStatusListener serviceStatusListener) {
		serviceStatusListeners.remove(serviceStatusListener);
	}

    /**
     * Attempts to authenticate and start the {@link BlueDotPointService}.
     *
     * @param email                 Email for the account.
     * @param apiKey                Application API key and secret, previously provided.
     * @param packageName           Package name of the application.
     * @param serviceStatusListener This responds to the response from the host, when their
     *                              request attempt has completed.
     */
    public void sendAuthenticationRequest(String email, String apiKey,
                                          String packageName, ServiceStatusListener serviceStatusListener) {

        //Store received parameters and send authentication request
        addBlueDotPointServiceStatusListener(serviceStatusListener);

        PreferenceStore preferenceStore = PreferenceStore.getInstance(ServiceManager._context);
        preferenceStore.saveCredentials(email, apiKey, packageName);
        // A null URL clears any backend chosen by an earlier call, so the default backend is used.
        preferenceStore.setUrl(null);
        // The extra is written explicitly because the shared intent would otherwise keep the value
        // from the last call.
        service.putExtra("background_mode", false);
        // Starting the service sends the authentication request. The result comes back later as a
        // status broadcast.
        _context.startService(service);
    }

    /**
     * Attempts to authenticate and start the {@link BlueDotPointService}, using the
     * given backend URL.
     *
     * @param email                 Email for the account.
     * @param apiKey                Application API key and secret, previously provided.
     * @param packageName           Package name of the application.
     * @param serviceStatusListener This responds to the response from the host, when their
     *                              request attempt has completed.
     * @param targetedQSystem       The URL of the backend to use.
     */
    public void sendAuthenticationRequest(String email, String apiKey,
                                          String packageName, ServiceStatusListener serviceStatusListener,
                                          String targetedQSystem) {

        //Store received parameters and send authentication request
        addBlueDotPointServiceStatusListener(serviceStatusListener);
        PreferenceStore preferenceStore = PreferenceStore.getInstance(ServiceManager._context);
        preferenceStore.saveCredentials(email, apiKey, packageName);
        preferenceStore.setUrl(targetedQSystem);
        service.putExtra("background_mode", false);
        _context.startService(service);
    }

    /**
     * Attempts to authenticate and start the {@link BlueDotPointService}.
     *
     * @param email                 Email for the account.
     * @param apiKey                Application API key and secret, previously provided.
     * @param packageName           Package name of the application.
     * @param serviceStatusListener This responds to the response from the host, when their
     *                              request attempt has completed.
     * @param runAsServiceParam     Whether to run in background mode.
     */
    public void sendAuthenticationRequest(String email, String apiKey,
                                          String packageName, ServiceStatusListener serviceStatusListener,
                                          boolean runAsServiceParam) {

        //Store received parameters and send authentication request
        addBlueDotPointServiceStatusListener(serviceStatusListener);

        PreferenceStore preferenceStore = PreferenceStore.getInstance(ServiceManager._context);
        preferenceStore.saveCredentials(email, apiKey, packageName);
        preferenceStore.setUrl(null);
        service.putExtra("background_mode", runAsServiceParam);
        _context.startService(service);
    }

    /**
     * Attempts to authenticate and start the {@link BlueDotPointService}, using the
     * given backend URL.
     *
     * @param email                 Email for the account.
     * @param apiKey                Application API key and secret, previously provided.
     * @param packageName           Package name of the application.
     * @param serviceStatusListener This responds to the response from the host, when their
     *                              request attempt has completed.
     * @param runAsServiceParam     Whether to run in background mode.
     * @param targetedQSystem       The URL of the backend to use.
     */
    public void sendAuthenticationRequest(String email, String apiKey,
                                          String packageName, ServiceStatusListener serviceStatusListener,
                                          boolean runAsServiceParam, String targetedQSystem) {

        //Store received parameters and send authentication request
        addBlueDotPointServiceStatusListener(serviceStatusListener);

        PreferenceStore preferenceStore = PreferenceStore.getInstance(ServiceManager._context);
        preferenceStore.saveCredentials(email, apiKey, packageName);
        preferenceStore.setUrl(targetedQSystem);

        service.putExtra("background_mode", runAsServiceParam);
        _context.startService(service);
    }

    /**
     * Defines what the application will do with the notifications that the
     * service returns.
     *
     * @param clazz Customised activity to invoke on notification display.
     */
    public void setCustomMessageAction(Class clazz) {
        this.notificationActivity = clazz;
    }

    /**
     * Defines what the Android foreground service notification needs to contain.
     *
     * @param _drawableId Icon to use, -1 for the default icon.
     * @param message Title of the notification.
     * @param contentText Details to go into the body. Single-line if less than 50
     *                    characters.
     * @param intent Pending intent to add, getting called on tap of the notification.
     */
    public void setForegroundServiceNotification(int _drawableId, String message,
                                                        String contentText, PendingIntent intent) {

        // -1 selects a platform default icon, since a small icon must be set for the notification
        // to show.
        int drawableId = _drawableId == -1 ? android.R.drawable.ic_notification_overlay : _drawableId;
        NotificationCompat.Builder b = new NotificationCompat.Builder(_context);
        b.setContentTitle(message);
        b.setSmallIcon(drawableId);
        // Text shorter than 50 characters is shown on one line; 50 or more switches to expandable
        // big text. A null contentText throws here.
        if (contentText.length() < MAX_CHARS_FOR_ONE_LINE_NOTIFICATION) {
            b.setContentText(contentText);
        } else {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(contentText);
            b.setStyle(style);
        }
        if (intent != null) {
            b.setContentIntent(intent);
        }
        // Built once here and stored; the service shows it later.
        foregroundServiceNotification = b.build();
    }

    /**
     * Allows an application to define what the service notification
     * will look like, by wrapping their own notification object
     * that is then called by the service for display.
     *
     * @param notification Fully-wrapped notification for the service
     *                         to adopt.
     */
    public void setForegroundServiceNotification(Notification notification) {
        this.foregroundServiceNotification = notification;
    }

    /**
     * Sets the resource ID used for notifications.
     *
     * @param drawableId A package-specific resource ID.
     */
    public void setNotificationIDResourceID(int drawableId) {
        this.notificationResourceID = drawableId;
    }

    /**
     * Enables or disables a zone, when the service is running and zones are known.
     *
     * @param externalId   Key that uniquely identifies the zone to be enabled/disabled.
     * @param disableFlag Whether the zone should be disabled from
     *                    triggering further zone transitions.
     */
    public void setZoneDisableByApplication(String externalId, boolean disableFlag) {
        // Ignored while the service is stopped or before any zones are known, so the change is
        // dropped rather than queued.
        if (isBlueDotPointServiceRunning() && zoneInfos.size() > 0) {
            ZoneRuleEngine.getInstance(_context).setZoneDisabled(externalId, disableFlag);
        }
    }

    /**
     * Replaces the list of zones and fences.
     *
     * @param value List of fences and zones.
     */
    protected void setZoneInfos(ArrayList<ZoneInfo> value) {
        this.zoneInfos = value;
    }

    /** Call to stop the currently running service. */
    public void stopPointService() {
        if (service == null) {
            // The intent is rebuilt when construction skipped it; this still fails if there is no
            // stored context.
            service = new Intent(_context.getApplicationContext(), BlueDotPointService.class);
        }
        _context.stopService(service);
    }

    /**
     * Notify the supplied listener for any subsequent ApplicationNotification
     * events that come through.
     *
     * @param applicationNotificationListener To callback.
     */
    public void subscribeForApplicationNotification (ApplicationNotificationListener applicationNotificationListener) {
        if (applicationNotificationListener != null) {
            // A duplicate subscription is ignored.
            if (!applicationNotificationListeners.contains(applicationNotificationListener)) {
                applicationNotificationListeners.add(applicationNotificationListener);
            }
        }
    }

    /** Unregisters the receiver for service status broadcasts. */
    void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(_context).unregisterReceiver(serviceStatusReceiver);
    }

    /** Stops notifying the supplied listener of application notifications.
     *
     * @param applicationNotificationListener To un-wire from its target.
     */
    public void unsubscribeForApplicationNotification (ApplicationNotificationListener applicationNotificationListener) {
        if (applicationNotificationListener != null) {
            applicationNotificationListeners.remove(applicationNotificationListener);
        }
    }
}
