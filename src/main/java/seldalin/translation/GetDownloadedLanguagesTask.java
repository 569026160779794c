/*
 * Coroutine body that fetches the list of languages downloaded on the device. It connects to the
 * client's NeuralTranslator target, registers a LanguageListCallback that fills a shared ArrayList
 * and counts down a latch, and then blocks for up to 60000 ms. ScsTranslator launches it with a
 * DownloadCallback from both updateLanguageList and checkDownloadedLanguageList.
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
import app.translate.LanguageListCallback;

public final class GetDownloadedLanguagesTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScsTranslator translator;

    public GetDownloadedLanguagesTask(ScsTranslator scsTranslator, Continuation continuation) {
        super(2, continuation);
        this.translator = scsTranslator;
    }

    @Override // Function2
    public final Object invoke(Object scope, Object continuation) {
        // A new instance runs on each call, so the translator is shared but no list from an
        // earlier run carries over.
        return ((GetDownloadedLanguagesTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            ScsTranslator scsTranslator = this.translator;
            androidx.picker.widget.LanguagePicker client = scsTranslator.client;
            client.getClass();
            Intrinsics.checkNotNullParameter(scsTranslator.context, "context");
            Logger2.log("SCS", "getDownloadedLanguageList", null);
            ArrayList arrayList = new ArrayList<>();
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ((NeuralTranslator) client.target).connect().addListener(new app.seldalin.ui.MultiCallback(5, new LanguageListCallback(client, arrayList, countDownLatch)));
            // The await result is ignored, so after a timeout the same, possibly partly filled
            // list is returned and a late callback may still add to it.
            countDownLatch.await(60000L, TimeUnit.MILLISECONDS);
            return arrayList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is unused; only the translator is carried into the new instance.
        return new GetDownloadedLanguagesTask(this.translator, continuation);
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
