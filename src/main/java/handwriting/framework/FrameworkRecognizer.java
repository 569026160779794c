/*
 * start must run first, because it creates the SemRecognizer that every other method uses; reset
 * has nothing to drop and does nothing.
 */
package handwriting.framework;

import android.content.Context;

import com.samsung.android.handwriting.SemRecognizer;

import java.util.List;

import handwriting.api.AsyncRecognizer;

/**
 * The recogniser of the platform (SemRecognizer).
 */
public final class FrameworkRecognizer extends AsyncRecognizer {
    public final Context context;
    public SemRecognizer recognizer;

    public FrameworkRecognizer(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        recognizer = new SemRecognizer();
    }

    @Override
    public void reset() {
    }

    @Override
    protected String[] recognize() {
        // This method is not synchronized itself; request calls it under the same lock that
        // addStroke and close take.
        return recognizer.recognize();
    }

    @Override
    public synchronized void addStroke(float[] x, float[] y) {
        recognizer.addStroke(x, y);
    }

    @Override
    public List getSupportedLanguages() {
        return recognizer.getSupportedLanguages();
    }

    @Override
    public synchronized void close() {
        // The SemRecognizer is kept; only its strokes are cleared.
        recognizer.clearStrokes();
    }
}
