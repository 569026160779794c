/*
 * Runs once the translator connects: it appends getDownloadedLanguages to the caller's list, then
 * counts the latch down so a waiting thread can read that list. client.target must be a
 * NeuralTranslator.
 */
package app.translate;

import androidx.picker.widget.LanguagePicker;

import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Once the client is connected, adds the downloaded languages' codes to the list and releases the
 * latch.
 */
public final class LanguageListCallback implements Function1 {
    public final LanguagePicker client;
    public final ArrayList languages;
    public final CountDownLatch latch;

    public LanguageListCallback(LanguagePicker client, ArrayList languages, CountDownLatch latch) {
        this.client = client;
        this.languages = languages;
        this.latch = latch;
    }

    @Override
    public final Object invoke(Object obj) {
        // If getDownloadedLanguages throws, countDown is never reached, so a thread waiting on the
        // latch waits until its own timeout.
        this.languages.addAll(((NeuralTranslator) this.client.target).getDownloadedLanguages());
        this.latch.countDown();
        return Unit.INSTANCE;
    }
}
