package au.com.melmeren.point.net.engine.source;

import android.location.Location;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays back the fixes of a recorded session log. The file holds session log rows
 * ("time,epoch ms,SDK_Location_Update,latitude,longitude,accuracy,provider,..."); a fix is due
 * once as much time has passed since the player started as passed between the first row and its
 * own.
 */
public class SessionLocationPlayer {
    private static final String TAG = "SessionLocationPlayer";
    private static final String MARKER = "SDK_Location_Update";

    private final List<Long> offsets = new ArrayList<>();
    private final List<Location> fixes = new ArrayList<>();

    public SessionLocationPlayer() {
        // -1 marks that no update row has been read yet.
        long first = -1;
        try (BufferedReader in = new BufferedReader(new FileReader(getSessionFile()))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.split(",");
                // Skips rows with fewer than seven fields and any event other than a location
                // update.
                if (fields.length < 7 || !MARKER.equals(fields[2])) {
                    continue;
                }
                // A bad number here throws and ends reading; fixes read before it are kept.
                long time = Long.parseLong(fields[1]);
                if (first < 0) {
                    first = time;
                }
                Location fix = new Location(fields[6]);
                fix.setLatitude(Double.parseDouble(fields[3]));
                fix.setLongitude(Double.parseDouble(fields[4]));
                fix.setAccuracy(Float.parseFloat(fields[5]));
                fix.setTime(time);
                // Offsets count from the first update row: rows at 1000 and 4500 ms give offsets 0
                // and 3500.
                offsets.add(time - first);
                fixes.add(fix);
            }
        } catch (Exception e) {
            Log.e(TAG, "reading session: " + e);
        }
    }

    private static File getSessionFile() {
        // The file is read once, in the constructor; later changes to it are not seen.
        return new File(Environment.getExternalStorageDirectory().getPath() + "/bluelogs/session.csv");
    }

    public static boolean sessionFileExists() {
        return getSessionFile().exists();
    }

    /**
     * The latest fix that is due after the given elapsed time, or null before the first one.
     */
    public Object getLocationAt(long elapsedMs) {
        Location due = null;
        // Stops at the first offset past elapsedMs, so rows must be in time order for later fixes
        // to be found.
        for (int i = 0; i < offsets.size() && offsets.get(i) <= elapsedMs; i++) {
            due = fixes.get(i);
        }
        return due;
    }
}
