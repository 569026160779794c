/*
 * A one-shot timer task that an extractor arms when a request goes out.
 */
package extractor;

import java.util.TimerTask;

import logging.Logger2;

/**
 * Ends an extractor's request without text when no result came in time.
 */
public final class ExtractorTask extends TimerTask {
    public final int kind;
    public final TextExtractor extractor;

    public ExtractorTask(int kind, TextExtractor extractor) {
        this.kind = kind;
        this.extractor = extractor;
    }

    @Override
    public void run() {
        Logger2.warn("TextExtractor", "no result in time, kind = " + this.kind, null);
        // finish(null) reaches the listener as empty text; if the real result has already ended
        // the request, finish returns early and this call does nothing.
        this.extractor.finish(null);
    }
}
