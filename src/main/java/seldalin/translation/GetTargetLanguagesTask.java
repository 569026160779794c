/*
 * Coroutine body that lists the target languages the on-device translator offers for
 * sourceLanguage. It connects through the client's NeuralTranslator target and registers the same
 * TranslateCallback class as DetectLanguageTask, but with an ArrayList and selector 1 instead of a
 * StringBuilder and 0. The callback fills the list and counts down a latch while this thread
 * blocks on it.
 */
package seldalin.translation;

import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.Logger2;
import app.translate.TranslateCallback;

public final class GetTargetLanguagesTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String sourceLanguage;

    public final ScsTranslator translator;

    public GetTargetLanguagesTask(ScsTranslator scsTranslator, String sourceLanguage, Continuation continuation) {
        super(2, continuation);
        this.translator = scsTranslator;
        this.sourceLanguage = sourceLanguage;
    }

    @Override // Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((GetTargetLanguagesTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            ScsTranslator scsTranslator = this.translator;
            androidx.picker.widget.LanguagePicker client = scsTranslator.client;
            client.getClass();
            Intrinsics.checkNotNullParameter(scsTranslator.context, "context");
            // Both checks throw before any connection is made when the context or source language
            // is null.
            Intrinsics.checkNotNullParameter(this.sourceLanguage, "sourceLanguage");
            // concat would throw on null, which the check above already rules out.
            Logger2.log("SCS", "getTargetLanguageList sourceLanguage : ".concat(this.sourceLanguage), null);
            ArrayList arrayList = new ArrayList<>();
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ((NeuralTranslator) client.target).connect().addListener(new app.seldalin.ui.MultiCallback(8, new TranslateCallback(client, this.sourceLanguage, arrayList, countDownLatch, 1)));
            // After 60000 ms without an answer an empty list is returned, which a late callback
            // cannot fill.
            return countDownLatch.await(60000L, TimeUnit.MILLISECONDS) ? arrayList : new ArrayList<>();
        } catch (Throwable thrown) {
            // Anything thrown, including InterruptedException from await, reaches the caller
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is unused; only translator and sourceLanguage go into the new
        // instance.
        return new GetTargetLanguagesTask(this.translator, this.sourceLanguage, continuation);
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
