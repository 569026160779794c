package seldalin.translation;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.Logger2;
import app.translate.TranslateCallback;

/**
 * Background task that fetches the target languages available for sourceLanguage.
 */
public final class GetTargetLanguagesTask extends h3.g implements o3.c_2 {

    public final String sourceLanguage;

    public final ScsTranslator translator;

    public GetTargetLanguagesTask(ScsTranslator scsTranslator, String str, f3.d_2 dVar) {
        super(dVar);
        this.translator = scsTranslator;
        this.sourceLanguage = str;
    }

    @Override // o3.c_2
    public final Object h(Object obj, Object obj2) {
        return ((GetTargetLanguagesTask) c((f3.d_2) obj2, (E4.s_2) obj)).d(b3.k_2.a);
    }

    @Override
    public final Object d(Object obj) {
        try {
            N2.a_2.h0(obj);
            ScsTranslator scsTranslator = this.translator;
            androidx.picker.widget.a_2 client = scsTranslator.client;
            client.getClass();
            p3.i_2.e(scsTranslator.context, "context");
            String str2 = this.sourceLanguage;
            // sourceLanguage is checked before it is logged and passed to the callback.
            p3.i_2.e(str2, "sourceLanguage");
            Logger2.log("SCS", "getTargetLanguageList sourceLanguage : ".concat(str2), null);
            ArrayList arrayList = new ArrayList<>();
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ((com.samsung.android.sdk.scs.ai.translation.c_2) client.e).d().a(new app.seldalin.ui.MultiCallback(8, new TranslateCallback(client, str2, arrayList, countDownLatch, 1)));
            // The await result is ignored; after 60000 ms the list is returned as is, possibly
            // empty or partial.
            countDownLatch.await(60000L, TimeUnit.MILLISECONDS);
            return arrayList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final f3.d_2 c(f3.d_2 dVar, Object obj) {
        return new GetTargetLanguagesTask(this.translator, this.sourceLanguage, dVar);
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
