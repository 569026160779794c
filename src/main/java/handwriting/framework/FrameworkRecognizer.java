package handwriting.framework;

import android.content.Context;
import android.util.Log;

import com.samsung.android.handwriting.SemRecognizer;

import java.util.List;

import app.callback.LanguageListener;
import handwriting.api.AsyncRecognizer;

/**
 * The recogniser of the platform (SemRecognizer); recognition runs on its own thread.
 */
public final class FrameworkRecognizer implements AsyncRecognizer {
    public final Context context;
    public SemRecognizer recognizer;
    public String language;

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
    public void request(final LanguageListener listener) {
        new Thread(() -> {
            String[] candidates;
            synchronized (this) {
                candidates = recognizer.recognize();
            }
            Log.d("b", "recognized " + candidates.length + " candidates, language = " + language);
            listener.onRecognitionResult(candidates);
        }).start();
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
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
        recognizer.clearStrokes();
    }
}
