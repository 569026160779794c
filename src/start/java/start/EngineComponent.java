/*
 * Runs one translation through the app's own engine selection without a device. Options pick the
 * provider, text and languages; the controller's initControllers builds the engine, and the
 * request goes to the chosen translator. The main looper is driven until the transaction finishes.
 * Web runs print the request the local translation server received. On-device runs first print the
 * picker lists, replay pack changes through the pack broadcast and print the detected language.
 * Every run ends with any toast, the result code and the translated text, and the local servers
 * always stop.
 */
package start;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import java.io.File;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.core.MultiModeHolder;
import app.locale.LanguageId;
import app.seldalin.ui.LanguageListDialog;
import app.translate.LanguageCodes;
import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;
import app.seldalin.controller.SeldaLinDictionaryMainController;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import prefs.PreferenceEditor;
import seldalin.main.SeldaLinDictionaryController;
import seldalin.translation.TranslationRequest;
import servers.TranslationServers;
import store.TranslationDoneCallback;
import translation.LanguageCodeMapper;
import translation.TranslatorEngine;

import static org.robolectric.Shadows.shadowOf;

/**
 * {@code ./start engine --provider google|baidu --text "..." --from en --to es}: the web translator
 * the app selects for the provider, run against the stand-in translation server; prints the
 * request the server received and what the transaction's callback got. With {@code --provider
 * ondevice [--from auto] [--packs en,es] [--languages list.json]} the on-device translator: its
 * picker lists (from the language server, here serving the given file, else the shipped list; after
 * the packs change and their broadcast), the detected language, the toast and the callback's result.
 */
final class EngineComponent {
    /** The translation controller the engine was built by. */
    static SeldaLinDictionaryController controller;

    /**
     * Output comes in a fixed order: request and engine, then the server request or the detected
     * language, the toast, the result code and the translation.
     */
    static void run(String[] input) throws Exception {
        // The defaults give a web run from en to es; each option takes the next word as its value.
        String provider = "google", text = "The house is red.", from = "en", to = "es";
        java.util.List<String> packs = new java.util.ArrayList<>();
        File languages = null;
        // Options are read in pairs; a trailing option with no value is ignored, and an unknown
        // one stops the run before any server exists.
        for (int i = 0; i + 1 < input.length; i += 2) {
            switch (input[i]) {
                case "--provider": provider = input[i + 1]; break;
                case "--text": text = input[i + 1]; break;
                case "--from": from = input[i + 1]; break;
                case "--to": to = input[i + 1]; break;
                // --packs may repeat; each occurrence is one later pack change, applied in order.
                case "--packs": packs.add(input[i + 1]); break;
                case "--languages": languages = new File(input[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option: " + input[i]);
            }
        }
        // Created first, so startTransaction can write its URLs into the settings.
        TranslationServers server = new TranslationServers();
        // The on-device language list server: a local one serving the given JSON file
        PageServer languageServer = languages == null ? null : new PageServer(languages.getAbsoluteFile().getParentFile(), 0);
        if (languageServer != null) {
            // The fetcher reads this property on each fetch, so it must be set before the
            // on-device lists are built.
            System.setProperty("scs.language.server", languageServer.url("/" + languages.getName()));
        }
        try {
            SeldaLinDictionaryMainController transaction = startTransaction(server, provider);
            boolean onDevice = "ondevice".equals(provider);
            if (onDevice) {
                showLists(packs);
            }
            // On-device codes and web codes come from different tables, so the same option value
            // goes through a different lookup for each provider.
            TranslationRequest request = new TranslationRequest(text, onDevice ? onDeviceLanguage(from) : language(from),
                    onDevice ? onDeviceLanguage(to) : language(to), transaction.finishCallback);
            System.out.println("request: \"" + text + "\" " + request.sourceLanguage + " -> " + request.targetLanguage);
            MultiModeHolder holder = transaction.translationHelper;
            // The cast to TranslatorImpl is made only on web runs, where the holder's secondary is
            // a web translator.
            System.out.println("engine: " + holder.secondary.getClass().getSimpleName()
                    + (onDevice ? "" : " " + ((seldalin.translation.TranslatorImpl) holder.secondary).engine));
            ((TranslatorEngine) holder.secondary).translate(request, (TranslationDoneCallback) holder.tertiary);
            // Twenty seconds; past that, the outputs show whatever the transaction has reached.
            awaitFinish(transaction, 20000);
            if (!onDevice) {
                System.out.println("server received: " + server.lastRequest);
            } else if (request.sourceLanguage == LanguageId.AUTO) {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ScsTranslator")) {
                    if (item.msg.startsWith("detected language")) {
                        System.out.println(item.msg.replace(" :", ":"));
                    }
                }
            }
            // Only the latest toast of the run is printed.
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Codes 9 and 11 get a label; any other code prints as a bare number.
            System.out.println("result code: " + transaction.resultCode + (transaction.resultCode == 9 ? " (shown)" : transaction.resultCode == 11 ? " (failed)" : ""));
            System.out.println("translation: " + transaction.translatedText);
        } finally {
            // Runs even when the translation throws, so the servers never outlive the run.
            server.stop();
            if (languageServer != null) {
                languageServer.close();
            }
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
        // The property is cleared for the other providers so that an earlier baidu run in the same
        // process does not carry over.
        if ("baidu".equals(provider)) {
            System.setProperty("CscFeature_SPen_ConfigDefTranslatorSolution", "Baidu");
        } else {
            System.clearProperty("CscFeature_SPen_ConfigDefTranslatorSolution");
        }
        // "0" selects the on-device provider and "1" a web one.
        PreferenceEditor.PreferenceStoreProvider.getEditor(app).putString("translate_provider", "ondevice".equals(provider) ? "0" : "1");
        PreferenceEditor.PreferenceStoreProvider.getEditor(app).putString("google_translate_url", server.googleUrl());
        PreferenceEditor.PreferenceStoreProvider.getEditor(app).putString("baidu_translate_url", server.baiduUrl());
        SeldaLinDictionaryController controller = new SeldaLinDictionaryController();
        // A service built by Robolectric gives the controller a context and content resolver
        // without a device.
        controller.seldaLinService = Robolectric.buildService(SeldaLinDictionaryService.class).get();
        controller.initControllers();
        // Kept for showLists and printLists, which work on this same controller.
        EngineComponent.controller = controller;
        SeldaLinDictionaryMainController transaction = new SeldaLinDictionaryMainController(controller.seldaLinService,
                controller.recognitionConfig, controller.recognitionController);
        transaction.cancelled = true;
        return transaction;
    }

    /** Runs the main looper (the tasks' onPostExecute, the toasts) until the transaction ends. */
    static void awaitFinish(SeldaLinDictionaryMainController transaction, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        // Polls every 20 ms, idling the main looper each time so that work posted by background
        // tasks can run and end the transaction.
        while (!transaction.finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted at the very end, such as a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The on-device picker lists as the controller builds them (updateSupportedLanguages, then the
     * downloaded packs); with packs, the stand-in's pack setting changes, the pack broadcast goes
     * to the controller's receiver and the lists are printed again.
     */
    static void showLists(java.util.List<String> packsSteps) throws InterruptedException {
        SeldaLinDictionaryService service = controller.seldaLinService;
        // Set before updateSupportedLanguages so the list build sees it.
        controller.languageSettings = MultiModeHolder.getInstance(service);
        controller.updateSupportedLanguages();
        printLists();
        // The service registers its receiver for the pack broadcasts as it starts
        IntentFilter filter = new IntentFilter("com.samsung.android.settings.action.LANGUAGE_PACK_ADDED");
        filter.addAction("com.samsung.android.settings.action.LANGUAGE_PACK_REMOVED");
        // Registered after the first print, so only the later pack changes reach the receiver.
        service.registerReceiver(controller.onLanguageChange, filter, Context.RECEIVER_NOT_EXPORTED);
        // Each --packs value is one step: change the packs, broadcast, then print the lists the
        // receiver rebuilt.
        for (String packs : packsSteps) {
            changePacks(service, packs);
            printLists();
        }
    }

    /** The translator stand-in's downloaded packs change; the settings app tells of it. */
    static void changePacks(Context context, String packs) {
        // The pack list before the change, read back from the translator's downloaded languages.
        String before = String.join(",", new NeuralTranslator(context).getDownloadedLanguages());
        Settings.System.putString(context.getContentResolver(), NeuralTranslator.PACKS_SETTING, packs);
        // Fewer packs than before counts as a removal and anything else as an addition: en,es to
        // en gives REMOVED, en to en,es gives ADDED, and a same-size swap gives ADDED.
        String action = packs.split(",").length < before.split(",").length ? "REMOVED" : "ADDED";
        System.out.println("> language packs " + before + " -> " + packs + ", broadcast LANGUAGE_PACK_" + action);
        // The action matches the filter registered in showLists, so the controller's receiver gets
        // it.
        context.sendBroadcast(new Intent("com.samsung.android.settings.action.LANGUAGE_PACK_" + action));
    }

    /** Lets the background refresh reach the main thread, then prints both lists by name. */
    private static void printLists() throws InterruptedException {
        // Idles the main looper 25 times, 20 ms apart (about half a second), so the background
        // refresh can post its result.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Used only to turn ids into capitalized display names.
        LanguageListDialog names = new LanguageListDialog(controller.seldaLinService);
        for (boolean source : new boolean[] { true, false }) {
            StringBuilder line = new StringBuilder(source ? "source languages:" : "target languages:");
            // Reads the lists the posted refresh assigned, sources first.
            for (Object id : source ? controller.sourceLanguages : controller.targetLanguages) {
                line.append(' ').append(names.getCapitalizedLanguageName((LanguageId) id));
            }
            System.out.println(line);
        }
        System.out.println("chosen: " + controller.sourceLanguage + " -> " + controller.targetLanguage);
    }

    /** An on-device code of the app's table ("en", "ptbr"); "auto" is AUTO. */
    private static LanguageId onDeviceLanguage(String code) {
        // Only the exact lower-case "auto" is treated specially; every other value goes to the
        // table lookup.
        return "auto".equals(code) ? LanguageId.AUTO : LanguageCodes.fromOnDeviceCode(code);
    }

    /** A Google code of the app's table; "auto" is AUTO (the empty code). */
    private static LanguageId language(String code) {
        code = "auto".equals(code) ? "" : code;
        // A reverse lookup by value: the first entry with that code wins, so the map's iteration
        // order decides between duplicates.
        for (Object entry : LanguageCodeMapper.codeMap.entrySet()) {
            if (code.equals(((java.util.Map.Entry) entry).getValue())) {
                return (LanguageId) ((java.util.Map.Entry) entry).getKey();
            }
        }
        // A code found in no entry stops the run.
        throw new IllegalArgumentException("unknown language code: " + code);
    }
}
