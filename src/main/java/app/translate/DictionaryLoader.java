/*
 * Reads the bundled language list as UTF-8 text and passes it to the shared
 * SupportedLanguageRepository, returning whether the repository accepted it. Any failure, from
 * opening the asset through the update, is logged and gives false.
 */
package app.translate;

import android.content.Context;

import app.ui.SupportedLanguageRepository;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import logging.Logger2;

/**
 * Two helpers of the translate service over one context: the foreground notification's owner
 * (service; its hash code is the notification id) and the loader of the on-device supported
 * language list shipped with the app (assets/supported_languages.json), used when the language
 * server gives no list.
 */
public final class DictionaryLoader {
    public final Context service;

    public DictionaryLoader(Context service) {
        this.service = service;
    }

    public final boolean loadDictionary() {
        // try-with-resources closes the asset stream on every path, including when updateLanguages
        // throws.
        try (InputStream input = service.getAssets().open("supported_languages.json")) {
            // The whole asset is read into memory in one call before it is parsed.
            String json = new String(input.readAllBytes(), StandardCharsets.UTF_8);
            boolean updated = SupportedLanguageRepository.instance.updateLanguages(json);
            Logger2.info("SupportedLanguageUpdater", "loadDictionary : updated=" + updated, null);
            return updated;
        } catch (Exception e) {
            Logger2.error("SupportedLanguageUpdater", "loadDictionary : e=" + e, e);
            return false;
        }
    }
}
