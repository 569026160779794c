/*
 * Tests the Google and Baidu web translators without hovering or a started service. translate()
 * builds a SeldaLinDictionaryController by hand with a service that is built but never created,
 * calls initControllers, and sends one request straight to the TranslatorEngine in the holder's
 * secondary slot. The CARRIER_TRANSLATOR system property decides which provider that engine is,
 * and both URLs lead to this test's TranslationServers. Each call waits for its cancelled
 * transaction to finish. The tests then check the request the server received, the result code and
 * text, and the latest toast.
 */
package seldalin.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.MultiModeHolder;
import app.locale.LanguageId;
import app.seldalin.controller.SeldaLinDictionaryMainController;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import prefs.PreferenceEditor;
import seldalin.main.SeldaLinDictionaryController;
import servers.TranslationServers;
import store.TranslationDoneCallback;
import translation.TranslatorEngine;

/** The web translators as the controller selects them, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class WebTranslatorTest {
    /**
     * This is a JVM-wide system property, so stopServer clears it and later tests start with
     * Google.
     */
    private static final String CARRIER_TRANSLATOR = "CscFeature_SPen_ConfigDefTranslatorSolution";
    /**
     * One toast text covers an error answer, an unreachable server and empty text.
     */
    private static final String ERROR = "Couldn't connect to the translation service.";

    private TranslationServers server;
    private SeldaLinDictionaryMainController transaction;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so lastRequest is null until this test sends something.
        server = new TranslationServers();
        // The rate fetch at the service's start goes to this machine (no server there), not out
        PreferenceEditor.PreferenceStoreProvider.getInstance(RuntimeEnvironment.getApplication()).putString("oanda_exchange_url", "http://127.0.0.1:9/");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(CARRIER_TRANSLATOR);
    }

    @Test
    public void googleTranslatesEnglishToSpanish() throws Exception {
        translate("google", "The house is red.", LanguageId.SPANISH);
        assertEquals(9, transaction.resultCode);
        assertEquals("La casa es roja.", transaction.translatedText);
        // Google's query carries the key, the form-encoded text and the codes en and es.
        assertTrue(server.lastRequest, server.lastRequest.contains("key=placeholder-google-key&q=The+house+is+red.&source=en&target=es"));
    }

    @Test
    public void baiduTranslatesEnglishToSpanish() throws Exception {
        translate("baidu", "The house is red.", LanguageId.SPANISH);
        assertEquals(9, transaction.resultCode);
        assertEquals("La casa es roja.", transaction.translatedText);
        // Baidu names Spanish "spa", where Google uses "es".
        assertTrue(server.lastRequest, server.lastRequest.contains("from=en&to=spa&appid=YOUR_BAIDU_APP_ID"));
    }

    @Test
    public void serverErrorAndUnreachableServerFailWithErrorToast() throws Exception {
        for (String provider : new String[] { "google", "baidu" }) {
            // No installed pair joins English and German, so the server answers an error.
            translate(provider, "The house is red.", LanguageId.GERMAN);
            assertFailed(ERROR);
        }
        // After stop() the server is unreachable, and the expected toast is the same as for the
        // error answer.
        server.stop();
        for (String provider : new String[] { "google", "baidu" }) {
            translate(provider, "The house is red.", LanguageId.SPANISH);
            assertFailed(ERROR);
        }
    }

    @Test
    public void slowServerFailsWithTimeoutToast() throws Exception {
        // The server answers after 6000 ms, later than either translator waits, so both end with
        // the timeout toast and no text.
        server.delayMillis = 6000;
        for (String provider : new String[] { "google", "baidu" }) {
            translate(provider, "The house is red.", LanguageId.SPANISH);
            assertFailed("The translation service took too long to respond.");
        }
    }

    @Test
    public void sameLanguageNoTextOrOfflineSendsNoRequest() throws Exception {
        // The target equals the source, so the text comes back unchanged as a success.
        translate("google", "The house is red.", LanguageId.ENGLISH);
        assertEquals(9, transaction.resultCode);
        assertEquals("The house is red.", transaction.translatedText);
        // Empty text fails with the general error toast.
        translate("baidu", "", LanguageId.SPANISH);
        assertFailed(ERROR);

        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        translate("baidu", "The house is red.", LanguageId.SPANISH);
        // The offline case has its own toast, looked up from the app's strings by resource id.
        assertFailed(app.getString(2131820596));
        // The server is fresh for this test, so null means none of the three calls sent a request.
        assertNull(server.lastRequest);
    }

    private void assertFailed(String toast) {
        // This is the code that every failing case here asserts, together with a null
        // translatedText.
        assertEquals(11, transaction.resultCode);
        assertNull(transaction.translatedText);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The provider as the app reads it: translate_provider 1 is a web translator, the carrier feature picks Baidu. */
    private void translate(String provider, String text, LanguageId target) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The property is set or cleared before the controller is built below, so each call builds
        // its own provider.
        if ("baidu".equals(provider)) {
            System.setProperty(CARRIER_TRANSLATOR, "Baidu");
        } else {
            System.clearProperty(CARRIER_TRANSLATOR);
        }
        PreferenceEditor.PreferenceStoreProvider.getEditor(app).putString("translate_provider", "1");
        // Both providers' URLs point at this test's server on every call.
        PreferenceEditor.PreferenceStoreProvider.getEditor(app).putString("google_translate_url", server.googleUrl());
        PreferenceEditor.PreferenceStoreProvider.getEditor(app).putString("baidu_translate_url", server.baiduUrl());
        SeldaLinDictionaryController controller = new SeldaLinDictionaryController();
        // The service is only built, not created, so none of its start-up work runs.
        controller.seldaLinService = Robolectric.buildService(SeldaLinDictionaryService.class).get();
        controller.initControllers();
        MultiModeHolder holder = controller.recognitionController;
        // Unlike the on-device test, ENGLISH is given as the source, so no detection is involved.
        transaction = new SeldaLinDictionaryMainController(controller.seldaLinService, controller.recognitionConfig, holder);
        // No overlay here: a cancelled transaction records its outcome and shows nothing.
        transaction.cancelled = true;
        ((TranslatorEngine) holder.secondary).translate(new TranslationRequest(text, LanguageId.ENGLISH, target, transaction.finishCallback),
                (TranslationDoneCallback) holder.tertiary);
        // Polls for up to 20 s of wall time, running main-looper tasks between 20 ms sleeps, and
        // then runs one last idle() for the tasks posted as the transaction ends.
        long deadline = System.currentTimeMillis() + 20000;
        while (!transaction.finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
