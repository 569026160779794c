package app.seldalin.controller;

import seldalin.translation.TranslationRequest;

/**
 * Callback state listeners for translation toolbar, created by
 * {@link SeldaLinDictionaryMainController}
 */
public final class StateListener {
    /**
     * The transaction that this listener ends.
     */
    public final SeldaLinDictionaryMainController controller;

    public StateListener(SeldaLinDictionaryMainController controller) {
        this.controller = controller;
    }

    /**
     * The result code must be set before finishTransaction, which reads it to choose the outcome.
     */
    public void onTranslationFailed(TranslationRequest translationRequest) {
        SeldaLinDictionaryMainController controller = this.controller;
        controller.resultCode = 11;
        controller.finishTransaction();
    }

    /**
     * Ends the transaction with result code 9 and the request's translation; a failure uses 11.
     */
    public void onShow(TranslationRequest translationRequest) {
        SeldaLinDictionaryMainController controller = this.controller;
        controller.translatedText = translationRequest.translatedText;
        controller.resultCode = 9;
        controller.finishTransaction();
    }

}
