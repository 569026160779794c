/*
 * extract sends the strokes and arms a 10 s timer; whichever of sendResult and the timer's
 * ExtractorTask reaches finish first ends the request, and the other is ignored. The manager,
 * timer, callback and stroke list must all be set before extract runs.
 */
package extractor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Timer;

import handwriting.HandwritingManager;

import logging.Logger2;

/**
 * Reads the text of handwriting: the request's strokes (SemStrokeData under "strokes") go to the
 * shared handwriting manager's handler (message 2001), whose recogniser answers through
 * sendResult. Without an answer in 10 s the request ends without text.
 */
public final class HandwritingExtractor extends TextExtractor {
    public final int kind;
    public HandwritingManager manager;
    public ArrayList strokes;
    public long lastTime;
    public Timer timer;
    public ExtractorCallback callback;

    public HandwritingExtractor(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public void extract(Bundle bundle) {
        ArrayList strokes = bundle.getParcelableArrayList("strokes");
        // With no strokes the request ends at once: the listener gets empty text and the handler
        // gets nothing.
        if (strokes == null || strokes.isEmpty()) {
            Logger2.warn("TextExtractor", "no strokes", null);
            finish(null);
            return;
        }
        // The new strokes are added to those of earlier calls, and the message carries the whole
        // list, not only this batch.
        this.strokes.addAll(strokes);
        this.lastTime = System.currentTimeMillis();
        ((Handler) this.manager.handler).obtainMessage(2001, this.strokes).sendToTarget();
        this.timer.schedule(new ExtractorTask(1, this), 10000L);
    }

    /**
     * The handwriting recogniser's answer: status 1 with the best candidate, or null for none.
     */
    public void sendResult(int status, String text) {
        Logger2.info("TextExtractor", "sendResult status = " + status + " after " + (System.currentTimeMillis() - this.lastTime) + " ms", null);
        // Any status other than 1 counts as no answer and reaches the listener as empty text.
        finish(status == 1 ? text : null);
    }

    @Override
    public synchronized void finish(String text) {
        // The nulled timer is the done flag; the method is synchronized because the timer thread
        // and the sendResult caller can arrive at the same time.
        if (this.timer == null) {
            return;
        }
        this.timer.cancel();
        this.timer = null;
        this.callback.onResult(text);
    }
}
