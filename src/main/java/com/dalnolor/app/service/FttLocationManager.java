/*
 * Runs as a bound and started foreground service. It keeps a rounded GPS position for bound
 * clients and reacts to geofence check-ins and check-outs reported by ServiceManager. onCreate
 * sets up the GPS listener, a "kill_app" receiver and authentication with ServiceManager; once the
 * point service reports that it has started, this object subscribes to its fence callbacks. A
 * check-in with type "1" ties the zone to a discovered game, stores it and posts a location
 * notification. Type "2" marks an event's deals as discovered, records them locally and syncs each
 * one with the REST API. Results reach the app through RxBus events and Android notifications, and
 * onDestroy releases all of it in order.
 */
package com.dalnolor.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.ServiceStatusListener;
import au.com.melmeren.point.net.engine.BDError;
import au.com.melmeren.point.net.engine.BeaconInfo;
import au.com.melmeren.point.net.engine.LocationInfo;
import au.com.melmeren.point.net.engine.ServiceManager;
import au.com.melmeren.point.net.engine.ZoneInfo;

import com.dalnolor.app.R;
import com.dalnolor.app.SplashActivity;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.Deal;
import com.dalnolor.app.api.models.db.BlueDotZoneData;
import com.dalnolor.app.api.models.db.GameDb;
import com.dalnolor.app.api.models.db.NotificationDb;
import com.dalnolor.app.helpers.RxBus;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.home.MainActivity;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import timber.log.Timber;

public class FttLocationManager extends Service implements ServiceStatusListener, ApplicationNotificationListener{
    /**
     * Set only by the location listener and holding just the rounded latitude and longitude; it
     * stays null until the first GPS fix arrives.
     */
    Location currentLocation;
    LocationManager locationManager;
    ServiceManager serviceManager;
    /**
     * Returned by onBind, so every client that binds gets this same service instance.
     */
    private final IBinder binder = new FttLocationServiceBinder();
    /**
     * Created and registered for "kill_app" in onCreate; onDestroy unregisters it, so it must be
     * set by then.
     */
    protected BroadcastReceiver broadcastReceiver = null;


    LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location updatedLocation) {
            // Rounds each coordinate to four decimal places before storing it, e.g. 51.123456 ×
            // 10000 = 511234.56, rounded to 511235, then divided back to 51.1235. Speed, accuracy
            // and time of the fix are dropped.
            setCurrentLocation(Math.round(updatedLocation.getLatitude()*10000.0)/10000.0, Math.round(updatedLocation.getLongitude()*10000.0)/10000.0);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Timber.i("Status changed");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Timber.i("Status enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Timber.i("Status disabled");
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Lets a bound client call getCurrentLocation and reconnectBluDot directly on the running
     * instance.
     */
    public class FttLocationServiceBinder extends Binder {
        public FttLocationManager getService() {
            // Return this instance so clients can call public methods
            return FttLocationManager.this;
        }
    }

    /**
     * Holds the API sync subscriptions made by syncDealsWithApi so that onDestroy can dispose any
     * that are still pending.
     */
    private CompositeDisposable disposable;

    @Override
        public void onCreate() {
        super.onCreate();
        disposable = new CompositeDisposable();

        iniLocationListener();

        // Setup broadcast receiver
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RxBus.get().send(new RxBus.LogOutEvent());
                stopSelf();
            }
        };

        // Authentication is requested only when the point service is not already running, so
        // recreating this service sends no second request; this object receives the start, stop
        // and error callbacks.
        serviceManager = ServiceManager.getInstance(this);
        if (!serviceManager.isBlueDotPointServiceRunning()) {
            serviceManager.sendAuthenticationRequest("YOUR_BLUEDOT_PACKAGE_NAME",
                    "YOUR_BLUEDOT_API_KEY",
                    "support@mail.example",
                    this);
        }

        // Register receiver
        IntentFilter filter = new IntentFilter("kill_app");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Builds a new Location on each update instead of changing the old one, so a client holding an
     * earlier reference keeps the earlier values.
     */
    private void setCurrentLocation(double lat, double lng) {
        currentLocation = new Location(LocationManager.GPS_PROVIDER);
        currentLocation.setLatitude(lat);
        currentLocation.setLongitude(lng);
    }

    /**
     * Same guarded authentication as in onCreate; called by the error handler and by bound
     * clients.
     */
    public void reconnectBluDot() {
        if (!serviceManager.isBlueDotPointServiceRunning()) {
            serviceManager.sendAuthenticationRequest("YOUR_BLUEDOT_PACKAGE_NAME",
                    "YOUR_BLUEDOT_API_KEY",
                    "support@mail.example",
                    this);
        }
    }

    private void iniLocationListener() {
        locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates come at most once per 1000 ms and only after the device has moved at least 1
        // metre. This runs only when the fine permission is granted, which GPS updates need. If
        // it is denied the method returns early, and currentLocation stays null until the
        // service is recreated.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1f, locationListener);
    }

    /**
     * Returns null until a fix has arrived, including for the whole life of the service when GPS
     * updates were never requested.
     */
    public Location getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String NOTIFICATION_CHANNEL_ID = "channel_service";
        NotificationCompat.Builder builder;

        // Make sure that the foreground service won't be killed
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(SplashActivity.class);
        Intent toMainIntent = new Intent(this, MainActivity.class);
        stackBuilder.addNextIntent(toMainIntent);
        // Each kind of notification has its own request code (0 here, else its notification id),
        // so FLAG_UPDATE_CURRENT replaces only the extras of the same kind.
        PendingIntent mainPending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Make stop button
        PendingIntent killIntent = PendingIntent.getBroadcast(this, 1, new Intent("kill_app"), PendingIntent.FLAG_UPDATE_CURRENT);;

        // The notification is ongoing and not auto-cancelled, so it stays until stopForeground in
        // onDestroy. Tapping it opens MainActivity with SplashActivity beneath it in the back
        // stack.
        builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_team)
                .setContentTitle("Find The Treasure")
                .setContentText("App is running!")
                .setAutoCancel(false)
                .setContentIntent(mainPending)
                .addAction(R.drawable.ic_close, "Stop", killIntent)
                .setOngoing(true);



        // From Android O the built notification is handed to ServiceManager instead of being
        // passed to startForeground here; below O it is shown with id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceManager.setForegroundServiceNotification(builder.build());
        } else {
            startForeground(1, builder.build());
        }

        // Returns the base Service result, so restart behaviour is the platform default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Timber.i("DESTROY");
        // Pending API calls are disposed first, then the receiver and GPS updates are released,
        // and the point service is stopped before any notifications are removed.
        RxUtil.unSubscribe(disposable);
        unregisterReceiver(broadcastReceiver);
        locationManager.removeUpdates(locationListener);
        serviceManager.stopPointService();

        NotificationManager notifications = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // stopForeground(true) removes the ongoing notification, and cancelAll then clears any
        // deal or location notifications this app still shows.
        stopForeground(true);
        if (notifications != null) {
            notifications.cancelAll();
        }
        super.onDestroy();
    }

    /**
     * Posts {"deal_id": dealId} to the API. Only a successful HTTP response marks the deal as
     * fetched locally. An unsuccessful status is ignored and a network error is only printed, so
     * in either case the deal stays unfetched.
     */
    private void syncDealsWithApi(final int dealId) {
        JsonObject object = new JsonObject();
        object.addProperty("deal_id", dealId);

        disposable.add(RequestApiController.get().saveDeals(object).subscribeWith(new DisposableObserver<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> responseBodyResponse) {
                if (responseBodyResponse.isSuccessful()) {
                    Timber.i("Successful");
                    Deal.setDealFetched(dealId);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                Timber.i("Completed");
            }
        }));
    }

    /**
     * eventId is the elementId of a type "2" fence. Nothing happens when no deals match it.
     */
    private void checkIfDealsPresentAndSet(int eventId) {
        List<Deal> deals = Deal.getDealsForLocation(eventId);
        if (deals.size()  >  0) {
            // Mark deals as discovered and sync them with REST
            for (Deal deal : deals) {
                // Each deal is saved as discovered before its API sync starts, so the local flag
                // holds even if the sync fails.
                deal.setDiscovered(true);
                deal.save();

                // The new row's id is the current count of stored notifications, e.g. 5 stored
                // rows give id 5. Type 2 matches the type_id extra put on the intent below.
                NotificationDb.saveToDb(new NotificationDb(NotificationDb.getAll().size(),
                        "New Deal Discovered!",
                        "Reveal your deal from " + deal.getSponsor() + ".",
                        2, eventId, System.currentTimeMillis()/1000,
                        false, true));

                syncDealsWithApi(deal.getMId());
            }

            // One system notification and one NewDealEvent are sent per check-in, however many
            // deals matched; id 3 replaces any earlier deal notification still showing.
            final String NOTIFICATION_CHANNEL_ID = "channel_deal";
            NotificationCompat.Builder builder;

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(SplashActivity.class);
            Intent toMainIntent = new Intent(this, MainActivity.class);
            toMainIntent.putExtra("type_id", 2);
            stackBuilder.addNextIntent(toMainIntent);
            PendingIntent mainPending = stackBuilder.getPendingIntent(3, PendingIntent.FLAG_UPDATE_CURRENT);

            // Send notification
            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_team)
                    .setContentTitle("New Deal Discovered!")
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setContentText("Reveal your deal.")
                    .setContentIntent(mainPending);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(3, builder.build());
            }

            RxBus.get().send(new RxBus.NewDealEvent());
        }
    }

    @Override
    public void onCheckIntoFence(Fence fence, ZoneInfo zoneInfo,
                                 LocationInfo locationInfo, Map<String, String> callbackParams, boolean isInGlobalFence) {
        // A check-in with no parameters, or one missing elementId, expirationDate or type, is
        // ignored.
        if (callbackParams == null) {
            return;
        }

        if (!(callbackParams.containsKey("elementId") &&
                callbackParams.containsKey("expirationDate") &&
                callbackParams.containsKey("type"))) {
            // Required parameters are missing
            return;
        }

        HashMap<String, String> callbackParamsCopy = new HashMap<>();
        callbackParamsCopy.putAll(callbackParams);

        final String NOTIFICATION_CHANNEL_ID = "channel_location";
        NotificationCompat.Builder builder;

        if (callbackParamsCopy.get("type").equals("1")) {
            // For type "1" a non-numeric elementId is logged and the zone is ignored.
            int elementId;
            try {
                elementId = Integer.parseInt(callbackParamsCopy.get("elementId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            // Only a known game that is already discovered produces a stored zone and a
            // notification; any other check-in of this type is dropped.
            GameDb game = GameDb.getGameById(elementId);
            if (game != null) {
                // If game is active
                if (game.isDiscovered()) {
                    // Store the zone if it is not in db yet
                    if (BlueDotZoneData.getZoneByGameId(Integer.parseInt(callbackParamsCopy.get("elementId"))) == null ){
                        BlueDotZoneData zoneData = new BlueDotZoneData();
                        zoneData.setType(1);
                        // expirationDate is parsed as a long here, and a non-numeric value throws
                        // NumberFormatException out of this callback.
                        zoneData.setExpirationDate(Long.parseLong(callbackParamsCopy.get("expirationDate")));
                        zoneData.setElementId(Integer.parseInt(callbackParamsCopy.get("elementId")));
                        zoneData.setBlueDotZoneId(zoneInfo.getZoneId());
                        zoneData.save();
                        RxBus.get().send(new RxBus.BluDotEvent());
                    } else {
                        RxBus.get().send(new RxBus.BluDotEvent());
                    }

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(SplashActivity.class);
                    Intent toMainIntent = new Intent(this, MainActivity.class);
                    // type_id 6 and subject_id, the game's event id, tell MainActivity what to
                    // open. The request code and the notification id are both 2.
                    toMainIntent.putExtra("type_id", 6);
                    toMainIntent.putExtra("subject_id", game.getEventId());
                    stackBuilder.addNextIntent(toMainIntent);
                    PendingIntent mainPending = stackBuilder.getPendingIntent(2, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Send notification
                    builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_team)
                            .setContentTitle("Location Found!")
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setContentText("Ready to roll?")
                            .setContentIntent(mainPending);

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.notify(2, builder.build());
                    }
                }
            }
        } else if (callbackParamsCopy.get("type").equals("2")) {
            // Check deal
            if (!callbackParamsCopy.get("elementId").equals("")) {
                try {
                    checkIfDealsPresentAndSet(Integer.parseInt(callbackParamsCopy.get("elementId")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCheckedOutFromFence(Fence fence, ZoneInfo zoneInfo,
                                      int reason, Map<String, String> callbackParams) {
        Timber.i("Check out: %s", zoneInfo.getZoneId());
        if (callbackParams == null) {
            return;
        }

        if (!(callbackParams.containsKey("elementId") &&
                callbackParams.containsKey("expirationDate") &&
                callbackParams.containsKey("type"))) {
            // Required parameters are missing
            return;
        }

        HashMap<String, String> callbackParamsCopy = new HashMap<>();
        callbackParamsCopy.putAll(callbackParams);

        final String NOTIFICATION_CHANNEL_ID = "channel_location";
        NotificationCompat.Builder builder;

        // The stored zone for this fence is deleted on every check-out that passes the parameter
        // check, whatever its type, so the next check-in can store it again.
        BlueDotZoneData blueDotZoneData = BlueDotZoneData.getZoneByBlueDotId(zoneInfo.getZoneId());
        if (blueDotZoneData != null) {
            blueDotZoneData.delete();
        }

        // A type "1" check-out repeats the check-in's game lookup. A non-numeric elementId is
        // printed and stops here, after the zone row has already been deleted.
        if (callbackParamsCopy.get("type").equals("1")) {
            int elementId;
            try {
                elementId = Integer.parseInt(callbackParamsCopy.get("elementId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            GameDb game = GameDb.getGameById(elementId);
            if (game != null){
                // If game is active
                if (game.isDiscovered()) {
                    // Uses the same id 2 as the check-in, so "left" replaces "Location Found!" and
                    // the other way round. This notification has no content intent, so tapping it
                    // opens nothing.
                    RxBus.get().send(new RxBus.BluDotEvent());
                    // Send location left notification
                    builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_team)
                            .setContentTitle("You’ve left the game location.")
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setContentText("Return to finish your quest :)");

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.notify(2, builder.build());
                    }
                }
            }
        }
    }

    /**
     * Beacon check-ins and check-outs are only logged.
     */
    @Override
    public void onCheckIntoBeacon(BeaconInfo beaconInfo, ZoneInfo zoneInfo, LocationInfo locationInfo, Proximity proximity, Map<String, String> callbackParams, boolean isInGlobalFence) {
        Timber.i("Check in beacon");
    }

    @Override
    public void onCheckedOutFromBeacon(BeaconInfo beaconInfo, ZoneInfo zoneInfo, int reason, Map<String, String> callbackParams) {
        Timber.i("Check out beacon");
    }

    @Override
    public void onBlueDotPointServiceStartedSuccess() {
        Timber.i("BD started");
        // Registers for fence and beacon callbacks only after the point service has started;
        // onBlueDotPointServiceStop unregisters them again.
        serviceManager.subscribeForApplicationNotification(this);
    }

    @Override
    public void onBlueDotPointServiceStop() {
        Timber.i("BD stopped");
        serviceManager.unsubscribeForApplicationNotification(this);
    }

    @Override
    public void onBlueDotPointServiceError(BDError bdError) {
        Timber.i("BD error:\n" + bdError.getReason() + " " + bdError.getErrorCode() + " " + bdError.isFatal());
        // If error code 1,3,4 reconnect
        if (bdError.getErrorCode() == 1 || bdError.getErrorCode() == 3 || bdError.getErrorCode() == 4) {
            if (!serviceManager.isBlueDotPointServiceRunning()) {
                reconnectBluDot();
            }
        }
    }

    @Override
    public void onRuleUpdate(List<ZoneInfo> list) {
        // Zone list updates are only logged. Stored zones change only on check-in and check-out.
        Timber.i("BD zone update: %s", list.size());
    }
}
