package au.com.melmeren.point.beacon;

/**
 * Stops the cycle once no tracked beacon is left.
 */
class DiscoveryDoneTask implements Runnable {
    private final BlueDotBLEService service;

    DiscoveryDoneTask(BlueDotBLEService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Sends the same event as an explicit stop request.
        service.handleEvent(BleEvent.EVENT_STOP_REQUEST);
    }
}
