/*
 * Runs a bound Android service that watches a set of tracked BLE beacons in repeated cycles. Each
 * cycle is a scan of DISCOVERY_CYCLE_ms, then matching of that cycle's discoveries against
 * mBeacons, then a COOLOFF_CYCLE_ms pause before the next scan. Every transition goes through the
 * synchronized handleEvent state machine, which is fed by the public methods, by
 * BluetoothStateReceiver and by tasks posted on mTimeoutHandler. Check-ins and check-outs reach
 * the BeaconListener set with setDiscoveryCallback, and Bluetooth problems go out as local error
 * broadcasts. onCreate must run before the other methods, because it creates the collections, the
 * handler and the initial state.
 */
package au.com.melmeren.point.beacon;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.beacon.BeaconEntry;
import au.com.melmeren.point.BluetoothNotEnabledError;
import au.com.melmeren.point.net.engine.BDError;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BlueDotBLEService extends Service
{

  private static final String TAG = "BlueDotBLEService";

  private final IBinder mBinder = new LocalBinder(this);

  private BeaconListener mListener;

  /**
   * Mapping from tracked beacons to # of discovery cycles they've been missing for.
   */
  private Map<au.com.melmeren.application.model.beacon.Beacon, Integer> mBeacons;

  /**
   * Discoveries of the current scan, cleared when each scan starts and read when it ends. Equality
   * is by exact address string, so repeated additions for one address keep only the first entry.
   */
  Set<DiscoveredBeacon> mDiscoveredBeacons;

  private BluetoothAdapter mBluetoothAdapter;

  /**
   * Shared slot for whichever scan callback type the SDK level needs, created lazily by
   * getLeScanCallback or getScanCallback. The same object is handed to start and stop so that the
   * running scan can be stopped.
   */
  private Object mScanCallback;

  private Handler mTimeoutHandler;

  private BroadcastReceiver mBluetoothStateReceiver = new BluetoothStateReceiver(this);

  /**
   * Starts as DISABLED and becomes STOPPED in onCreate only when an adapter exists and is enabled.
   */
  private BleState mState;

  /**
   * A tracked beacon is checked out on its sixth consecutive missed cycle: counts 1 to 5 are kept,
   * and 6 exceeds this limit. With a 1 s scan and a 10 s cool-off, that is roughly 66 s of
   * absence.
   */
  private static final int CHECKOUT_CYCLES = 5;

  private static final int DISCOVERY_CYCLE_ms = 1000;

  private static final int COOLOFF_CYCLE_ms = 10000;

  /**
   * A new beacon starts with a miss count of 0 and triggers a start request; a beacon already
   * tracked is ignored. The request acts only in DISABLED or STOPPED, so during an active cycle
   * the new beacon is simply matched at the end of the next cycle.
   */
  public void addBeacon(final au.com.melmeren.application.model.beacon.Beacon beacon)
  {
    if (!mBeacons.containsKey(beacon)) {
      mBeacons.put(beacon, 0);
      handleEvent(BleEvent.EVENT_START_REQUEST);
    }
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return mBinder;
  }

  @Override
  public void onCreate()
  {

    super.onCreate();

    mState = BleState.STATE_DISABLED;

    mDiscoveredBeacons = new HashSet<DiscoveredBeacon>();

    mBeacons = new HashMap<au.com.melmeren.application.model.beacon.Beacon, Integer>();

    // Bound to the looper of the thread running onCreate, so posted tasks run on that thread.
    mTimeoutHandler = new Handler();

    // Bluetooth adapter isn't always available, and BLE isn't available on all platforms.
    if (getBluetoothAdapter() != null && getBluetoothAdapter().isEnabled())
      mState = BleState.STATE_STOPPED;
    else
      Log.e(TAG, "onCreate(): Bluetooth not enabled");

    IntentFilter blueToothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    // From here on, Bluetooth switching on or off drives handleEvent through the receiver, until
    // onDestroy unregisters it.
    registerReceiver(mBluetoothStateReceiver, blueToothFilter);

  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(mBluetoothStateReceiver);
  }

  /**
   * Sends a resume request only when beacons are tracked, and that request is acted on only in
   * STOPPED.
   */
  public void resumeDiscovery()
  {
    if (mBeacons.size() > 0)
      handleEvent(BleEvent.EVENT_RESUME_REQUEST);
  }

  public void setDiscoveryCallback(final BeaconListener listener)
  {
    mListener = listener;
  }

  /**
   * Ends a scanning or cooling-off cycle and returns to STOPPED, or drops a pending scan while
   * Bluetooth is off; every other state ignores it.
   */
  public void stopDiscovery()
  {
    handleEvent(BleEvent.EVENT_STOP_REQUEST);
  }

  /**
   * Cycle complete: dispatch discoveries, re-check next cycle, checkout absentees
   */
  private void eventHandlerDiscoveryDone()
  {
    // Stop scanning
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      getBluetoothAdapter().getBluetoothLeScanner().stopScan(getScanCallback());
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
      Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
      // noinspection deprecation -- Required below SDK level 21
      getBluetoothAdapter().stopLeScan(getLeScanCallback());

    // Match every tracked beacon against this cycle's discoveries: matches become
    // check-ins, beacons missing for too many cycles become check-outs.

    Collection<BeaconEntry> checkins = new HashSet<BeaconEntry>();
    Collection<BeaconEntry> checkouts = new HashSet<BeaconEntry>();

    // Filter mBeacons Entry<Beacon,Integer> against mDiscoveredBeacons' address + proximity
    Iterator<Map.Entry<au.com.melmeren.application.model.beacon.Beacon, Integer>> bit =
      mBeacons.entrySet().iterator();
    while (bit.hasNext()) {

      Map.Entry<au.com.melmeren.application.model.beacon.Beacon, Integer> beaconEntry = bit.next();

      au.com.melmeren.application.model.beacon.Beacon presumableDiscoveredBeacon =
        beaconEntry.getKey();
      Integer missingCycles = beaconEntry.getValue(); // Should never be null

      boolean beaconStillExists = false;

      // A tracked beacon with no MAC address, or a cycle with no discoveries, never matches, so
      // such beacons only build up misses.
      if (mDiscoveredBeacons != null && mDiscoveredBeacons.size() > 0 &&
        presumableDiscoveredBeacon.getMacAddress() != null && presumableDiscoveredBeacon.getMacAddress().length() > 0) {

        // Every discovery with a matching address counts as a check-in; several
        // discoveries may share the same address.

        for (DiscoveredBeacon discoveredBeacon : mDiscoveredBeacons) {

          if (isEqualMACAddress(
            presumableDiscoveredBeacon.getMacAddress(),
            discoveredBeacon.getAddress())) {

            //Found prev discovered beacon in a discovered collection
            BeaconEntry be = new BeaconEntry();
            be.setBeacon(presumableDiscoveredBeacon);

            // A proximity value of 1 gives an unknown proximity instead of an estimate
            au.com.melmeren.application.model.Proximity modifiedProximity;
            if (presumableDiscoveredBeacon.getProximityValue() == 1) {
              modifiedProximity = au.com.melmeren.application.model.Proximity.Unknown;
            }
            else {
              // The tracked beacon's proximity value is passed as the tx power. For example, an
              // rssi of -59 against a value of -59 gives a ratio of 1, about 1.011 m, which maps
              // to Near.
              modifiedProximity = discoveredBeacon.proximityAt(presumableDiscoveredBeacon.getProximityValue());
            }
            be.setProximity(modifiedProximity);

            checkins.add(be);

            beaconStillExists = true;
          }
        }
      }

      if (!beaconStillExists) {
        missingCycles = missingCycles + 1;

        // Past the limit, the beacon is reported lost with Far proximity and dropped from
        // tracking, so it must be passed to addBeacon again to be watched.
        if (missingCycles > CHECKOUT_CYCLES) {

          BeaconEntry be = new BeaconEntry();
          be.setBeacon(presumableDiscoveredBeacon);
          be.setProximity(au.com.melmeren.application.model.Proximity.Far);
          checkouts.add(be);
          // Removing through the iterator avoids a ConcurrentModificationException from changing
          // mBeacons while it is being iterated.
          bit.remove();
        }
        else {
          // Update
          beaconEntry.setValue(missingCycles);
        }
      }
      else {
        // Any match resets the miss count, so only consecutive misses lead to a check-out.
        beaconEntry.setValue(0);
      }
    }

    // dispatch discoveries
    if (mListener != null) {
      // Empty sets are not reported. Without a listener the results are discarded, even though the
      // check-outs have already been removed from mBeacons.
      if (checkins.size() > 0) {
        mListener.onBeaconsFound(checkins, null);
      }
      if (checkouts.size() > 0) {
        mListener.onBeaconsLost(checkouts, null);
      }
    }

    // With nothing left to track, no cool-off is scheduled and DiscoveryDoneTask is posted to run
    // at once; handleEvent still moves to COOLINGOFF after this returns.
    if (mBeacons.isEmpty()) {
      // No more beacons to re-check in
      mTimeoutHandler.removeCallbacksAndMessages(null);
      DiscoveryDoneTask discoveryDoneTask = new DiscoveryDoneTask(this);
      mTimeoutHandler.post(discoveryDoneTask);
    }
    else {
      // Cool-off
      mTimeoutHandler.removeCallbacksAndMessages(null);
      // Cancelling everything first leaves the cool-off as the only pending task of this handler.
      CoolOffTask coolOffTask = new CoolOffTask(this);
      mTimeoutHandler.postDelayed(coolOffTask, COOLOFF_CYCLE_ms);
    }
  }

  /**
   * Starts a scan with the API that matches the SDK level, empties the previous cycle's
   * discoveries and schedules DiscoveryTimeoutTask after DISCOVERY_CYCLE_ms. Below API 18 neither
   * scan branch runs, but the timer is still scheduled.
   */
  private void eventHandlerStartDiscovery()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      getBluetoothAdapter().getBluetoothLeScanner().startScan(getScanCallback());
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
      Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
      // noinspection deprecation -- Required below SDK level 21
      getBluetoothAdapter().startLeScan(getLeScanCallback());

    // Clear the beacons discovered event. This is because we're going to enter a new discovery cycle

    mDiscoveredBeacons.clear();

    // Cancelling every pending task first means a leftover cool-off or timeout cannot fire into
    // the new cycle.
    mTimeoutHandler.removeCallbacksAndMessages(null);
    DiscoveryTimeoutTask dt = new DiscoveryTimeoutTask(this);
    mTimeoutHandler.postDelayed(dt, DISCOVERY_CYCLE_ms);
  }

  /**
   * Cycle interrupted: abort current discovery phase
   */
  private void eventHandlerStopDiscovery()
  {
    // stop scanning
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      getBluetoothAdapter().getBluetoothLeScanner().stopScan(getScanCallback());
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
      Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
      // noinspection deprecation -- Required below SDK level 21
      getBluetoothAdapter().stopLeScan(getLeScanCallback());

    // kill timers
    mTimeoutHandler.removeCallbacksAndMessages(null);

  }

  /**
   * Cancels pending timer tasks without calling the scanner; used for transitions where Bluetooth
   * has gone off.
   */
  private void eventHandlerStopTimers()
  {
    mTimeoutHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Caches the adapter after the first successful lookup. While no BluetoothManager is available
   * it returns null and tries again on the next call.
   */
  private BluetoothAdapter getBluetoothAdapter()
  {
    if (mBluetoothAdapter == null) {
      final BluetoothManager bluetoothManager =
        (BluetoothManager) getApplicationContext().getSystemService(BLUETOOTH_SERVICE);
      if (bluetoothManager != null)
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }
    return mBluetoothAdapter;
  }

  /**
   * Both callback getters share mScanCallback and cast it, so callers must choose the getter by
   * the same SDK test every time, as the start and stop handlers do.
   */
  @SuppressWarnings("deprecation")
  private BluetoothAdapter.LeScanCallback getLeScanCallback()
  {
    if (mScanCallback == null)
      mScanCallback = new LeScanCallbackImpl(this);
    return (BluetoothAdapter.LeScanCallback) mScanCallback;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private ScanCallback getScanCallback()
  {
    if (mScanCallback == null)
      mScanCallback = new ScanCallbackImpl(this);
    return (ScanCallback) mScanCallback;
  }

  /**
   * Handle service state transitions; events not handled in the current state are ignored.
   */
  final synchronized void handleEvent(BleEvent event)
  {
    // handleEvent is synchronized, so concurrent callers such as the broadcast receiver and the
    // public methods take turns. Each state handles only the events listed for it. Any other event
    // returns early and leaves mState unchanged, and a handled event's side effect runs before the
    // new state is stored.
    BleState ss = mState;

    switch (mState) {
      case STATE_DISABLED:
        switch (event) {
          case EVENT_START_REQUEST:
            // Must report error
            reportServiceError(new BluetoothNotEnabledError());
            // SCANPENDING remembers the start request, so the next EVENT_BLUETOOTH_ON begins
            // discovery directly.
            ss = BleState.STATE_DISABLED_SCANPENDING;
            break;
          case EVENT_BLUETOOTH_ON:
            // Bluetooth coming on with nothing requested only readies the service; discovery waits
            // for a start request.
            ss = BleState.STATE_STOPPED;
            break;
          default:
            return;
        }
        break;

      case STATE_DISABLED_SCANPENDING:
        switch (event) {
          case EVENT_BLUETOOTH_ON:
            eventHandlerStartDiscovery();
            ss = BleState.STATE_DISCOVERING;
            break;
          case EVENT_STOP_REQUEST:
            ss = BleState.STATE_DISABLED;
            break;
          default:
            return;
        }
        break;

      case STATE_STOPPED:
        switch (event) {
          case EVENT_START_REQUEST:
          case EVENT_RESUME_REQUEST:
            eventHandlerStartDiscovery();
            ss = BleState.STATE_DISCOVERING;
            break;
          case EVENT_BLUETOOTH_OFF:
            ss = BleState.STATE_DISABLED;
            break;
          default:
            return;
        }
        break;

      case STATE_DISCOVERING:
        switch (event) {
          case EVENT_DISCOVERY_TIMEOUT:
            eventHandlerDiscoveryDone();
            // The next state is COOLINGOFF even when mBeacons was emptied during matching.
            ss = BleState.STATE_COOLINGOFF;
            break;
          case EVENT_STOP_REQUEST:
            eventHandlerStopDiscovery();
            ss = BleState.STATE_STOPPED;
            break;
          case EVENT_BLUETOOTH_OFF:
            // Must report error
            reportServiceError(new BluetoothNotEnabledError());
            eventHandlerStopTimers();
            // When Bluetooth goes off mid-cycle, the scan stays requested, so discovery restarts
            // once Bluetooth is back on.
            ss = BleState.STATE_DISABLED_SCANPENDING;
            break;
          default:
            return;
        }
        break;

      case STATE_COOLINGOFF:
        switch (event) {
          case EVENT_COOLOFF_TIMEOUT:
            eventHandlerStartDiscovery();
            ss = BleState.STATE_DISCOVERING;
            break;
          case EVENT_STOP_REQUEST:
            eventHandlerStopDiscovery();
            ss = BleState.STATE_STOPPED;
            break;
          case EVENT_BLUETOOTH_OFF:
            reportServiceError(new BluetoothNotEnabledError());
            eventHandlerStopTimers();
            ss = BleState.STATE_DISABLED_SCANPENDING;
            break;
          default:
            return;
        }
        break;

      default:
        return;
    }

    mState = ss;

  }

  /**
   * Treats dashes and colons alike and ignores case, so aa-bb-cc-dd-ee-ff matches
   * AA:BB:CC:DD:EE:FF.
   */
  private boolean isEqualMACAddress(String firstOne, String secondOne)
  {
    if (firstOne.replace("-", ":").equalsIgnoreCase(secondOne.replace("-", ":"))) {
      return true;
    }
    return false;
  }

  /**
   * Sends the error through LocalBroadcastManager under the action bluedot_point_service_error
   * with the extra key bluedot_error, so it reaches only receivers registered in this app's
   * process.
   */
  private void reportServiceError(BDError error)
  {
    BDError BDError = error;
    Intent errorBroadcastIntent = new Intent("bluedot_point_service_error");
    errorBroadcastIntent.putExtra("bluedot_error", BDError);
    LocalBroadcastManager.getInstance(this).sendBroadcast(errorBroadcastIntent);
  }
}
