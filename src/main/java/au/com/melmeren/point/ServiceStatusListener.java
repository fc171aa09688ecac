/*
 * Callbacks for the point service: successful start, rule updates with the current zones, errors
 * as BDError objects, and stop.
 */
package au.com.melmeren.point;

import au.com.melmeren.point.net.engine.BDError;
import au.com.melmeren.point.net.engine.ZoneInfo;

import java.util.List;

public interface ServiceStatusListener {

    void onBlueDotPointServiceStartedSuccess();

    void onRuleUpdate(List<ZoneInfo> zonesInfo);

    void onBlueDotPointServiceError(BDError error);

    void onBlueDotPointServiceStop();

}
