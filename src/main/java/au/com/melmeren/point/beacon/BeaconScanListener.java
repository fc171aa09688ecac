package au.com.melmeren.point.beacon;

/**
 * The beacon listener under the name used where the engine's own BeaconListener is in scope.
 */
public interface BeaconScanListener extends BeaconListener {
}
