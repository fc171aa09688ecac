package au.com.melmeren.point.beacon;

/**
 * Inputs of the BLE scan state machine.
 */
enum BleEvent {
    EVENT_START_REQUEST,
    EVENT_RESUME_REQUEST,
    /**
     * Also sent by DiscoveryDoneTask when no tracked beacon is left.
     */
    EVENT_STOP_REQUEST,
    EVENT_BLUETOOTH_ON,
    EVENT_BLUETOOTH_OFF,
    EVENT_DISCOVERY_TIMEOUT,
    EVENT_COOLOFF_TIMEOUT
}
