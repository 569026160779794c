/*
 * Routes a finished translation back to the transaction that asked for it, through the callback
 * carried by the request.
 */
package store;

import seldalin.translation.TranslationRequest;

/**
 * The translation-done callback the translation controller hands to its translator.
 */
public class TranslationDoneCallback {

    /** The request carries the translation; its transaction shows it and finishes. */
    public void onTranslated(TranslationRequest request) {
        request.callback.onShow(request);
    }
}
