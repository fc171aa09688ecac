package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives status messages for the {@link BlueDotPointService}, analyses
 * any report Intents, and invokes the handler against the {@link ServiceManager}
 * to broadcast details about the current service status.
 *
 */
class ServiceStatusReceiver extends BroadcastReceiver {
    /**
     * The manager is the owner of the listener list and the pending intent that this receiver
     * writes into.
     */
    final ServiceManager manager;

    /**
     * Attach the receiver to a parent service manager. We'll forward status update
     * to that manager for broadcast.
     * @param manager Owner.
     */
    ServiceStatusReceiver(ServiceManager manager) {
        this.manager = manager;
    }

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is stored before the check, so that when no listeners exist it stays pending
        // for the first listener to be added.
        manager.receivedIntent = intent;
        // The lock is on the listener list object; the add and remove methods do not take this
        // lock.
        synchronized (manager.serviceStatusListeners) {
            if (manager.serviceStatusListeners.size() > 0) {
                manager.handleIntent();
            }
        }
    }

}
