package tasks;

import app.locale.IdList;
import app.locale.LanguageId;

import logging.Logger2;

import seldalin.main.SeldaLinDictionaryController;

/**
 * Kind 5 runs on the main thread with the languages whose on-device packs are downloaded: the
 * controller's source and target lists keep only those (and AUTO), and the chosen languages are
 * checked again against the new lists and shown.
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
        controller.sourceLanguages.removeIf(id -> id != LanguageId.AUTO && !downloaded.contains(id));
        controller.targetLanguages.retainAll(downloaded);
        controller.initLanguages();
        if (controller.translationController != null) {
            controller.translationController.setSourceLanguage(controller.sourceLanguage);
            controller.translationController.setTargetLanguage(controller.targetLanguage);
        }
    }
}
