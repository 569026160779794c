/*
 * create() must run first, since the other methods use the recognizer it makes.
 */
package com.samsung.android.sdk.handwriting.text.impl;

import com.samsung.android.handwriting.SemRecognizer;

/**
 * Stand-in for the handwriting SDK's native recogniser library. handle is the native handle (0
 * until create() makes the recogniser); the recognition is handed on to the framework recogniser's
 * stand-in (strokes drawn into a bitmap, read by tesseract).
 */
public class TextRecognizerLib {
    public long handle;
    private SemRecognizer recognizer;

    /** Creates the recogniser. */
    public void create() {
        recognizer = new SemRecognizer();
        handle = 1L;
    }

    /** Starts a new input: no strokes. */
    public void clearStrokes() {
        recognizer.clearStrokes();
    }

    public void addStroke(float[] x, float[] y) {
        recognizer.addStroke(x, y);
    }

    public String[] recognize() {
        return recognizer.recognize();
    }
}
