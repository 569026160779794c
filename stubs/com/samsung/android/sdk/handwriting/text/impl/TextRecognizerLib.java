package com.samsung.android.sdk.handwriting.text.impl;

import com.samsung.android.handwriting.SemRecognizer;

/**
 * Stand-in for the handwriting SDK's native recogniser library. a is the native handle (0 until
 * b() creates the recogniser); the recognition is handed on to the framework recogniser's
 * stand-in (strokes drawn into a bitmap, read by tesseract).
 */
public class TextRecognizerLib {
    public long a;
    private SemRecognizer recognizer;

    /** Creates the recogniser. */
    public void b() {
        recognizer = new SemRecognizer();
        a = 1L;
    }

    /** Starts a new input: no strokes. */
    public void e() {
        recognizer.clearStrokes();
    }

    public void addStroke(float[] x, float[] y) {
        recognizer.addStroke(x, y);
    }

    public String[] recognize() {
        return recognizer.recognize();
    }
}
