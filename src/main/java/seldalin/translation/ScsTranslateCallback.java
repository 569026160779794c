/*
 * Handles the language detected for the text. When it equals the target,
 * ScsTranslator.completeRequest finishes the request at once. Otherwise a GetTargetLanguagesTask
 * fetches the targets supported for the detected source, and SupportedLangsCallback carries the
 * chain on, with the text, request and callback passed along unchanged.
 */
package seldalin.translation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.Logger2;
import store.TranslationDoneCallback;

public final class ScsTranslateCallback implements Function1 {
    public final ScsTranslator translator;
    public final String text;
    public final TranslationDoneCallback callback;
    public final String targetLang;
    public final TranslationRequest request;

    public ScsTranslateCallback(String targetLang, ScsTranslator scsTranslator, String text, TranslationRequest translationRequest, TranslationDoneCallback callback) {
        this.targetLang = targetLang;
        this.translator = scsTranslator;
        this.text = text;
        this.request = translationRequest;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        String detectedLang = (String) obj;
        Logger2.info("ScsTranslator", "detected language : " + detectedLang, null);
        // The comparison is exact and case-sensitive, so "en" against "EN" is not equal and takes
        // the lookup path.
        boolean equal = detectedLang.equals(this.targetLang);
        TranslationRequest translationRequest = this.request;
        ScsTranslator scsTranslator = this.translator;
        if (equal) {
            scsTranslator.completeRequest(this.text, detectedLang, translationRequest, this.callback);
        } else {
            SupportedLangsCallback supportedLangsCallback = new SupportedLangsCallback(scsTranslator, this.targetLang, this.text, detectedLang, translationRequest, this.callback);
            Logger2.info("ScsTranslator", "getTargetLanguageList - sourceLanguage : " + detectedLang, null);
            ScsTasks.launch(new GetTargetLanguagesTask(scsTranslator, detectedLang, null), supportedLangsCallback);
        }
        return Unit.INSTANCE;
    }
}
