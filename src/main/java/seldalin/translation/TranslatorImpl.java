/*
 * Chooses between two translation back ends by the engine number given at construction: 0 selects
 * the language lists from Languages and one task class, any other value selects the
 * LanguageCodeMapper lists and another task class. translate runs the same steps for both: log the
 * pair, fail if the device is offline, echo the text back when source equals target, and otherwise
 * hand the request to a task on the shared AsyncTask thread pool.
 */
package seldalin.translation;

import android.os.AsyncTask;

import seldalin.SeldaLinUtils;
import app.locale.IdList;
import app.locale.LanguageId;
import app.toast.ToastHelper;
import store.TranslationDoneCallback;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import logging.Logger2;
import translation.LanguageCodeMapper;
import translation.TranslatorEngine;

public final class TranslatorImpl extends TranslatorEngine
{
    /**
     * Only 0 is tested; every other value, negative included, takes the default branch in all
     * three methods.
     */
    public final int engine;
    public final SeldaLinDictionaryService service;

    public TranslatorImpl(final SeldaLinDictionaryService service, final int engine) {
        this.engine = engine;
        this.service = service;
    }

    @Override
    public IdList getSupportedSourceLanguages() {
        switch (this.engine) {
            case 0: {
                return Languages.supportedLanguages;
            }
            default: {
                return LanguageCodeMapper.supportedLanguages;
            }
        }
    }

    @Override
    public IdList getSupportedTargetLanguages() {
        switch (this.engine) {
            case 0: {
                return Languages.selectableLanguages;
            }
            default: {
                return LanguageCodeMapper.allLanguages;
            }
        }
    }

    @Override
    public void translate(final TranslationRequest translationRequest, final TranslationDoneCallback translationDoneCallback) {
        switch (this.engine) {
            case 0: {
                final LanguageId sourceLanguage = translationRequest.sourceLanguage;
                Logger2.log("BaiduTranslator", "requestTranslation : sourceLang=" + String.valueOf(sourceLanguage) + " targetLang=" + translationRequest.targetLanguage, null);
                final SeldaLinDictionaryService service = this.service;
                // Checked before the language pair, so an offline device fails even a
                // same-language request.
                if (!SeldaLinUtils.isNetworkOnline(service)) {
                    Logger2.log("BaiduTranslator", "Network is Offnline", null);
                    ToastHelper.showImmediately(service, 2131820596);
                    // Failure goes to the callback stored on the request, not to the
                    // translationDoneCallback argument, which this path never calls.
                    translationRequest.callback.onTranslationFailed(translationRequest);
                    break;
                }
                // Same source and target: the text is returned untranslated
                if (sourceLanguage == translationRequest.targetLanguage) {
                    Logger2.log("BaiduTranslator", "requestTranslation : Bad language pair: " + translationRequest.targetLanguage + " |" + sourceLanguage, null);
                    translationRequest.translatedText = translationRequest.text;
                    // Called on the caller's thread before translate returns, with no task
                    // started.
                    translationDoneCallback.onTranslated(translationRequest);
                    break;
                }
                // Runs on the shared thread pool rather than the serial executor, so several
                // requests can be in flight at once; translate returns without waiting.
                new BaiduTranslateTask(service, translationRequest, translationDoneCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { null, null });
                break;
            }
            // Repeats the engine 0 steps with the other task class and log tag.
            default: {
                final LanguageId sourceLanguage2 = translationRequest.sourceLanguage;
                Logger2.log("GoogleTranslator", "requestTranslation : sourceLang=" + String.valueOf(sourceLanguage2) + " targetLang=" + translationRequest.targetLanguage, null);
                final SeldaLinDictionaryService service2 = this.service;
                if (!SeldaLinUtils.isNetworkOnline(service2)) {
                    Logger2.log("GoogleTranslator", "Network is Offline", null);
                    ToastHelper.showImmediately(service2, 2131820596);
                    translationRequest.callback.onTranslationFailed(translationRequest);
                    break;
                }
                // Same source and target: the text is returned untranslated
                if (sourceLanguage2 == translationRequest.targetLanguage) {
                    Logger2.log("GoogleTranslator", "requestTranslation : Bad language pair: " + translationRequest.targetLanguage + " |" + sourceLanguage2, null);
                    translationRequest.translatedText = translationRequest.text;
                    translationDoneCallback.onTranslated(translationRequest);
                    break;
                }
                new GoogleTranslateTask(service2, translationRequest, translationDoneCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { null, null });
                break;
            }
        }
    }
}
