/*
 * Keeps one shared instance that caches device state from sensor and location callbacks and builds
 * check-in notifications from a tracking state. onRotationVector turns a 4x4 rotation matrix into
 * azimuth, pitch and roll in degrees, and onLocationChanged refreshes the portrait or landscape
 * label. buildSample copies these cached values into a new CheckInNotification, along with the
 * zone's fence or beacon position and device and package details. The device id is read from
 * DataStore once, or generated and stored, and then kept in memory. Orientation and screen
 * orientation stay null until their callbacks have run, so samples built before then carry nulls.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.Surface;
import android.view.WindowManager;

import au.com.melmeren.application.model.action.notification.CheckInNotification;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.sensor.Vector3;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.application.model.geo.PositionSample;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.point.net.engine.filter.EngineLocation;

import java.util.Date;
import java.util.UUID;

class LocationSampleBuilder {

    private Context context;



    /**
     * Single shared instance, created lazily by getInstance; it keeps the Context from the first
     * call for as long as it lives.
     */
    private static LocationSampleBuilder instance;
    private String deviceId;
    private String screenOrientation;
    private float[] rotationMatrix;
    private float[] orientationAngles;
    private Vector3 orientation;

    private Location lastLocation;

    private SpeedInfo sensorData;


    private static final String TAG = "au.com.melmeren.point.net.engine.r";

    protected LocationSampleBuilder(Context context) {

        this.context = context;
    }

    /**
     * Creates the instance lazily without synchronisation; later calls ignore their context
     * argument and return the first instance.
     */
    public static LocationSampleBuilder getInstance(Context context) {
        if (instance == null)
            instance = new LocationSampleBuilder(context);

        return instance;
    }

    private String getPlatform() {
        return "android";
    }

    private String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    private String getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Maps the display rotation to a label: 0 and 180 degrees give Portrait; 90, 270 and any other
     * value fall through to Landscape.
     */
    private void updateScreenOrientation() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0: //portrait
            case Surface.ROTATION_180:
                screenOrientation = "Portrait";
                break;
            case Surface.ROTATION_90:  //landscape
            case Surface.ROTATION_270:
            default:
                screenOrientation = "Landscape";
                break;
        }
    }

    private Vector3 getOrientation() {
        return orientation;
    }

    /**
     * SensorManager fills orientationAngles from the 4x4 rotationMatrix in radians (azimuth,
     * pitch, roll), and each angle is converted to degrees; for example, an azimuth of PI/2
     * becomes 90. onRotationVector must have set rotationMatrix first.
     */
    private void computeOrientation() {
        orientationAngles = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        float azimuth = (float)(orientationAngles[0] * (180 / Math.PI));
        float pitch = (float)(orientationAngles[1] * (180 / Math.PI));
        float roll = (float)(orientationAngles[2] * (180 / Math.PI));
        orientation = new Vector3(azimuth,pitch,roll);
    }

    /**
     * A fence supplies its name and, when a trigger location exists, that location's accuracy,
     * bearing, speed and timestamp. A beacon supplies its fixed location with accuracy 0, bearing
     * and speed -1, and the current time. If both are present, the beacon's position values win
     * because they are written second, while the fence name stays. Speed comes from cached sensor
     * data first, then from the trigger location.
     */
    public CheckInNotification buildSample(TrackingState zone) {

        CheckInNotification sample = new CheckInNotification();
        PositionSample position = new PositionSample();

        EngineLocation location = zone.getTrigger();

        Fence fence = zone.getFence();
        if (fence != null) {
            sample.setFenceName(fence.getName());
            if (location != null) {
                position.setLocation(location);
                position.setPositionAccuracy((float) location.getAccuracy());
                position.setBearing((float) location.getBearing());
                position.setSpeed((float) location.getSpeed());
                position.setTime(new Date(location.getTimestamp()));
                sample.setTimestamp(new Date(location.getTimestamp()));
            }
        }

        Beacon beacon = zone.getBeacon();

        if (beacon != null) {
            sample.setBeaconName(beacon.getName());
            position.setLocation(beacon.getLocation());
            position.setPositionAccuracy(0.0f);
            position.setBearing(-1.0f);
            position.setSpeed(-1.0f);
            position.setTime(new Date());
            sample.setTimestamp(new Date());
        }
        // The position is attached even when neither a fence nor a beacon is present; in that case
        // this method puts nothing into it.
        sample.setSample(position);
        sample.setSourceName(zone.getSourceName());
        sample.setDeviceId(getDeviceId());
        sample.setScreenOrientation(getScreenOrientation());
        sample.setOrientation(getOrientation());
        sample.setPlatform(getPlatform());
        sample.setOsVersion(getOsVersion());
        if(getSensorData() != null) {
            sample.setSpeed(getSensorData().getSpeed());
        } else if (location != null) {
            sample.setSpeed((float) location.getSpeed());
        }
        // Each sample gets a fresh random UUID as its request id.
        sample.setRequestId(UUID.randomUUID().toString());
        sample.setDeviceModel(PointServiceConstants.DEVICE_MODEL);
        sample.setZoneKey(zone.getZoneKey());
        sample.setReferenceId(zone.getReferenceId());
        sample.setCheckoutId(zone.getCheckoutId());
        sample.setZoneId(zone.getZoneId());
        sample.setZoneName(zone.getZoneName());
        sample.setPackageName(context.getPackageName());
        sample.setSdkVersion(PointServiceConstants.CURRENT_VERSION.toString());
        sample.setZoneKey(zone.getZoneKey());
        // If the package version lookup fails, the error is printed and the sample is still
        // returned, without an app version.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sample.setAppVersion(pInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sample;
    }

    public SpeedInfo getSensorData() {
        return sensorData;
    }

    /**
     * Stores the latest location. For a non-null fix, accuracy, altitude and bearing are copied
     * only when the fix reports them, and the screen orientation label is then refreshed.
     */
    public void onLocationChanged(Location location) {
        lastLocation = location;
        DataStore.getInstance(context);

        PositionSample position = new PositionSample();
        au.com.melmeren.model.geo.Location loc = new au.com.melmeren.model.geo.Location();


        if (location != null) {
            if (location.hasAccuracy()) {
                loc.setAccuracy(location.getAccuracy());
                position.setPositionAccuracy(location.getAccuracy());
            }
            if (location.hasAltitude())
                loc.setAltitude((float) location.getAltitude());

            if (location.hasBearing())
                position.setBearing((float) location.getBearing());

            Point p = new Point();

            p.setLatitude(location.getLatitude());
            p.setLongitude(location.getLongitude());

            loc.setPoint(p);

            position.setLocation(loc);
            position.setTime(new Date(location.getTime()));

            updateScreenOrientation();
        }
    }

    /**
     * Copies the first 16 values of vector as a 4x4 rotation matrix, so vector must hold at least
     * 16 elements or arraycopy throws; the orientation is then recomputed.
     */
    public void onRotationVector(float[] vector) {
        rotationMatrix = new float[16];
        System.arraycopy(vector,0, rotationMatrix,0,16);
        computeOrientation();
    }



    /**
     * Returns the cached id. On the first call it reads the stored id from DataStore; if none
     * exists, it generates one through DefaultModel and stores it so later runs reuse it.
     */
    public String getDeviceId() {
        if (deviceId == null) {
            DataStore prefStore = DataStore.getInstance(context);

            String mId = prefStore.getBluedotId();
            if (mId != null) {
                deviceId = mId;
            } else {
                DefaultModel defaultModel = new DefaultModel();
                deviceId = defaultModel.getID();
                prefStore.storeBluedotId(deviceId);
            }
        }
        return deviceId;
    }
}
