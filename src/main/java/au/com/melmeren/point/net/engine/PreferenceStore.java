/*
 * Reads and writes engine settings, credentials, registered service names and the last known
 * location in a private SharedPreferences file named after the app's package. A lazily created
 * singleton hands out one store, built from the first context. Every write uses commit, so it is
 * written synchronously and reports success where the method returns it. Coordinates and accuracy
 * are stored as strings and read back with zero defaults, so getLocation returns an object even
 * when nothing was saved.
 */
package au.com.melmeren.point.net.engine;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import au.com.melmeren.point.net.engine.filter.EngineLocation;

import java.util.HashSet;
import java.util.Set;

/*package*/ class PreferenceStore {

    private static PreferenceStore instance;
    private SharedPreferences preferences;
    /**
     * The key names below are the identifiers stored in the preferences file. Changing one loses
     * the value saved under the old name.
     */
    private final String LOCATION_SERVICE_USER_EMAIL_KEY = "BDE-Mail";
    private final String LOCATION_SERVICE_AUTHENTIFICATION_KEY = "IsBDAuthenticated";
    private final String LOCATION_SERVICE_URL_KEY = "BDUrl";
    private final String LOCATION_SERVICE_CUSTOM_LOCATION_SERVER_KEY = "BDTestLocationServerIP";
    private final String LOCATION_SERVICE_DEBUG_MODE_KEY = "BDTestLocationSimulate";
    private final String LOCATION_SERVICE_MAX_PAGE_NUMBER = "BDMaximumPageNumber";
    private final String LOCATION_SERVICE_USERNAME_KEY = "username";
    private final String LOCATION_SERVICE_SERVICES_KEY = "Services";

    private final String LOCATION_SERVICE_SDK_KEY_KEY = "BDAPIKey";

    private final String LOCATION_SERVICE_PACKAGE_NAME_KEY = "BDPackageName";

    private final String LOCATION_SERVICE_PROVIDER_KEY = "provider";
    private final String LOCATION_SERVICE_ACCURACY_KEY = "accuracy";
    private final String LOCATION_SERVICE_TIMESTAMP_KEY = "timestamp";
    private final String LOCATION_SERVICE_LATITUDE_KEY = "latitude";
    private final String LOCATION_SERVICE_LONGITUDE_KEY = "longitude";

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The first context builds the store, and later contexts are ignored.
     */
    public static PreferenceStore getInstance(Context context) {

        if (null == instance) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public String getEmail() {
        return this.preferences.getString(LOCATION_SERVICE_USER_EMAIL_KEY, null);
    }

    void saveLocation(EngineLocation engineLocation) {
        if (engineLocation != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Coordinates and accuracy are stored as decimal strings, which keeps full double
            // precision that putFloat would lose.
            editor.putString(LOCATION_SERVICE_LATITUDE_KEY, String.valueOf(engineLocation.getPoint().getLatitude()));
            editor.putString(LOCATION_SERVICE_LONGITUDE_KEY, String.valueOf(engineLocation.getPoint().getLongitude()));
            editor.putLong(LOCATION_SERVICE_TIMESTAMP_KEY, engineLocation.getTimestamp());
            editor.putString(LOCATION_SERVICE_PROVIDER_KEY, engineLocation.getProvider());
            editor.putString(LOCATION_SERVICE_ACCURACY_KEY, String.valueOf(engineLocation.getAccuracy()));
            editor.commit();
        }
    }

    /**
     * Records the class name only if a new instance of it is a Service. The class needs an
     * accessible no-argument constructor, and any reflective failure returns false.
     */
    public boolean registerService(Class service) {

        boolean success = false;

        try {
            // The instance is created only for the type check and is then discarded.
            Object instance = Class.forName(service.getName()).newInstance();
            if (instance instanceof Service) {
                Set<String> currentPrefs = preferences.getStringSet(LOCATION_SERVICE_SERVICES_KEY, null);
                // The set returned by getStringSet must not be modified, so its contents are
                // copied into a fresh set. This local name shadows the field, which is why
                // this.preferences is used below.
                Set<String> preferences = new HashSet<String>();
                if (currentPrefs != null) {
                    preferences.addAll(currentPrefs);
                }

                // Adding a name that is already registered leaves the set unchanged.
                preferences.add(service.getName());

                this.preferences.edit().putStringSet(LOCATION_SERVICE_SERVICES_KEY, preferences).commit();
                success = true;
            }

        } catch (InstantiationException e) {
            //Error running constructor
        } catch (IllegalAccessException e) {
        } catch (ClassNotFoundException e) {
        }

        return success;
    }

    public boolean setUrl(String locationServiceURL) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LOCATION_SERVICE_URL_KEY, locationServiceURL);
        return editor.commit();
    }

    public boolean saveCredentials(String packageName, String apiKey, String email) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LOCATION_SERVICE_SDK_KEY_KEY, apiKey);
        editor.putString(LOCATION_SERVICE_PACKAGE_NAME_KEY, packageName);
        editor.putString(LOCATION_SERVICE_USER_EMAIL_KEY, email);
        // Saving credentials always marks the store as not authenticated.
        editor.putBoolean(LOCATION_SERVICE_AUTHENTIFICATION_KEY, false);
        return editor.commit();
    }

    public String getApiKey() {
        return this.preferences.getString(LOCATION_SERVICE_SDK_KEY_KEY, null);
    }

    public String getPackageName() {
        return this.preferences.getString(LOCATION_SERVICE_PACKAGE_NAME_KEY, null);
    }

    public String getUrl() {
        return this.preferences.getString(LOCATION_SERVICE_URL_KEY, null);
    }

    public String getTestLocationServerIp() {
        return this.preferences.getString(LOCATION_SERVICE_CUSTOM_LOCATION_SERVER_KEY, null);
    }

    public boolean isTestLocationSimulate() {
        return this.preferences.getBoolean(LOCATION_SERVICE_DEBUG_MODE_KEY, false);
    }

    public int getMaximumPageNumber() {
        return this.preferences.getInt(LOCATION_SERVICE_MAX_PAGE_NUMBER, 500);
    }

    public Set<String> getServices() {
        return preferences.getStringSet(LOCATION_SERVICE_SERVICES_KEY, null);
    }

    EngineLocation getLocation() {

        // Missing values fall back to timestamp 0, zero coordinates and accuracy, and the network
        // provider.
        return new EngineLocation(preferences.getLong(LOCATION_SERVICE_TIMESTAMP_KEY, 0),
                Double.parseDouble(preferences.getString(LOCATION_SERVICE_LATITUDE_KEY, "0")),
                Double.parseDouble(preferences.getString(LOCATION_SERVICE_LONGITUDE_KEY, "0")),
                Double.parseDouble(preferences.getString(LOCATION_SERVICE_ACCURACY_KEY, "0")),
                preferences.getString(LOCATION_SERVICE_PROVIDER_KEY, LocationManager.NETWORK_PROVIDER));
    }

}
