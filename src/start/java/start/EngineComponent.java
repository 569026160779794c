package start;

import android.app.Application;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.MultiModeHolder;
import app.locale.LanguageId;
import app.seldalin.controller.SeldaLinDictionaryMainController;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import prefs.PreferenceEditor;
import seldalin.main.SeldaLinDictionaryController;
import seldalin.translation.TranslationRequest;
import servers.TranslationServers;
import store.PreferenceStoreHolder;
import translation.LanguageCodeMapper;
import translation.TranslatorEngine;

import static org.robolectric.Shadows.shadowOf;

/**
 * {@code ./start engine --provider google|baidu --text "..." --from en --to es}: the web translator
 * the app selects for the provider (J9), run against the stand-in translation server; prints the
 * request the server received and what the transaction's callback got.
 */
final class EngineComponent {
    static void run(String[] input) throws Exception {
        String provider = "google", text = "The house is red.", from = "en", to = "es";
        for (int i = 0; i + 1 < input.length; i += 2) {
            switch (input[i]) {
                case "--provider": provider = input[i + 1]; break;
                case "--text": text = input[i + 1]; break;
                case "--from": from = input[i + 1]; break;
                case "--to": to = input[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option: " + input[i]);
            }
        }
        TranslationServers server = new TranslationServers();
        try {
            SeldaLinDictionaryMainController transaction = startTransaction(server, provider);
            TranslationRequest request = new TranslationRequest(text, language(from), language(to), transaction.finishCallback);
            System.out.println("request: \"" + text + "\" " + request.sourceLanguage + " -> " + request.targetLanguage);
            MultiModeHolder holder = transaction.translationHelper;
            System.out.println("engine: " + holder.secondary.getClass().getSimpleName() + " " + ((seldalin.translation.TranslatorImpl) holder.secondary).engine);
            ((TranslatorEngine) holder.secondary).translate(request, (PreferenceStoreHolder) holder.tertiary);
            awaitFinish(transaction, 20000);
            System.out.println("server received: " + server.lastRequest);
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("result code: " + transaction.resultCode + (transaction.resultCode == 9 ? " (shown)" : transaction.resultCode == 11 ? " (failed)" : ""));
            System.out.println("translation: " + transaction.translatedText);
        } finally {
            server.stop();
        }
    }

    /**
     * Sets the provider as the app reads it (translate_provider 1 = third party; the carrier
     * feature picks Baidu), points the server settings at the stand-in, and builds the engine
     * through the controller's own initControllers (MultiModeHolder mode 17). No overlay runs here:
     * the transaction is marked cancelled, so finishTransaction records its outcome and shows nothing.
     */
    static SeldaLinDictionaryMainController startTransaction(TranslationServers server, String provider) {
        Application app = RuntimeEnvironment.getApplication();
        if ("baidu".equals(provider)) {
            System.setProperty("CscFeature_SPen_ConfigDefTranslatorSolution", "Baidu");
        } else {
            System.clearProperty("CscFeature_SPen_ConfigDefTranslatorSolution");
        }
        PreferenceEditor.PreferenceStoreProvider.getEditor(app).putString("translate_provider", "1");
        PreferenceEditor.PreferenceStoreProvider.getEditor(app).putString("google_translate_url", server.googleUrl());
        PreferenceEditor.PreferenceStoreProvider.getEditor(app).putString("baidu_translate_url", server.baiduUrl());
        SeldaLinDictionaryController controller = new SeldaLinDictionaryController();
        controller.seldaLinService = Robolectric.buildService(SeldaLinDictionaryService.class).get();
        controller.initControllers();
        SeldaLinDictionaryMainController transaction = new SeldaLinDictionaryMainController(controller.seldaLinService,
                controller.recognitionConfig, controller.recognitionController);
        transaction.cancelled = true;
        return transaction;
    }

    /** Runs the main looper (the tasks' onPostExecute, the toasts) until the transaction ends. */
    static void awaitFinish(SeldaLinDictionaryMainController transaction, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!transaction.finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Google code of the app's table; "auto" is AUTO (the empty code). */
    private static LanguageId language(String code) {
        code = "auto".equals(code) ? "" : code;
        for (Object entry : LanguageCodeMapper.codeMap.entrySet()) {
            if (code.equals(((java.util.Map.Entry) entry).getValue())) {
                return (LanguageId) ((java.util.Map.Entry) entry).getKey();
            }
        }
        throw new IllegalArgumentException("unknown language code: " + code);
    }
}
