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

/**
 * Receives the target codes supported for sourceLang and translates only if targetLang is among
 * them.
 */
public final class SupportedLangsCallback implements Function1 {
    public final String targetLang;
    public final ScsTranslator translator;
    public final TranslationDoneCallback callback;
    public final String sourceLang;
    public final String text;
    public final TranslationRequest request;

    public SupportedLangsCallback(ScsTranslator translator, String str, String str2, String str3, TranslationRequest translationRequest, TranslationDoneCallback preferenceStoreHolder) {
        this.translator = translator;
        this.targetLang = str;
        this.text = str2;
        this.sourceLang = str3;
        this.request = translationRequest;
        this.callback = preferenceStoreHolder;
    }

    @Override
	public final Object invoke(Object obj) {
        String str = null;
        List list = (List) obj;
        ScsTranslator scsTranslator = this.translator;
        Iterator it = list.iterator();
        // Matching ignores case under Locale.ROOT, so the device locale cannot change the result.
        // The first match wins, but TranslateTask still receives this.targetLang in its own
        // casing.
        while (it.hasNext()) {
            String next = (String) it.next();
            String lowerCase = next.toLowerCase(Locale.ROOT);
            String str2 = this.targetLang;
            Locale locale = Locale.ROOT;
            str2 = str2.toLowerCase(locale);
            if (lowerCase.equals(str2)) {
                str = next;
                break;
            }
        }
        // A null or empty match counts as an unsupported target.
        if ((str == null ? "" : str).length() > 0) {
            String str4 = this.text;
            TranslateCallback translateCallback = new TranslateCallback(scsTranslator, this.sourceLang, this.request, this.callback, 2);
            TranslateFailureCallback translateFailureCallback = new TranslateFailureCallback();
            androidx.picker.widget.LanguagePicker languagePicker = scsTranslator.client;
            SeldaLinDictionaryService seldaLinDictionaryService = scsTranslator.context;
            String str5 = this.sourceLang;
            ScsTasks.launch(new TranslateTask(languagePicker, str4, str5, this.targetLang, seldaLinDictionaryService, translateFailureCallback, translateCallback));
        } else {
            String str3 = this.sourceLang;
            Logger2.warn("ScsTranslator", "can't do since unsupported target for src : " + str3);
            // Support is rechecked only when the source language is also not supported on the
            // device.
            if (!scsTranslator.isSupportedOnDevice(LanguageCodes.fromOnDeviceCode(str3))) {
                ScsTasks.launchOnMain(new ShowToastTask(scsTranslator, null));
            }
            this.request.callback.onTranslationFailed(this.request);
        }
        return Unit.INSTANCE;
    }
}
