package com.samsung.android.sdk.handwriting.text.impl;

/**
 * Stand-in for the handwriting SDK's recogniser implementation; only its listener, which the
 * native library calls back, is used here.
 */
public class TextRecognizerImpl {

    /** The native library's callback target; the stand-in library answers synchronously. */
    public static class TextRecognizerImplListener {
    }
}
