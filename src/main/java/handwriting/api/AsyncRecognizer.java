package handwriting.api;

import java.util.List;

import app.callback.LanguageListener;

/**
 * A handwriting recogniser: strokes are added, then a request recognises them in the background
 * and hands the candidates to the listener.
 */
public interface AsyncRecognizer {
    void start();

    /** Drops the outcome of an earlier request; the strokes stay. */
    void reset();

    void request(LanguageListener listener);

    void setLanguage(String language);

    void addStroke(float[] x, float[] y);

    List getSupportedLanguages();

    /** Ends the input: the strokes are dropped. */
    void close();
}
