/*
 * busy turns true in request before the worker thread starts, and false when recognize returns or
 * reset is called; start and close both clear the native strokes.
 */
package handwriting.sdk;

import android.content.Context;

import com.samsung.android.sdk.handwriting.text.impl.TextRecognizerImpl;
import com.samsung.android.sdk.handwriting.text.impl.TextRecognizerLib;

import java.util.ArrayList;
import java.util.List;

import app.callback.LanguageListener;
import handwriting.api.AsyncRecognizer;

/**
 * The recogniser of the handwriting SDK package, over its native library; busy is set while a
 * request recognises. The supported languages are the installed ones.
 */
public final class RecognizerSession extends AsyncRecognizer {
    public boolean initialized;
    public boolean ready;
    public boolean busy;
    public TextRecognizerLib lib;
    public LanguageManager languageManager;
    public TextRecognizerImpl.TextRecognizerImplListener listener;
    public Context context;

    @Override
    public void start() {
        lib.clearStrokes();
    }

    @Override
    public void reset() {
        // Clears only the flag; the strokes added so far stay in the library.
        busy = false;
    }

    @Override
    public void request(final LanguageListener resultListener) {
        // The flag is set before the thread starts, so busy is already true when request returns.
        busy = true;
        super.request(resultListener);
    }

    @Override
    protected String[] recognize() {
        String[] candidates = lib.recognize();
        // Cleared on the worker thread, still under the recogniser's lock, before the listener is
        // called.
        busy = false;
        return candidates;
    }

    @Override
    public synchronized void addStroke(float[] x, float[] y) {
        lib.addStroke(x, y);
    }

    @Override
    public List getSupportedLanguages() {
        List languages = new ArrayList();
        // Before the lists are read the result is an empty list, and a new list is built on every
        // call.
        if (languageManager != null && languageManager.installedLanguages != null) {
            languages.addAll(languageManager.installedLanguages.keySet());
        }
        return languages;
    }

    @Override
    public synchronized void close() {
        lib.clearStrokes();
    }
}
