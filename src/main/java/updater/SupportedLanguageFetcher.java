/*
 * Fetches the server's response body as raw text and leaves parsing to the caller; every failure
 * logs and returns null instead of throwing.
 */
package updater;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import logging.Logger2;

/**
 * Asks the language server for the languages the on-device translator supports: a JSON array of
 * language records. The server's address is the system property "scs.language.server"; without
 * it, or when the request fails, the answer is null and the caller uses the list shipped with the
 * app.
 */
public final class SupportedLanguageFetcher {
    private SupportedLanguageFetcher() {
    }

    public static String fetchSupportedLanguages(Context context) {
        // Read on every call, so a property set later takes effect at the next fetch.
        String server = System.getProperty("scs.language.server");
        if (server == null || server.isEmpty()) {
            Logger2.info("SupportedLanguageUpdater", "fetch : no language server set", null);
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server).openConnection();
            // A server that does not connect, or stops sending, for five seconds ends in an
            // exception, which is caught below and turned into null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200, including other 2xx codes, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.warn("SupportedLanguageUpdater", "fetch : response " + connection.getResponseCode());
                return null;
            }
            try (InputStream input = connection.getInputStream()) {
                // The body is decoded as UTF-8 whatever charset the response declares.
                return new String(input.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Logger2.warn("SupportedLanguageUpdater", "fetch : " + e);
            return null;
        } finally {
            if (connection != null) {
                // Disconnects on every path, including the early returns.
                connection.disconnect();
            }
        }
    }
}
