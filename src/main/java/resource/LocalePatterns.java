/*
 * loadPatterns reads one locale's list file as UTF-8 text, and getList pulls one string array out
 * of such text. Both turn every failure into a logged null, so null means absent and unreadable
 * alike.
 */
package resource;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.Logger2;

/**
 * The text-info service's word lists per locale: ie_pattern/<locale>.json under the files
 * directory, a JSON object of string arrays ("location", "location_regex").
 */
public final class LocalePatterns {
    private LocalePatterns() {
    }

    /**
     * The list file of the locale (the device locale when null), or null when there is none.
     */
    public static String loadPatterns(Context context, String locale) {
        // The file name is the locale's toString form, so "en_US" gives en_US.json. No fallback to
        // the language alone is tried.
        String name = (locale != null ? locale : Locale.getDefault().toString()) + ".json";
        File file = new File(new File(context.getFilesDir(), "ie_pattern"), name);
        // A directory that has the file's name also counts as absent.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger2.warn("hermesservice", "loadPatterns : " + e, null);
            return null;
        }
    }

    /**
     * The strings under key, or null when the key is absent or the text is no JSON object.
     */
    public static List<String> getList(String json, String key) {
        try {
            // optJSONArray gives null both for a missing key and for a key whose value is not an
            // array.
            JSONArray array = new JSONObject(json).optJSONArray(key);
            if (array == null) {
                return null;
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // A JSONException on any element discards the partial list as well, and the method
                // returns null.
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            Logger2.warn("hermesservice", "getList : " + e, null);
            return null;
        }
    }
}
