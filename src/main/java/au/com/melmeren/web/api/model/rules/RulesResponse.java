/*
 * Reply body holding the rule set as a PlaceCollection and the DeviceConfiguration, on top of what
 * VersionTarget carries.
 */
package au.com.melmeren.web.api.model.rules;

import au.com.melmeren.application.model.sensor.DeviceConfiguration;
import au.com.melmeren.place.PlaceCollection;
import au.com.melmeren.version.target.VersionTarget;

/**
 * The rules reply (wire class RulesResponse): the rule set and the device configuration.
 */
public class RulesResponse extends VersionTarget {
    /**
     * Null until setRulesSet runs, as the configuration is until setConfiguration runs.
     */
    private PlaceCollection rulesSet;
    private DeviceConfiguration configuration;

    public void setRulesSet(PlaceCollection rulesSet) {
        this.rulesSet = rulesSet;
    }

    public PlaceCollection getRulesSet() {
        return rulesSet;
    }

    public DeviceConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(DeviceConfiguration configuration) {
        this.configuration = configuration;
    }
}
