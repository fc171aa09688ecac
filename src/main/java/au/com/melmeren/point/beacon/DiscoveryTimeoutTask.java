package au.com.melmeren.point.beacon;

/**
 * Ends the discovery phase, so its results are dispatched.
 */
class DiscoveryTimeoutTask implements Runnable {
    private final BlueDotBLEService service;

    DiscoveryTimeoutTask(BlueDotBLEService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Only raises the event; dispatching the results is left to handleEvent.
        service.handleEvent(BleEvent.EVENT_DISCOVERY_TIMEOUT);
    }
}
