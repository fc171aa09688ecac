/*
 * Lazily created singleton that opens a separate UserPreferences file and forwards URL lookups to
 * the PreferenceStore singleton.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.content.SharedPreferences;

final class ServiceConfigCache {

    private static ServiceConfigCache instance;
    private PreferenceStore preferenceStore;
    private final String preferencesName = "UserPreferences";
    private final String checkedInFencesKey = "BD_checked_in_fences";
    private SharedPreferences sharedPreferences;

    /**
     * Both stores come from the first context passed to getInstance. getUrl returns whatever
     * PreferenceStore.setUrl last committed, or null.
     */
    private ServiceConfigCache(Context context) {
        preferenceStore = PreferenceStore.getInstance(context);
        sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static ServiceConfigCache getInstance(Context context) {

        if (null == instance) {
            instance = new ServiceConfigCache(context);
        }

        return instance;
    }

    protected String getUrl() {
        return preferenceStore.getUrl();
    }
}
