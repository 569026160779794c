/*
 * Wraps the default SharedPreferences with typed accessors for the chosen source and target
 * languages and for recent-language lists, which are stored as comma-separated names. Writes go
 * through apply, so they take effect in memory at once and reach disk in the background.
 * addRecentLanguage reads the list, moves the language to the end and writes back at most five
 * names.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.locale.IdList;
import app.locale.LanguageId;
import app.store.PreferenceStoreHolder;

/**
 * The app's preference store: string values in the default shared preferences, which the
 * settings screen also writes.
 */
public class PreferenceEditor {
    /**
     * The three fields are three names for one holder object. RateHolder reaches the store through
     * PreferenceStoreProvider.getInstance.
     */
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

    /** The preferences themselves, for callers that edit several keys at once. */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    /** The chosen source language, null until one is saved. */
    public LanguageId getSourceLanguage() {
        return LanguageId.parse(getString("source_language", null));
    }

    public void setSourceLanguage(LanguageId language) {
        // In SharedPreferences, putString with a null value removes the key, so clearing the
        // language makes the getter read null again.
        putString("source_language", language == null ? null : language.name());
    }

    /** The chosen target language, null until one is saved. */
    public LanguageId getTargetLanguage() {
        return LanguageId.parse(getString("target_language", null));
    }

    public void setTargetLanguage(LanguageId language) {
        putString("target_language", language == null ? null : language.name());
    }

    /** The recently chosen languages under key ("recent_source_languages", ...), oldest first. */
    public IdList getRecentLanguages(String key) {
        IdList languages = new IdList();
        String names = getString(key, "");
        // The empty string needs its own case because "".split(",") gives one empty name rather
        // than none. Names that LanguageId.parse rejects are dropped without notice.
        for (String name : names.isEmpty() ? new String[0] : names.split(",")) {
            LanguageId language = LanguageId.parse(name);
            if (language != null) {
                languages.add(language);
            }
        }
        return languages;
    }

    /** Moves the language to the newest end of the list under key, which keeps the last five. */
    public void addRecentLanguage(String key, LanguageId language) {
        IdList languages = getRecentLanguages(key);
        languages.remove(language);
        languages.add(language);
        StringBuilder names = new StringBuilder();
        // Only the last five names survive. With seven entries i starts at 2, which drops the two
        // oldest. Math.max keeps the start at 0 for shorter lists, and the comma goes before every
        // name but the first.
        for (int i = Math.max(0, languages.size() - 5); i < languages.size(); i++) {
            names.append(names.length() > 0 ? "," : "").append(((LanguageId) languages.get(i)).name());
        }
        putString(key, names.toString());
    }
}
