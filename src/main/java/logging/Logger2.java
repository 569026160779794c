package logging;

import android.util.Log;

/**
 * The app's one logging facade: every tag/message/throwable form its callers use, and the
 * prefix/value/tag/throwable form (the value is appended to the prefix).
 */
public final class Logger2 {
    private Logger2() {}

    public static void debug(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
    public static void info(String tag, String msg, Throwable t) { Log.i(tag, msg, t); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void log(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
    public static void warn(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void error(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
    public static void logError(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
    public static void logDebug(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
    public static void warning(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void logInfo(String tag, String msg, Throwable t) { Log.i(tag, msg, t); }

    public static void log(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logValue(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logString(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logWithValue(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logConcat(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logWithPrefix(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logException(String prefix, Object e, String tag, Throwable t) { Log.e(tag, prefix + e, t); }
    public static void logWithException(String prefix, Object e, String tag, Throwable t) { Log.e(tag, prefix + e, t); }
    public static void logError(String prefix, Object e, String tag, Throwable t) { Log.e(tag, prefix + e, t); }
    public static void error(String prefix, Object e, String tag, Throwable t) { Log.e(tag, prefix + e, t); }
}
