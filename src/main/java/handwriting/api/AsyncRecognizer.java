/*
 * Subclasses supply the stroke handling and recognize. request runs recognize on a new thread for
 * each call and calls the listener back on that thread, not on the caller's.
 */
package handwriting.api;

import android.util.Log;

import java.util.List;

import app.callback.LanguageListener;

/**
 * A handwriting recogniser: strokes are added, then a request recognises them on its own thread
 * and hands the candidates to the listener. Each backend (the platform's, the SDK package's) keeps
 * and reads the strokes its own way.
 */
public abstract class AsyncRecognizer {
    public String language;

    public abstract void start();

    /** Drops the outcome of an earlier request; the strokes stay. */
    public abstract void reset();

    public void request(final LanguageListener listener) {
        new Thread(() -> {
            String[] candidates;
            // Locking on the recogniser shares a monitor with the subclasses' synchronized
            // addStroke and close, so strokes cannot be added or cleared while recognition reads
            // them.
            synchronized (this) {
                candidates = recognize();
            }
            Log.d("b", "recognized " + candidates.length + " candidates, language = " + language);
            listener.onRecognitionResult(candidates);
        }).start();
    }

    public void setLanguage(String language) {
        // The value is only stored; here it is read for the log line alone.
        this.language = language;
    }

    public abstract void addStroke(float[] x, float[] y);

    /** The candidates for the strokes added so far, best first; runs under the recogniser's lock. */
    protected abstract String[] recognize();

    public abstract List getSupportedLanguages();

    /** Ends the input: the strokes are dropped. */
    public abstract void close();
}
