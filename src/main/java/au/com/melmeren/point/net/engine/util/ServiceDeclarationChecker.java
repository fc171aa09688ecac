/*
 * Looks each service up in the package's own manifest through PackageManager and folds the results
 * into one flag, logging why each failing service failed.
 */
package au.com.melmeren.point.net.engine.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import au.com.melmeren.point.beacon.BlueDotBLEService;
import au.com.melmeren.point.net.engine.BlueDotPointService;
import au.com.melmeren.point.net.engine.DataJobScheduler;

/**
 * Checks that the application's manifest declares the engine's services, the job service with the
 * job binding permission.
 */
public final class ServiceDeclarationChecker {
    private static final String TAG = "ServiceDeclaration";

    public static boolean verifyManifest(Context context) {
        boolean declared = isDeclared(context, BlueDotPointService.class, null);
        // &= rather than &&, so every service is checked and logged even after one has failed.
        declared &= isDeclared(context, BlueDotBLEService.class, null);
        declared &= isDeclared(context, DataJobScheduler.class, Manifest.permission.BIND_JOB_SERVICE);
        return declared;
    }

    private static boolean isDeclared(Context context, Class<?> service, String permission) {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, service), 0);
            // The declared permission must equal the one asked for exactly; a service declared
            // without one has a null permission and fails.
            if (permission != null && !permission.equals(info.permission)) {
                Log.e(TAG, service.getName() + " must be declared with android:permission=\"" + permission + "\"");
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, service.getName() + " is not declared in the AndroidManifest.xml");
            return false;
        }
    }
}
