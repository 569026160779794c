/*
 * Static delegates with no logic of their own: each call goes unchanged to BasicEntityExtractor's
 * companion, and the class cannot be instantiated.
 */
package app.util;

import app.exchange2.BasicEntityExtractor;

import java.io.File;

/**
 * The handwriting SDK's native-library loader helpers, whose code lives in BasicEntityExtractor's
 * companion.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * Deletes what the directory holds and the directory; failures are only logged.
     */
    public static void clearDirectory(File directory) {
        BasicEntityExtractor.Companion.deleteLibDirectory(directory);
    }

    /**
     * The APK entries that may hold the recogniser library, preferred ABIs (SystemSeparators.mode)
     * first.
     */
    public static String[] getLibraryEntryNames() {
        // The array comes back exactly as the companion builds it, so any reordering or filtering
        // belongs there.
        return BasicEntityExtractor.Companion.getLibraryCandidates();
    }
}
