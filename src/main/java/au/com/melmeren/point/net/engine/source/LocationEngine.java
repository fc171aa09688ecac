/*
 * Streams test fixes from a TCP server to a LocationListener. start spawns a reader thread that
 * turns each line into a Location and posts it to the main looper. stop ends that run by clearing
 * reader and closing socket, the two fields it shares with the thread. start calls stop first, so
 * an earlier run is told to end before a new one begins.
 */
package au.com.melmeren.point.net.engine.source;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Test location source used instead of the LocationManager when location simulation is on. It
 * connects to the configured "host:port" and reads one fix per line as
 * "latitude,longitude,accuracy", which it hands to the listener on the main thread under the
 * provider given to start.
 */
public class LocationEngine {
    private static final String TAG = "LocationEngine";

    private final LocationListener listener;
    /**
     * Bound to the main looper, so onLocationChanged runs on the main thread and not on the
     * reader.
     */
    private final Handler handler;
    private String socketHost;
    /**
     * The current reader thread; a thread whose loop finds that reader is no longer itself stops
     * reading.
     */
    private volatile Thread reader;
    private volatile Socket socket;

    public LocationEngine(Context context, LocationListener listener) {
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setSocketHost(String socketHost) {
        this.socketHost = socketHost;
    }

    public synchronized void start(final String provider) {
        stop();
        // Copied so the thread uses the host set before this start even if setSocketHost changes
        // it later. The split is at the last colon: "localhost:5000" gives host "localhost" and
        // port 5000.
        final String hostAndPort = socketHost;
        if (hostAndPort == null || hostAndPort.lastIndexOf(':') < 0) {
            Log.e(TAG, "start(): no test location server set");
            return;
        }
        reader = new Thread() {
            @Override
            public void run() {
                int colon = hostAndPort.lastIndexOf(':');
                try (Socket s = new Socket(hostAndPort.substring(0, colon), Integer.parseInt(hostAndPort.substring(colon + 1)))) {
                    socket = s;
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String line;
                    // Checked before each read, so a stop or a newer start ends this loop at the
                    // next line.
                    while (reader == this && (line = in.readLine()) != null) {
                        String[] fields = line.trim().split(",");
                        // A line with fewer than three fields is skipped, but a field that fails
                        // to parse throws out of the loop and ends this run.
                        if (fields.length < 3) {
                            continue;
                        }
                        final Location fix = new Location(provider);
                        fix.setLatitude(Double.parseDouble(fields[0]));
                        fix.setLongitude(Double.parseDouble(fields[1]));
                        fix.setAccuracy(Float.parseFloat(fields[2]));
                        fix.setTime(System.currentTimeMillis());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLocationChanged(fix);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failed connect, a bad port or number, or the close done in stop all land
                    // here, and the thread then ends.
                    Log.e(TAG, "test location source: " + e);
                }
            }
        };
        reader.start();
    }

    public synchronized void stop() {
        reader = null;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                // Closing the socket makes a readLine that is blocked on the reader thread throw,
                // so that thread does not wait for the next line.
                s.close();
            } catch (Exception e) {
                Log.e(TAG, "stop(): " + e);
            }
        }
    }
}
