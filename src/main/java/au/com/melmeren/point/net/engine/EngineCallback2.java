package au.com.melmeren.point.net.engine;

/**
 * Callback for reporting the outcome of an engine operation to higher level threads.
 */
interface EngineCallback2 {

  /**
   * Reports that the engine operation completed.
   */
  void onSuccess();


  /**
   * Reports that the engine operation did not complete.
   */
  void onFailure();

  /**
   * Starts the operation, as PointService does for its beacon scanner when beacons are added or
   * discovery resumes.
   */
  void start();

  /**
   * Stops the operation.
   */
  void stop();
}
