package seldalin.translation;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.Logger2;
import app.translate.LanguageListCallback;

/**
 * Background task that fetches the list of downloaded languages from the translation client.
 */
public final class GetDownloadedLanguagesTask extends h3.g implements o3.c_2 {

    public final ScsTranslator translator;

    public GetDownloadedLanguagesTask(ScsTranslator scsTranslator, f3.d_2 dVar) {
        super(dVar);
        this.translator = scsTranslator;
    }

    @Override // o3.c_2
    public final Object h(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs it at once.
        return ((GetDownloadedLanguagesTask) c((f3.d_2) obj2, (E4.s_2) obj)).d(b3.k_2.a);
    }

    @Override
    public final Object d(Object obj) {
        try {
            N2.a_2.h0(obj);
            ScsTranslator scsTranslator = this.translator;
            androidx.picker.widget.a_2 client = scsTranslator.client;
            client.getClass();
            p3.i_2.e(scsTranslator.context, "context");
            Logger2.log("SCS", "getDownloadedLanguageList", null);
            ArrayList arrayList = new ArrayList<>();
            // LanguageListCallback adds entries to arrayList, then releases the latch.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ((com.samsung.android.sdk.scs.ai.translation.c_2) client.e).d().a(new app.seldalin.ui.MultiCallback(5, new LanguageListCallback(client, arrayList, countDownLatch)));
            // The await result is ignored, so after 60000 ms the list is returned as is, possibly
            // empty or partial.
            countDownLatch.await(60000L, TimeUnit.MILLISECONDS);
            return arrayList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final f3.d_2 c(f3.d_2 dVar, Object obj) {
        return new GetDownloadedLanguagesTask(this.translator, dVar);
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
