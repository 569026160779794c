/*
 * Rebuilds the controller's source and target language lists from the translator's supported
 * lists, keeping only languages with downloaded packs. It then has the controller check its chosen
 * languages against the new lists and passes them on to the translation controller. target must be
 * the controller and payload the IdList of downloaded languages.
 */
package tasks;

import app.lang.LanguageCodeMapper;
import app.locale.IdList;
import app.locale.LanguageId;

import logging.Logger2;

import seldalin.main.SeldaLinDictionaryController;
import translation.TranslatorEngine;

/**
 * Kind 5 runs on the main thread with the languages whose on-device packs are downloaded: the
 * controller's source and target lists become the translator's lists with only those (and AUTO),
 * and the chosen languages are checked again against the new lists and shown.
 */
public final class PostedTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object payload;

    public PostedTask(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        SeldaLinDictionaryController controller = (SeldaLinDictionaryController) this.target;
        IdList downloaded = (IdList) this.payload;
        Logger2.log("SeldaLinDictionaryMainController", "downloaded languages : " + downloaded, null);
        // Rebuilt from the translator's full lists, so a language whose pack was added comes back:
        // the sources in OCR order as updateSupportedLanguages takes them.
        TranslatorEngine translator = (TranslatorEngine) controller.recognitionController.secondary;
        IdList sources = translator.getSupportedSourceLanguages();
        IdList sourceLanguages = new IdList();
        // Iterates the app's own language order rather than the translator's, so the source list
        // keeps that order; with no result parser there is nothing to iterate and the source list
        // ends empty. Example: order [AUTO, en, fr], translator sources [AUTO, en, fr], downloaded
        // [en] gives [AUTO, en].
        for (Object id : controller.recognitionConfig.resultParser != null ? LanguageCodeMapper.supportedLanguages : new IdList()) {
            // AUTO needs no pack, so it stays whenever the translator supports it.
            if (sources.contains(id) && (id == LanguageId.AUTO || downloaded.contains(id))) {
                sourceLanguages.add(id);
            }
        }
        controller.sourceLanguages = sourceLanguages;
        // A copy: the web translators hand out their one static list, which must keep every language
        controller.targetLanguages = new IdList(translator.getSupportedTargetLanguages());
        // retainAll keeps the translator's order and drops every target whose pack is not
        // downloaded.
        controller.targetLanguages.retainAll(downloaded);
        // Must come after both assignments, because it checks the chosen languages against the new
        // lists.
        controller.initLanguages();
        // When no translation controller exists yet, only the lists and the chosen languages are
        // updated.
        if (controller.translationController != null) {
            controller.translationController.setSourceLanguage(controller.sourceLanguage);
            controller.translationController.setTargetLanguage(controller.targetLanguage);
        }
    }
}
