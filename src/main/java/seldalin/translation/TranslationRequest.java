/*
 * Holds one translation request: text, source and target languages, a listener that ScsTranslator
 * calls on failure, and a creation time. translatedText is the only mutable field and is set when
 * a result arrives.
 */
package seldalin.translation;

public final class TranslationRequest {

    public String translatedText;

    public final String text;

    public final app.seldalin.controller.StateListener callback;

    public final long createdAt;

    public final app.locale.LanguageId sourceLanguage;

    public final app.locale.LanguageId targetLanguage;

    public TranslationRequest(String text, app.locale.LanguageId sourceLanguage, app.locale.LanguageId targetLanguage, app.seldalin.controller.StateListener callback) {
        this.text = text;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.callback = callback;
        // Wall-clock milliseconds taken at construction.
        this.createdAt = System.currentTimeMillis();
    }
}
