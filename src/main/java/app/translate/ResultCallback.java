/*
 * The translation step run after the translator connects. It sets either result or error and then
 * counts the latch down, which is how OnDeviceTranslateWorker learns the outcome.
 */
package app.translate;

import androidx.picker.widget.LanguagePicker;

import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Once the client is connected, translates the text into result (or keeps the failure in error)
 * and releases the latch.
 */
public final class ResultCallback implements Function1 {
    public final LanguagePicker client;
    public final String text;
    public final String sourceLanguage;
    public final String targetLanguage;
    public final CountDownLatch latch;
    public String result;
    /**
     * Both result and error are plain fields. Writing them before countDown makes them visible to
     * the thread that returns from await.
     */
    public Exception error;

    public ResultCallback(LanguagePicker client, String text, String sourceLanguage, String targetLanguage, CountDownLatch latch) {
        this.client = client;
        this.text = text;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.latch = latch;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            this.result = ((NeuralTranslator) this.client.target).translate(this.text, this.sourceLanguage, this.targetLanguage);
        } catch (Exception e) {
            this.error = e;
        }
        this.latch.countDown();
        return Unit.INSTANCE;
    }
}
