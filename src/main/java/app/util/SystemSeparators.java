/*
 * Holds the platform file separator, read once at class load, plus a mutable static mode set
 * through setMode, which HandwritingSdk calls.
 */
package app.util;

public abstract class SystemSeparators {
    public static final String fileSeparator;
    public static int mode = 0;

    static {
        fileSeparator = System.getProperty("file.separator");
        System.getProperty("path.separator");
    }

    public static void setMode(int value) {
        mode = value;
    }
}
