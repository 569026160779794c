/*
 * Receives the list of target languages supported for a detected source and decides whether to
 * translate. A case-insensitive match of targetLang launches a TranslateTask with the translator's
 * client and context, wired to TranslateCallback for success and TranslateFailureCallback for
 * failure. With no match it logs a warning, may show a toast, and reports failure through the
 * request's own callback.
 */
package seldalin.translation;

import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.Logger2;
import store.TranslationDoneCallback;
import app.translate.LanguageCodes;
import app.translate.TranslateCallback;
import app.translate.TranslateTask;

public final class SupportedLangsCallback implements Function1 {
    public final String targetLang;
    public final ScsTranslator translator;
    public final TranslationDoneCallback callback;
    public final String sourceLang;
    public final String text;
    public final TranslationRequest request;

    public SupportedLangsCallback(ScsTranslator translator, String targetLang, String text, String sourceLang, TranslationRequest translationRequest, TranslationDoneCallback callback) {
        this.translator = translator;
        this.targetLang = targetLang;
        this.text = text;
        this.sourceLang = sourceLang;
        this.request = translationRequest;
        this.callback = callback;
    }

    @Override
	public final Object invoke(Object obj) {
        String match = null;
        List list = (List) obj;
        ScsTranslator scsTranslator = this.translator;
        Iterator it = list.iterator();
        // Stops at the first entry equal to the target ignoring case in Locale.ROOT, so locale
        // rules such as the Turkish dotted i do not apply. For example, list ["EN","ko"] with
        // target "en" gives match "EN".
        while (it.hasNext()) {
            String next = (String) it.next();
            String lowerCase = next.toLowerCase(Locale.ROOT);
            String target = this.targetLang;
            Locale locale = Locale.ROOT;
            target = target.toLowerCase(locale);
            if (lowerCase.equals(target)) {
                match = next;
                break;
            }
        }
        // No match, or a matched empty entry, both count as an unsupported target.
        if ((match == null ? "" : match).length() > 0) {
            TranslateCallback translateCallback = new TranslateCallback(scsTranslator, this.sourceLang, this.request, this.callback, 2);
            TranslateFailureCallback translateFailureCallback = new TranslateFailureCallback();
            androidx.picker.widget.LanguagePicker client = scsTranslator.client;
            SeldaLinDictionaryService seldaLinDictionaryService = scsTranslator.context;
            // The task receives targetLang as given, not the list's spelling held in match.
            ScsTasks.launch(new TranslateTask(client, this.text, this.sourceLang, this.targetLang, seldaLinDictionaryService, translateFailureCallback, translateCallback));
        } else {
            Logger2.warn("ScsTranslator", "can't do since unsupported target for src : " + this.sourceLang);
            // The toast appears only when the source language, mapped with
            // LanguageCodes.fromOnDeviceCode, is not supported on the device; failure is reported
            // either way.
            if (!scsTranslator.isSupportedOnDevice(LanguageCodes.fromOnDeviceCode(this.sourceLang))) {
                ScsTasks.launchOnMain(new ShowToastTask(scsTranslator, null));
            }
            this.request.callback.onTranslationFailed(this.request);
        }
        return Unit.INSTANCE;
    }
}
