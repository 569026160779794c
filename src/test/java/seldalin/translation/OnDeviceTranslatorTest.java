/*
 * Tests the on-device translator that the started service builds when translate_provider is "0".
 * start() writes the installed packs to NeuralTranslator.PACKS_SETTING before it builds and starts
 * the service, so the controller's source and target lists follow those packs. translate() skips
 * hovering: it makes a cancelled transaction and calls the TranslatorEngine in the holder's
 * secondary slot directly, with the tertiary slot as the done callback. It then pumps the main
 * looper until the transaction finishes. The last test shows that pack-added and pack-removed
 * broadcasts rebuild both lists from the setting.
 */
package seldalin.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.sdk.scs.ai.translation.NeuralTranslator;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.core.MultiModeHolder;
import app.locale.LanguageId;
import app.seldalin.controller.SeldaLinDictionaryMainController;
import prefs.PreferenceEditor;
import seldalin.main.SeldaLinDictionaryController;
import store.TranslationDoneCallback;
import translation.TranslatorEngine;

/** The on-device translator as the started service builds it, and its language lists. */
@RunWith(RobolectricTestRunner.class)
public class OnDeviceTranslatorTest {
    /**
     * The started service, which translate() reaches through its controller.
     */
    private SeldaLinDictionaryService service;
    /**
     * The transaction of the last translate(); the tests read resultCode and translatedText from
     * it.
     */
    private SeldaLinDictionaryMainController transaction;

    @Before
    public void setUp() {
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(RuntimeEnvironment.getApplication());
        // The store is shared between tests, so it is cleared before each one.
        prefs.getPreferences().edit().clear().commit();
        // Provider "0" selects the on-device translator, which detectsSourceAndTranslatesOnDevice
        // confirms as ScsTranslator.
        prefs.putString("translate_provider", "0");
        // The rate fetch at the service's start goes to this machine (no server there), not out
        PreferenceEditor.PreferenceStoreProvider.getInstance(RuntimeEnvironment.getApplication()).putString("oanda_exchange_url", "http://127.0.0.1:9/");
    }

    private SeldaLinDictionaryController start(String packs) throws Exception {
        // The packs are written before the service starts, so the lists the controller builds
        // reflect them.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), NeuralTranslator.PACKS_SETTING, packs);
        service = Robolectric.buildService(SeldaLinDictionaryService.class,
                new Intent("com.samsung.android.service.airviewdictionary.START")).create().startCommand(0, 1).get();
        // Half a second of wall time so that start-up work on the main looper has run.
        idle(500);
        return service.controller;
    }

    private static void idle(long millis) throws InterruptedException {
        // Paced by wall-clock time: each round runs the ready main-looper tasks and then sleeps 20
        // ms, until millis have passed.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void translate(String text, LanguageId target) throws Exception {
        // The casts below show that the holder's secondary slot holds the TranslatorEngine and its
        // tertiary slot the TranslationDoneCallback.
        MultiModeHolder holder = service.controller.recognitionController;
        // The request has an AUTO source, so the engine must detect the language, and it carries
        // the transaction's finishCallback, which sets finished and resultCode.
        transaction = new SeldaLinDictionaryMainController(service, service.controller.recognitionConfig, holder);
        // No overlay result here: a cancelled transaction records its outcome and shows nothing.
        transaction.cancelled = true;
        ((TranslatorEngine) holder.secondary).translate(new TranslationRequest(text, LanguageId.AUTO, target, transaction.finishCallback),
                (TranslationDoneCallback) holder.tertiary);
        // Waits up to 20 s of wall time for finished; on timeout the assertions fail.
        for (long end = System.currentTimeMillis() + 20000; !transaction.finished && System.currentTimeMillis() < end; ) {
            idle(20);
        }
        // A last 100 ms lets the toasts and callbacks posted as the transaction ends run.
        idle(100);
    }

    @Test
    public void detectsSourceAndTranslatesOnDevice() throws Exception {
        start("en,es");
        // With both packs installed and provider "0", the engine is an ScsTranslator.
        assertEquals(ScsTranslator.class, service.controller.recognitionController.secondary.getClass());
        translate("The house is red.", LanguageId.SCS_ES);
        assertEquals(9, transaction.resultCode);
        assertEquals("La casa es roja.", transaction.translatedText);
        // The detected source, English, is stored in the tertiary slot of the holder that
        // getInstance returns.
        assertEquals(LanguageId.SCS_EN, MultiModeHolder.getInstance(service).tertiary);
    }

    @Test
    public void detectedTargetLanguageGivesTheTextBack() throws Exception {
        start("en,es");
        // Text already in the target language comes back unchanged and still counts as a success.
        translate("La casa es roja.", LanguageId.SCS_ES);
        assertEquals(9, transaction.resultCode);
        assertEquals("La casa es roja.", transaction.translatedText);
    }

    @Test
    public void sourceWithoutPackFailsWithUnsupportedToast() throws Exception {
        start("en");
        // With only the en pack, this Spanish source has no pack, so the call fails with no text
        // and the unsupported-language toast.
        translate("La casa es roja.", LanguageId.SCS_EN);
        assertEquals(11, transaction.resultCode);
        assertNull(transaction.translatedText);
        assertEquals("Translation isn't available for this language.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packBroadcastsRefreshTheLists() throws Exception {
        SeldaLinDictionaryController controller = start("es");
        // AUTO appears only in the source list; each list otherwise holds exactly the installed
        // packs.
        assertEquals(Arrays.asList(LanguageId.AUTO, LanguageId.SCS_ES), controller.sourceLanguages);
        assertEquals(Arrays.asList(LanguageId.SCS_ES), controller.targetLanguages);

        // The setting changes first and the broadcast follows, because the lists are rebuilt from
        // the setting as it stands when the broadcast arrives.
        Settings.System.putString(service.getContentResolver(), NeuralTranslator.PACKS_SETTING, "en,es");
        service.sendBroadcast(new Intent("com.samsung.android.settings.action.LANGUAGE_PACK_ADDED"));
        idle(500);
        assertEquals(Arrays.asList(LanguageId.AUTO, LanguageId.SCS_EN, LanguageId.SCS_ES), controller.sourceLanguages);
        assertEquals(Arrays.asList(LanguageId.SCS_EN, LanguageId.SCS_ES), controller.targetLanguages);

        Settings.System.putString(service.getContentResolver(), NeuralTranslator.PACKS_SETTING, "en");
        // The removed-pack broadcast rebuilds the lists in the same way, now without es.
        service.sendBroadcast(new Intent("com.samsung.android.settings.action.LANGUAGE_PACK_REMOVED"));
        idle(500);
        assertEquals(Arrays.asList(LanguageId.AUTO, LanguageId.SCS_EN), controller.sourceLanguages);
        assertEquals(Arrays.asList(LanguageId.SCS_EN), controller.targetLanguages);
    }
}
