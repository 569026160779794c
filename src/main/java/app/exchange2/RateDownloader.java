/*
 * Static entry point for exchange-rate downloads that forwards each call unchanged to
 * BasicEntityExtractor.downloadFile, keeping no state of its own.
 */
package app.exchange2;

import android.content.Context;

import java.io.IOException;

/**
 * Downloads exchange-rate data. The download code itself lies in BasicEntityExtractor's
 * companion.
 */
public final class RateDownloader {
    /**
     * Private so the class is never instantiated; it only holds the static method.
     */
    private RateDownloader() {
    }

    /**
     * The body of url as text, also saved to the private file fileName; null unless HTTP 200.
     */
    public static String downloadFile(Context context, String url, String fileName) throws IOException {
        return BasicEntityExtractor.downloadFile(context, url, fileName);
    }
}
