package au.com.melmeren.point.beacon;

/**
 * Ends the cool-off, so the next discovery phase starts.
 */
class CoolOffTask implements Runnable {
    private final BlueDotBLEService service;

    CoolOffTask(BlueDotBLEService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Only raises the event; the state change happens in handleEvent.
        service.handleEvent(BleEvent.EVENT_COOLOFF_TIMEOUT);
    }
}
