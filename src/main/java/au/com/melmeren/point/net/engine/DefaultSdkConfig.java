package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.sensor.DeviceConfiguration;

/**
 * Fixed fallback sensor settings applied when no others are given; the URL label is a placeholder
 * endpoint, which the system property engine.backend.url replaces.
 */
final class DefaultSdkConfig extends DeviceConfiguration {

    /*package*/ DefaultSdkConfig() {
        this.setLabel(System.getProperty("engine.backend.url", "https://api.example/v1/"));
        this.setRadius(100.00);
        this.setEnabled(false);
        this.setAccuracy(0.5);
        this.setDistance(30.00);
        this.setBearing(25.00);
        this.setSpeed(50.00);
        this.setAltitude(60.00);
        this.setLongitude(600.00);
        this.setLatitude(20.00);
        this.setLocked(false);
    }
}
