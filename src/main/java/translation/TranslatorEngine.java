/*
 * Lets callers ask any translator for its language lists and a translation without knowing which
 * one runs. The base versions of the pack methods do nothing and report no downloaded language.
 */
package translation;

import app.locale.IdList;
import app.locale.LanguageId;
import seldalin.translation.TranslationRequest;
import store.TranslationDoneCallback;

/**
 * Base of the translators the translation controller switches between: the web translators
 * (TranslatorImpl) and the on-device one (ScsTranslator).
 */
public abstract class TranslatorEngine {

    public abstract IdList getSupportedSourceLanguages();

    public abstract IdList getSupportedTargetLanguages();

    /**
     * Translates the request in the background; a success goes to callback, a failure to the
     * request's own listener.
     */
    public abstract void translate(TranslationRequest request, TranslationDoneCallback callback);

    /** Only the on-device translator has a language list to refresh. */
    public void updateLanguageList() {
    }

    /**
     * Reports false for every language here; only an engine that overrides it reports downloaded
     * packs.
     */
    public boolean checkDownloadedLanguageList(LanguageId languageId) {
        return false;
    }
}
