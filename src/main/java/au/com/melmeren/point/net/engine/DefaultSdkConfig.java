package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.sensor.DeviceConfiguration;

/**
 * Fixed fallback sensor settings applied when no others are given; the URL label is a placeholder
 * endpoint, which the system property engine.backend.url replaces.
 */
final class DefaultSdkConfig extends DeviceConfiguration {

    /*package*/ DefaultSdkConfig() {
        this.setLabel(System.getProperty("engine.backend.url", "https://api.example/v1/"));
        this.setBeaconAccuracyThreshold(100.00);
        this.setLocationFilterEnabled(false);
        this.setAccuracyScale(0.5);
        this.setMinimumRadius(30.00);
        this.setBeaconRefreshDistance(25.00);
        this.setMinDistance(50.00);
        this.setMaxCheckoutAgeSeconds(60.00);
        this.setMinSafeDistance(600.00);
        this.setAccuracyThreshold(20.00);
        this.setDebugLoggingEnabled(false);
    }
}
