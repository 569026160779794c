/*
 * Coroutine body that asks the on-device translator for the language of inputText and returns it
 * as a string. It connects through the client's NeuralTranslator target, registers a
 * TranslateCallback that writes into a shared StringBuilder and counts down a latch, then blocks
 * the running thread for up to 60000 ms on that latch. ScsTranslator launches it through ScsTasks
 * together with a ScsTranslateCallback when the source language is AUTO.
 */
package seldalin.translation;

import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.Logger2;
import app.translate.TranslateCallback;

public final class DetectLanguageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String inputText;

    public final ScsTranslator translator;

    public DetectLanguageTask(ScsTranslator scsTranslator, String inputText, Continuation continuation) {
        // Arity 2 matches the scope and continuation arguments of Function2; ScsTranslator passes
        // a null continuation when it builds the task for launching.
        super(2, continuation);
        this.translator = scsTranslator;
        this.inputText = inputText;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            ScsTranslator scsTranslator = this.translator;
            androidx.picker.widget.LanguagePicker client = scsTranslator.client;
            // getClass() here only forces a NullPointerException when the translator has no
            // client.
            client.getClass();
            Intrinsics.checkNotNullParameter(scsTranslator.context, "context");
            Intrinsics.checkNotNullParameter(this.inputText, "inputText");
            StringBuilder sb = new StringBuilder();
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ((NeuralTranslator) client.target).connect().addListener(new app.seldalin.ui.MultiCallback(6, new TranslateCallback(client, this.inputText, sb, countDownLatch, 0)));
            // On timeout the builder keeps whatever the callback has written so far; appending the
            // empty string changes nothing.
            if (!countDownLatch.await(60000L, TimeUnit.MILLISECONDS)) {
                sb.append("");
            }
            Logger2.log("SCS", "detectLanguage : " + ((Object) sb), null);
            // Read right after the wait, so text the callback writes later is not part of the
            // returned string.
            String string = sb.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            return string;
        } catch (Throwable thrown) {
            // Anything thrown, including InterruptedException from await, reaches the caller
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; only the captured translator and text are carried into
        // the new instance.
        return new DetectLanguageTask(this.translator, this.inputText, continuation);
    }

    @Override // Function2
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy bound to the given continuation and runs it at once with Unit.
        return ((DetectLanguageTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
