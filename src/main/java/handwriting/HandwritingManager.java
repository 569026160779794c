/*
 * A holder and nothing more: every field is an untyped Object that users cast to the types above,
 * and instance is the shared slot, null until something assigns it.
 */
package handwriting;

/**
 * The process's one handwriting manager: the context of the request that created it, the SDK
 * (app.handwriting.HandwritingSdk), the recogniser (handwriting.recognizer.TextRecognizer), the
 * listener of its results (app.callback.LanguageListener kind 6), the result callback
 * (app.seldalin.ui.MultiCallback) and the handler that runs it all (app.handler.MultiTaskHandler).
 */
public final class HandwritingManager {
    public static HandwritingManager instance;

    public Object context;
    public Object sdk;
    public Object recognizer;
    public Object recognitionListener;
    public Object callback;
    public Object handler;
}
