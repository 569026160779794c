/*
 * Every variant ends in check(String, boolean), the one place that logs, so changing how a failure
 * behaves means changing that method alone.
 */
package checks;

import android.util.Log;

/**
 * The app's one assertion facade, in every form its callers use. As in a release build, a failed
 * check is logged and does not stop the caller.
 */
public final class Assertions {
    private static final String TAG = "Assertions";

    /** Whether failed checks stop the caller: never, in a release build. */
    public static final boolean enabled = false;

    private Assertions() {}

    /**
     * The message is logged under the tag "Assertions" with the prefix "check failed: "; a passing
     * check does nothing, and nothing is thrown either way.
     */
    public static void check(String msg, boolean condition) { if (!condition) Log.e(TAG, "check failed: " + msg); }
    public static void check(Object value) { notNull(value); }
    public static void assertTrue(String msg, boolean condition) { check(msg, condition); }
    public static void expectTrue(String msg, boolean condition) { check(msg, condition); }
    public static void checkState(String msg, boolean condition) { check(msg, condition); }
    public static void checkArgument(String msg, boolean condition) { check(msg, condition); }
    /**
     * The null forms without a message log "null value"; checkNotNull and expectNotNull with a
     * message log that message instead.
     */
    public static void notNull(Object value) { check("null value", value != null); }
    public static void assertNotNull(Object value) { notNull(value); }
    public static void checkNotNull(Object value) { notNull(value); }
    public static void checkNotNull(Object value, String msg) { check(msg, value != null); }
    public static void expectNotNull(Object value, String msg) { check(msg, value != null); }
    /**
     * Logs "unreachable" unconditionally; unreachable() makes the same call.
     */
    public static void fail() { check("unreachable", false); }
    public static void unreachable() { fail(); }
}
