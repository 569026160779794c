/*
 * The asset is read whole as UTF-8 and returned as raw text; parsing is left to the caller.
 */
package language;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import logging.Logger2;

/**
 * The supported language packs for the settings screen: the JSON array of
 * EnvironmentSupportLanguage shipped with the app (assets/supported_languages.json), or an empty
 * array when it cannot be read.
 */
public final class EnvironmentSupportLanguageLoader {
    private EnvironmentSupportLanguageLoader() {
    }

    public static String getSupportLanguagesJson(Context context) {
        // try-with-resources closes the stream on both the success path and the failure path.
        try (InputStream input = context.getAssets().open("supported_languages.json")) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger2.error("EnvironmentSupportLanguageLoader", "getSupportLanguagesJson : e=" + e, null);
            return "[]";
        }
    }
}
