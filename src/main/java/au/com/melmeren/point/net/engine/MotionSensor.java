/*
 * Singleton accelerometer and magnetometer listener. While started, each accelerometer sample
 * updates a smoothed change in acceleration magnitude, and the current BeaconLocationListener is
 * told of movement once that exceeds 0.18. Every sample of either sensor also tries to build a
 * rotation matrix from the latest gravity and geomagnetic readings and passes it to the shared
 * LocationSampleBuilder. start registers the sensors at UI rate and resets the smoothing state;
 * stop unregisters them and drops the listener.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * <p>
 * MotionSensor monitors the accelerometer for motion and, if the
 * change in acceleration goes beyond a certain threshold, calls
 * {@link BeaconLocationListener#onMovement(double)}. Rotation matrices
 * from the accelerometer and magnetometer are passed to
 * {@link LocationSampleBuilder}.
 * </p>
 */
final class MotionSensor implements SensorEventListener {

    private static MotionSensor instance;
    private final static String TAG = "F";
    private boolean enabled = false;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private boolean registered;
    private float accelerationDelta;
    private float previousAcceleration;
    private float currentAcceleration;
    /**
     * Movement threshold on the smoothed delta, in m/s², since it is compared with magnitudes of
     * SensorManager readings.
     */
    private float threshold = 0.18f;
    private float[] gravity = new float[3];
    /**
     * Both arrays start as zeros and keep only the latest reading of each sensor type.
     */
    private float[] geomagnetic = new float[3];
    private float[] rotationMatrix;
    private BeaconLocationListener listener;
    private Context context;
    /**
     * Counts samples since start so that only one in every 166 is logged.
     */
    private int sampleCount;
    private LocationSampleBuilder orientationStore;

    private MotionSensor(Context context) {
        this.context = context;
        sensorManager = (SensorManager)
                context.getSystemService(Context.SENSOR_SERVICE);

        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Without an accelerometer the sensor stays disabled and start never registers any
        // listener.
        if(accelerometer!=null){
            setEnabled(true);
        }

        orientationStore = LocationSampleBuilder.getInstance(context);

    }

    protected static MotionSensor getInstance(Context context) {
        // The first caller's context is kept for the life of the singleton.
        if (instance == null) {
            instance = new MotionSensor(context);
        }

        return instance;
    }

    protected void stop() {
        // Calling stop when nothing is registered leaves the listener in place.
        if (registered) {
            sensorManager.unregisterListener(this);
            registered = false;
            listener = null;
        }
    }

    protected void start(BeaconLocationListener listener) {
        if (isEnabled() && !registered) {
            accelerationDelta = 0;
            // Seeding both magnitudes with standard gravity means a device at rest gives a first
            // delta near zero instead of a jump of about 9.8.
            previousAcceleration = SensorManager.GRAVITY_EARTH;
            currentAcceleration = SensorManager.GRAVITY_EARTH;
            sensorManager.registerListener(MotionSensor.this, accelerometer,
                    SensorManager.SENSOR_DELAY_UI);

            if (magnetometer != null) {
                sensorManager.registerListener(MotionSensor.this,
                        magnetometer, SensorManager.SENSOR_DELAY_UI);
            }

            registered = true;
            sampleCount = 0;
        }

        // The listener is replaced even when already registered, so a second start only swaps the
        // callback.
        this.listener = listener;
    }

    protected void setEnabled(boolean val) {
        enabled = val;
    }
    protected boolean isEnabled() {
        return enabled;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onSensorChanged(SensorEvent event) {

        // A modulo of 166 logs the first sample and then every 166th one.
        if ((sampleCount % 166) == 0) {
            SessionLogger.logData("ME onSensorChanged", context, false, true);
        }
        sampleCount++;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            // Keep the latest accelerometer reading
            System.arraycopy(event.values, 0, gravity, 0, 3);

            previousAcceleration = currentAcceleration;
            currentAcceleration = (float) Math.sqrt((x * x) + (y * y)
                    + (z * z));
            float delta = currentAcceleration - previousAcceleration;
            // The delta decays by 0.9 per sample and is made positive. From 0, a step from 9.81 to
            // 10.0 gives 0.19, above 0.18, so onMovement fires; with no further change the next
            // value is 0.171 and it stops.
            accelerationDelta = (accelerationDelta * 0.9f) + delta;
            accelerationDelta = Math.abs(accelerationDelta);

            if (accelerationDelta > threshold) {
                if (listener!=null) {
                    listener.onMovement(accelerationDelta);
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Keep the latest magnetometer reading
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
        }

        // A 16-element array asks getRotationMatrix for the 4x4 form; it is allocated fresh on
        // every sample.
        rotationMatrix = new float[16];
        // getRotationMatrix returns false when it cannot form a matrix, and then nothing is passed
        // to the LocationSampleBuilder.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity,
                geomagnetic)) {
            orientationStore.onRotationVector(rotationMatrix);
        }
    }
}
