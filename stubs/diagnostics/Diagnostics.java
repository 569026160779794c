/*
 * Failures only reach logcat, and encode ignores mode.
 */
package diagnostics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the vendor's analytics checks and log helpers: nothing is suppressed or encoded. */
public class Diagnostics {
    public static boolean isSuppressed(Context context) {
        return false;
    }

    public static void logError(String message) {
        Log.e("Analytics", message);
    }

    public static void reportFailure(String message) {
        Log.e("Analytics", message);
    }

    public static String encode(String text, int mode) {
        return text;
    }
}
