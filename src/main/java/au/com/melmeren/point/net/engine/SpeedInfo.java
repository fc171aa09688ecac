/*
 * Holds a speed in metres per second and an accuracy, as produced by LocationHistory, where -1
 * marks an unknown accuracy.
 */
package au.com.melmeren.point.net.engine;

final class SpeedInfo {

    private float speed;

    private float accuracy;

    public SpeedInfo(float speed, float accuracy) {
        setSpeed(speed);
        setAccuracy(accuracy);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
}
