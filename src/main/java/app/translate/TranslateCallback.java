/*
 * A single callback class for three jobs chosen by kind; owner, target and extra are cast
 * differently for each job. Kinds 0 and 1 fill a container the caller supplied and then release
 * the CountDownLatch held in extra. Kind 2 takes the translated string as the invoke argument, and
 * fail() covers its failure path.
 */
package app.translate;

import androidx.picker.widget.LanguagePicker;

import app.async.Task;

import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.Logger2;
import seldalin.translation.ScsTranslator;
import seldalin.translation.TranslationRequest;
import store.TranslationDoneCallback;

/**
 * Kind 0 detects the language of text into a StringBuilder and kind 1 lists the targets of a
 * source language into an ArrayList, both when the client is connected and then releasing the
 * latch; kind 2 hands a finished translation to ScsTranslator.completeRequest (or a failure to the
 * request's listener).
 */
public final class TranslateCallback implements Function1 {
    public final Object owner;
    public final String language;
    public final Object target;
    public final Object extra;
    public final int kind;

    public TranslateCallback(Object owner, String language, Object target, Object extra, int kind) {
        this.owner = owner;
        this.language = language;
        this.target = target;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // For kinds 0 and 1, owner is a LanguagePicker whose target is the NeuralTranslator and
        // language is the input (the text to detect, or the source code). For kind 2, owner is the
        // ScsTranslator.
        switch (this.kind) {
            case 0:
                // A detection failure is only logged. countDown still runs, so the waiting thread
                // wakes with the builder left unchanged.
                try {
                    ((StringBuilder) this.target).append(((NeuralTranslator) ((LanguagePicker) this.owner).target).detectLanguage(this.language));
                } catch (Exception e) {
                    Logger2.error("SCS", "detectLanguage failed : " + e, null);
                }
                ((CountDownLatch) this.extra).countDown();
                break;
            // There is no try here: if getTargetLanguages throws, countDown is skipped and the
            // waiting thread waits until its timeout.
            case 1:
                ((ArrayList) this.target).addAll(((NeuralTranslator) ((LanguagePicker) this.owner).target).getTargetLanguages(this.language));
                ((CountDownLatch) this.extra).countDown();
                break;
            // Every kind other than 0 and 1 arrives here, and obj must be the translated String.
            default:
                ((ScsTranslator) this.owner).completeRequest((String) obj, this.language, (TranslationRequest) this.target, (TranslationDoneCallback) this.extra);
                break;
        }
        return Unit.INSTANCE;
    }

    /** Kind 2: the translation failed, so the request ends as failed. */
    public final void fail() {
        // Uses only target, so it is valid only where target is a TranslationRequest, as in kind
        // 2.
        TranslationRequest request = (TranslationRequest) this.target;
        request.callback.onTranslationFailed(request);
    }
}
