/*
 * Sits between an extractor and its listener: an extractor ends a request by calling onResult,
 * which logs the text and forwards it.
 */
package extractor;

import logging.Logger2;

import service.ServiceCallback;

/**
 * Passes the text an extractor read to the request's listener; an unreadable request counts as
 * empty text.
 */
public final class ExtractorCallback {
    public final TextExtractor extractor;
    public final int kind;

    public ExtractorCallback(TextExtractor extractor, int kind) {
        this.extractor = extractor;
        this.kind = kind;
    }

    public void onResult(String text) {
        // A null text becomes the empty string, so the listener never sees null; the listener must
        // be a ServiceCallback, or the cast fails.
        Logger2.info("TextExtractor", "onResult kind = " + this.kind + " text = " + text, null);
        ((ServiceCallback) this.extractor.listener).onTextExtracted(text != null ? text : "");
    }
}
