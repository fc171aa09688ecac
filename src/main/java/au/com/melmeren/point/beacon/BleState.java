package au.com.melmeren.point.beacon;

/**
 * States of the BLE scan state machine.
 */
enum BleState {
    STATE_DISABLED,
    STATE_DISABLED_SCANPENDING,
    STATE_STOPPED,
    STATE_DISCOVERING,
    /**
     * CoolOffTask's EVENT_COOLOFF_TIMEOUT is the event meant to end this state.
     */
    STATE_COOLINGOFF
}
