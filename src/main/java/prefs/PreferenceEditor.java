package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.store.PreferenceStoreHolder;

/**
 * The app's preference store: string values in the default shared preferences, which the
 * settings screen also writes.
 */
public class PreferenceEditor {
    public static final PreferenceStoreHolder PreferenceStoreProvider = new PreferenceStoreHolder();
    public static final PreferenceStoreHolder Companion = PreferenceStoreProvider;
    public static final PreferenceStoreHolder preferenceStoreProvider = PreferenceStoreProvider;

    public final Context context;
    private final SharedPreferences preferences;

    public PreferenceEditor(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
