/*
 * Each method is a thin call into android.util.Log at a fixed level, apart from a few string and
 * Rect builders, and nothing here filters by level or tag. The four-argument forms take the tag
 * third, after the prefix and the value, unlike the tag-first forms.
 */
package logging;

import android.content.Context;
import android.util.Log;

import app.result.EntityType;
import app.seldalin.util2.SeldaLinUtils;

/**
 * The app's one logging facade: every tag/message/throwable form its callers use, and the
 * prefix/value/tag/throwable form (the value is appended to the prefix).
 */
public final class Logger2 {
    private Logger2() {}

    /**
     * debug, log and logDebug all write at debug level, info and logInfo at info level, warn and
     * warning at warn level, and error and logError at error level.
     */
    public static void debug(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void log(String tag, String msg) { Log.d(tag, msg); }
    public static void info(String tag, String msg, Throwable t) { Log.i(tag, msg, t); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void log(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
    public static void warn(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void error(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
    public static void logError(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
    public static void logDebug(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
    public static void logDebug(String tag, String msg) { Log.d(tag, msg); }

    /** The application context kept at start (AirTranslateApplication). */
    public static Context getAppContext() { return SeldaLinUtils.appContext; }

    // Message builders: prefix and value, two values with their labels, three parts.
    public static String withPrefix(Object value, String prefix) { return prefix + value; }
    /**
     * Each label sits before its value: formatPair(3, 4, "w=", ", h=") gives "w=3, h=4".
     */
    public static String formatPair(int first, int second, String firstLabel, String secondLabel) { return firstLabel + first + secondLabel + second; }
    /**
     * Plain concatenation, so a null middle part shows up as "null".
     */
    public static String concat(String first, Object second, String third) { return first + second + third; }

    /** The name of an entity extraction method (an EntityType ordinal + 1). */
    public static String methodName(int method) { return EntityType.values()[method - 1].name(); }
    public static void warning(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void logInfo(String tag, String msg, Throwable t) { Log.i(tag, msg, t); }

    /**
     * The level follows the name: log, logValue, logString, logWithValue, logConcat and
     * logWithPrefix write at debug level, and the exception, error and failure forms below write
     * at error level. For example, log("count = ", 5, "Tag", null) writes "count = 5".
     */
    public static void log(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logValue(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logString(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logWithValue(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logConcat(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    public static void logWithPrefix(String prefix, Object value, String tag, Throwable t) { Log.d(tag, prefix + value, t); }
    /**
     * e is only joined into the text; t is the throwable whose stack trace Log records.
     */
    public static void logException(String prefix, Object e, String tag, Throwable t) { Log.e(tag, prefix + e, t); }
    public static void logWithException(String prefix, Object e, String tag, Throwable t) { Log.e(tag, prefix + e, t); }
    public static void logError(String prefix, Object e, String tag, Throwable t) { Log.e(tag, prefix + e, t); }
    public static void error(String prefix, Object e, String tag, Throwable t) { Log.e(tag, prefix + e, t); }
    public static void logFailure(String prefix, Object e, String tag, Throwable t) { Log.e(tag, prefix + e, t); }

    /** prefix + first + infix + second, the message form of two numbers. */
    public static String buildMessage(int first, int second, String prefix, String infix) { return prefix + first + infix + second; }
    /**
     * Gives the same result as buildMessage, with the same argument order.
     */
    public static String format(int first, int second, String prefix, String infix) { return buildMessage(first, second, prefix, infix); }

    /** The name of a transaction mode: 1 word, 2 sentence, 3 selected area. */
    public static String modeName(int mode) {
        // An unknown mode falls back to its number: modeName(4) gives "4".
        return mode == 1 ? "WORD" : mode == 2 ? "SENTENCE" : mode == 3 ? "AREA" : String.valueOf(mode);
    }

    /** A copy of the rect moved by dx and dy. */
    public static android.graphics.Rect offset(android.graphics.Rect rect, int dx, int dy) {
        // Copies first, so the caller's rect is left unchanged.
        android.graphics.Rect moved = new android.graphics.Rect(rect);
        moved.offset(dx, dy);
        return moved;
    }

    /** A copy of the rect grown by dx on the left and right and dy on the top and bottom. */
    public static android.graphics.Rect expandRect(android.graphics.Rect rect, int dx, int dy) {
        // Negating both amounts turns the inset into growth: Rect(10, 10, 20, 20) with dx 2 and dy
        // 3 becomes Rect(8, 7, 22, 23).
        return inset(rect, -dx, -dy);
    }

    /** A copy of the rect inset by dx and dy (negative values grow it), as Rect.inset does in place. */
    public static android.graphics.Rect inset(android.graphics.Rect rect, int dx, int dy) {
        android.graphics.Rect inset = new android.graphics.Rect(rect);
        // Rect.inset adds dx to left and subtracts it from right, and does the same with dy for
        // top and bottom.
        inset.inset(dx, dy);
        return inset;
    }
}
