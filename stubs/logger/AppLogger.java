/*
 * Messages go only to logcat, tag Analytics.
 */
package logger;

import android.util.Log;

import app.actionbar.EventSender;

/** Stand-in for the vendor's analytics logger, which also keeps the installed sender. */
public class AppLogger {
    public static EventSender sender;

    public static void debug(String message) {
        Log.d("Analytics", message);
    }

    public static void error(Class<?> source, Throwable error) {
        Log.e("Analytics", source.getSimpleName(), error);
    }
}
