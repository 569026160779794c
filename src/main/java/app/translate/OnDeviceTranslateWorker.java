/*
 * Performs one blocking translation inside the constructor. It creates a latch and a
 * ResultCallback, registers the callback as the listener of the translator's connect future, and
 * waits for the callback to count the latch down. The calling thread can block for up to 60
 * seconds.
 */
package app.translate;

import androidx.picker.widget.LanguagePicker;

import app.seldalin.ui.MultiCallback;

import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import logging.Logger2;

/**
 * Translates text from sourceLanguage to targetLanguage on the device, waiting at most 60000 ms;
 * value is the translation. A failure goes to failureCallback and is then thrown.
 */
public final class OnDeviceTranslateWorker {
    public final String value;

    public OnDeviceTranslateWorker(LanguagePicker client, String text, String sourceLanguage, String targetLanguage, SeldaLinDictionaryService service, Function1 failureCallback) throws InterruptedException {
        Logger2.log("SCS", "translate : " + sourceLanguage + " -> " + targetLanguage, null);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ResultCallback resultCallback = new ResultCallback(client, text, sourceLanguage, targetLanguage, countDownLatch);
        ((NeuralTranslator) client.target).connect().addListener(new MultiCallback(3, resultCallback));
        TranslationException failure = null;
        // await returns false on timeout, so a connect that never completes ends as a "timeout"
        // failure after 60000 ms. Reading error after await is ordered after the callback's
        // countDown, so its writes are visible here.
        if (!countDownLatch.await(60000L, TimeUnit.MILLISECONDS)) {
            failure = new TranslationException("timeout");
        } else if (resultCallback.error != null) {
            failure = new TranslationException(String.valueOf(resultCallback.error.getMessage()));
        }
        // failureCallback sees the exception before the caller does. Without a failure, value is
        // whatever translate returned, which may be null.
        if (failure != null) {
            failureCallback.invoke(failure);
            throw failure;
        }
        this.value = resultCallback.result;
    }
}
