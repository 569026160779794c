/*
 * Reads rows from the handwriting SDK's language provider into a map of LanguageInfo keyed by
 * language code. The instance fields hold the provider client, a connected flag and a
 * LanguageListener for the code that drives the queries.
 */
package app.handwriting.language;

import android.content.ContentProviderClient;
import android.database.Cursor;

import java.util.HashMap;

import app.callback.LanguageListener;

/**
 * The client of the handwriting SDK's language provider, and the reader of its rows: a row has the
 * language code in "language" and, in the list of all languages, its status in "status".
 */
public final class LanguageCursorParser {
    public boolean connected;
    public LanguageListener callback;
    public ContentProviderClient client;

    /**
     * Adds a LanguageInfo per row to map; without withStatus (the installed and downloading
     * lists) the status is left at 0.
     */
    public static void parse(Cursor cursor, HashMap map, boolean withStatus) {
        // getColumnIndex gives -1 when a column is absent. Status is read only when its column
        // exists, so a list without it still parses with status 0.
        int languageColumn = cursor.getColumnIndex("language");
        int statusColumn = cursor.getColumnIndex("status");
        while (cursor.moveToNext()) {
            String code = cursor.getString(languageColumn);
            int status = withStatus && statusColumn >= 0 ? cursor.getInt(statusColumn) : 0;
            // A repeated code replaces the earlier entry, so the last row for a code wins.
            map.put(code, new LanguageInfo(code, status));
        }
    }
}
