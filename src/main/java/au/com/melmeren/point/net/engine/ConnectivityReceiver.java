package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * When a network becomes available, retries a failed rule download and sends the check-ins and
 * data logs stored while offline.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    private final PointEngine engine;

    ConnectivityReceiver(PointEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, so nothing is retried.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        // Broadcasts also arrive on disconnect; only a connected network triggers the uploads.
        if (network != null && network.isConnected()) {
            // The rule download is retried first, then the stored check-ins, then the data logs.
            RuleEngine.getInstance(context).onNetworkAvailable();
            engine.uploadPendingRecords();
            engine.uploadPendingEvents();
        }
    }
}
