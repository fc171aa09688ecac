/*
 * Task run against PointService that returns at once when a usable location exists. Otherwise it
 * switches to high power when low-power updates have gone stale, or stops tracking and pauses
 * beacon discovery when no motion was recorded, and then restarts motion detection.
 */
package au.com.melmeren.point.net.engine;

class PeriodicMotionCheck implements Runnable {

  final PointService service;

  PeriodicMotionCheck(PointService service) {
    this.service = service;
  }

  @Override
  public void run() {

    // There is a usable location
    if (service.isLocationUsable()) {
      return;
    }

    SessionLogger.logData("CheckMotionTask.run()", service.context, true, true);

    // With a refresh delay of 60000 and the last low-power fix 61000 ms ago, updates are treated
    // as starving and high mode is taken.
    if (service.updatesRequested
        && service.modeState.isMode(PowerMode.LOW)
        && service.lastLocationTimes.containsKey(PowerMode.LOW)
        && System.currentTimeMillis()
                       - service.lastLocationTimes.get(PowerMode.LOW) > RuleEngine.getInstance(service.context).getRefreshDelay()) {
      // in low power mode and the last low power update is older than the refresh delay
      SessionLogger.logData("CheckMotionTask.run(): starving", service.context, true, true);
      service.switchToHighMode();
    } else if (service.lastMotionTime < 0) {
      SessionLogger.logData("SDK_Mode_NoMotion", service.context, true, true);
      service.stopLocationTracking();
      if (PointEngine.getInstance(service.context).isBleSupported()) {
        service.pauseBeaconDiscovery();
      }
    }

    // Reached only when no usable location was found, so motion detection restarts after either
    // branch or neither.
    service.startDetectingMotion();
  }
}
