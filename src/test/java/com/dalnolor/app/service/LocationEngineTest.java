/*
 * Exercises the location engine as the app uses it: the main screen starting FttLocationManager,
 * backend rules turned into zones, fence and beacon check-ins and check-outs, offline check-ins
 * sent later by a job, and push messages opening screens. setUp gives each test a fresh process
 * with GameServerStandIn and EngineBackendStandIn running and Alice signed in. Most tests call
 * authenticated() to start AuthenticatedEngine and register an FttLocationManager as its listener.
 * They then feed GPS fixes through at(), three seconds apart, and check what reached the backend,
 * the notification manager, the local database or FttLocationManager's log.
 */
package com.dalnolor.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import au.com.melmeren.point.net.engine.AuthenticatedEngine;
import au.com.melmeren.point.net.engine.DataJobScheduler;
import au.com.melmeren.point.net.engine.ServiceManager;
import au.com.melmeren.point.net.engine.ZoneInfo;

import com.dalnolor.app.R;
import com.dalnolor.app.SplashActivity;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.StandIn;
import com.dalnolor.app.api.models.Deal;
import com.dalnolor.app.api.models.db.BlueDotZoneData;
import com.dalnolor.app.api.models.db.GameDb;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.deals.DealsFragment;
import com.dalnolor.app.home.events.event_detail.EventsDetailFragment;
import com.dalnolor.app.host.Host;
import com.dalnolor.app.host.ShadowAppServices;
import com.dalnolor.standin.EngineBackendStandIn;
import com.dalnolor.standin.GameServerStandIn;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The location engine the main screen starts: its licence check refuses (the backend's stand-in
 * refuses every key); behind it, in tests that begin as after a successful authentication
 * (AuthenticatedEngine), its rules, fence and beacon check-ins, and dispatch to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationEngineTest {

    /**
     * Five fixes here after being in the lighthouse fence check the game out, and a first fix here
     * begins each walk into a zone.
     */
    private static final double[] OUTSIDE = {-33.8580, 151.2120};

    private GameServerStandIn server;
    private EngineBackendStandIn backend;
    private Application app;
    /**
     * Only tests that ran authenticated() set this, so tearDown stops only an engine that was
     * actually started.
     */
    private boolean engineStarted;
    /**
     * Starts at the wall clock; at() moves it on by 3000 ms per fix and derives the
     * elapsed-realtime stamp from it, so fixes are ordered and evenly spaced.
     */
    private long time = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.freshProcess();
        server = StandIn.start();
        backend = StandIn.engine();
        StandIn.signIn("alice@quest.example", "secret1");
    }

    @After
    public void tearDown() {
        if (engineStarted) {
            AuthenticatedEngine.stop(app);
        }
        server.stop();
        backend.stop();
    }

    @Test
    public void mainScreenStartsTheEngineAndItsRefusedLicenceReachesTheApp() {
        Activity activity = Host.launch(SplashActivity.class);
        // The user allows what the events list asks for.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // PERMISSION_GRANTED is 0, so a fresh int array reports every requested permission as
        // granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        assertTrue(activity instanceof MainActivity);
        // The main screen has started FttLocationManager as a running service.
        assertNotNull(ShadowAppServices.running(FttLocationManager.class));
        // The app answers a refused authentication (error 3) by authenticating again.
        Host.waitFor("the app's second authentication", () -> backend.authentications() >= 2);
        assertTrue(logged("BD error:\nThe API key is not valid for this application 3 true"));
        // The user takes the location permission back: the next start stops at it, which ends the loop.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Host.settle(1000);
    }

    @Test
    public void rulesFromTheBackendMakeTheZones() throws Exception {
        authenticated();

        // The rules are fetched from the backend only once.
        assertEquals(1, backend.rulesRequests());
        Map<String, ZoneInfo> zones = new HashMap<>();
        // Zones are keyed by id so the checks below do not depend on the order the engine returns
        // them in.
        for (ZoneInfo zone : ServiceManager.getInstance(app).getZonesAndFences()) {
            zones.put(zone.getZoneId(), zone);
        }
        assertEquals("The Lighthouse", zones.get("zone-lighthouse").getZoneName());
        assertEquals("lighthouse", zones.get("zone-lighthouse").getFences().iterator().next().getID());
        assertEquals("Quay Cafe", zones.get("zone-quay-cafe").getZoneName());
        assertEquals("ferry-beacon", zones.get("zone-ferry").getBeacons().iterator().next().getId());
        Host.waitFor("the started service to reach the app", () -> logged("BD started"));
    }

    @Test
    public void enteringAndLeavingTheFenceChecksTheGameInAndOut() throws Exception {
        // The lighthouse game (101, Harbour Hunt) is open, as the game screen marks it.
        GameDb.saveGameListForQuest(1, 1, Collections.singletonList(101));
        GameDb.setDiscovered(101, true);
        authenticated();

        // A fix outside first, then two steps in; the check-in follows the third fix.
        at(OUTSIDE);
        at(-33.8570, 151.2110);
        at(-33.8561, 151.2101);

        assertEquals("zone-lighthouse", BlueDotZoneData.getZoneByGameId(101).getBlueDotZoneId());
        // "Location Found!" is the title of notification id 2.
        assertEquals("Location Found!", title(2));
        Host.waitFor("the check-in at the backend", () -> backend.notifications().size() == 1);
        // The check-in is kept so its checkInNotificationId can be compared with the check-out's.
        JsonObject checkIn = backend.notifications().get(0);
        assertEquals("lighthouse", checkIn.get("fenceId").getAsString());

        for (int i = 0; i < 5; i++) {
            at(OUTSIDE);
        }

        // Leaving removes game 101's zone row, and notification id 2 now carries the leaving
        // title.
        assertNull(BlueDotZoneData.getZoneByGameId(101));
        assertEquals("You’ve left the game location.", title(2));
        Host.waitFor("the check-out at the backend", () -> backend.notifications().size() == 2);
        JsonObject checkOut = backend.notifications().get(1);
        assertTrue(checkOut.get("c").getAsString().endsWith(".CheckOutNotification"));
        // A check-out names the same checkInNotificationId as the check-in it closes.
        assertEquals(checkIn.get("checkInNotificationId"), checkOut.get("checkInNotificationId"));
    }

    @Test
    public void beaconInRangeChecksIn() throws Exception {
        BluetoothAdapter bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The shadow adapter is turned on so the engine can register its LE scan.
        shadowOf(bluetooth).setEnabled(true);
        authenticated();

        at(OUTSIDE);
        at(-33.8584, 151.2124);
        // The ferry beacon answers the engine's scan; its scan cycle ends a second later.
        Host.waitFor("the engine's scan", () -> !shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        // Every scan callback the engine registered gets the same result for the device, with
        // signal strength -60.
        for (ScanCallback scan : shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(bluetooth.getRemoteDevice("C4:7C:8D:6A:21:0F"), null, -60, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Host.waitFor("the beacon check-in at the backend", () -> backend.notifications().size() == 1);
        assertEquals("ferry-beacon", backend.notifications().get(0).get("beaconId").getAsString());
        assertEquals("zone-ferry", backend.notifications().get(0).get("zoneId").getAsString());
        assertTrue(logged("Check in beacon"));
    }

    @Test
    public void checkInMadeOfflineIsStoredAndSentWhenTheNetworkReturns() throws Exception {
        // The Harbour Hunt's deals are stored as the main screen stores them.
        Deal.saveDealList(StandIn.await(RequestApiController.get().getDealsToEvent(1)).body().getData().getMDeals());
        authenticated();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored; null makes the device look
        // offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);

        at(OUTSIDE);
        at(-33.8600, 151.2112);
        at(-33.8610, 151.2110);

        // The app found the Quay Cafe deal and saved it through its API.
        assertEquals("New Deal Discovered!", title(3));
        Host.waitFor("the saved deal", () -> {
            List<Deal> saved = StandIn.await(RequestApiController.get().getSavedDeals()).body().getData().getMDeals();
            return saved.size() == 1 && saved.get(0).getMId() == 1;
        });
        // The engine keeps the check-in and asks for a job once there is a network.
        Host.waitFor("the stored check-in", () -> AuthenticatedEngine.storedCheckIns(app) == 1);
        // While offline, nothing reaches the backend.
        assertTrue(backend.notifications().isEmpty());
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Pending job id 3 is bound to the engine's DataJobScheduler.
        assertEquals(DataJobScheduler.class.getName(), jobs.getPendingJob(3).getService().getClassName());

        shadowOf(network).setActiveNetworkInfo(online);
        // After the network info is restored, the connectivity broadcast lets the stored check-in
        // be sent.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        Host.waitFor("the stored check-in at the backend", () -> backend.notifications().size() == 1);
        assertEquals("quay-cafe", backend.notifications().get(0).get("fenceId").getAsString());

        // A location found later leaves the deal's notification opening the deals.
        GameDb.saveGameListForQuest(1, 1, Collections.singletonList(101));
        GameDb.setDiscovered(101, true);
        at(-33.8570, 151.2110);
        at(-33.8561, 151.2101);
        assertEquals("Location Found!", title(2));
        // Host.open fires notification 3's content intent; it must still lead to the deals even
        // after notification 2 was posted.
        MainActivity main = (MainActivity) Host.open(notifications().getNotification(3).contentIntent);
        Host.waitFor("the deals", () -> main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof DealsFragment);
    }

    @Test
    public void pushMessageOpensTheScreenItNames() throws Exception {
        // The service is built through Robolectric, and the message is passed straight to
        // onMessageReceived.
        FirebasePushService push = Robolectric.buildService(FirebasePushService.class).create().get();
        Map<String, String> data = new HashMap<>();
        // type_id and subject_id choose the screen; here they must lead to the details of Old Town
        // Trail.
        data.put("type_id", "5");
        data.put("subject_id", "2");
        push.onMessageReceived(new RemoteMessage("quest", data, new RemoteMessage.Notification("Old Town Trail", "Starts soon")));

        assertEquals("Old Town Trail", title(4));
        MainActivity main = (MainActivity) Host.open(notifications().getNotification(4).contentIntent);
        Host.waitFor("the event's details", () ->
                main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof EventsDetailFragment);
        assertTrue(Host.texts(main.getWindow().getDecorView()), Host.texts(main.getWindow().getDecorView()).contains("Old Town Trail"));
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount()); // the events list below
    }

    /** The engine as after a successful authentication, with the app's service listening to it. */
    private void authenticated() throws Exception {
        // Location permission is granted before the engine starts.
        grantLocation();
        AuthenticatedEngine.start(app);
        engineStarted = true;
        // Created as the main screen's binding creates it; the engine runs, so it sends no
        // authentication, and it listens as sendAuthenticationRequest registers it.
        FttLocationManager service = Robolectric.buildService(FttLocationManager.class).create().get();
        ServiceManager.getInstance(app).addBlueDotPointServiceStatusListener(service);
        // The backend's rules give three zones; tests read zones and fences only after they have
        // all arrived.
        Host.waitFor("the rules", () -> ServiceManager.getInstance(app).getZonesAndFences().size() == 3);
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A GPS fix at the place, three seconds after the last, as the device's location service gives it. */
    private void at(double... place) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(place[0]);
        fix.setLongitude(place[1]);
        // A 5 m accuracy on each fix.
        fix.setAccuracy(5);
        fix.setTime(time += 3000);
        // Milliseconds times 1,000,000 gives the nanoseconds the fix's elapsed-realtime field
        // expects.
        fix.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Lets the engine handle the fix before the next one or an assertion.
        Host.settle(50);
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String title(int id) {
        Notification notification = notifications().getNotification(id);
        // Null when no notification with that id was posted; otherwise the title extra as a
        // string.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FttLocationManager")) {
            // The whole message must match exactly, among the logs tagged FttLocationManager only.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
