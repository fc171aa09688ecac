package au.com.melmeren.application.model.sensor;

/**
 * Three floats; used for the device orientation as azimuth, pitch and roll in degrees.
 */
public class Vector3 {
    private float x;
    private float y;
    private float z;

    /**
     * Leaves all three components at 0.
     */
    public Vector3() {
    }

    /**
     * Arguments are in x, y, z order; for an orientation that is azimuth, pitch, roll.
     */
    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }
}
