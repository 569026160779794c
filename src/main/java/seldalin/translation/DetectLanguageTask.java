package seldalin.translation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.Logger2;
import app.translate.TranslateCallback;

/**
 * Background task that asks the translation client to detect the language of inputText and returns
 * whatever the callback wrote into the buffer, as a string.
 */
public final class DetectLanguageTask extends h3.g implements o3.c_2 {
    public final String inputText;

    public final ScsTranslator translator;

    public DetectLanguageTask(ScsTranslator scsTranslator, String str, f3.d_2 dVar) {
        super(dVar);
        this.translator = scsTranslator;
        this.inputText = str;
    }

    @Override
    public final Object d(Object obj) {
        try {
            N2.a_2.h0(obj);
            ScsTranslator scsTranslator = this.translator;
            androidx.picker.widget.a_2 client = scsTranslator.client;
            client.getClass();
            p3.i_2.e(scsTranslator.context, "context");
            String str2 = this.inputText;
            p3.i_2.e(str2, "inputText");
            StringBuilder sb = new StringBuilder();
            // The callback fills sb and counts the latch down, so this thread blocks until the
            // answer arrives.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ((com.samsung.android.sdk.scs.ai.translation.c_2) client.e).d().a(new app.seldalin.ui.MultiCallback(6, new TranslateCallback(client, str2, sb, countDownLatch, 0)));
            // Waits at most 60000 ms; on timeout the buffer's current content, possibly empty, is
            // still returned.
            if (!countDownLatch.await(60000L, TimeUnit.MILLISECONDS)) {
                sb.append("");
            }
            Logger2.log("SCS", "detectLanguage : " + ((Object) sb), null);
            String string = sb.toString();
            p3.i_2.d(string, "toString(...)");
            return string;
        } catch (Throwable thrown) {
            // Exceptions such as InterruptedException from await pass through unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final f3.d_2 c(f3.d_2 dVar, Object obj) {
        return new DetectLanguageTask(this.translator, this.inputText, dVar);
    }

    @Override // o3.c_2
    public final Object h(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs it at once with b3.k_2.a.
        return ((DetectLanguageTask) c((f3.d_2) obj2, (E4.s_2) obj)).d(b3.k_2.a);
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
