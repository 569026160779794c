/*
 * Runs the dictionary service end to end under Robolectric and simulates a pen hovering over
 * painted text. setUp clears the shared preferences, points both translator URLs at this test's
 * TranslationServers and hands SemWindowManager a bitmap with two lines of English text. Each test
 * calls start() and then hover(), which sends enter and stay events to SpenGestureService and
 * takes the transaction from the controller's viewStack. hover() then runs the main looper until
 * that transaction is finished. Assertions read the transaction's resultCode and text, the popup's
 * TextViews through popupText, the latest toast and view visibility. tearDown destroys the
 * service, stops the server and clears the carrier property, so every test must have called
 * start().
 */
package seldalin.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.content.smartclip.SpenGestureService;
import com.samsung.android.service.airviewdictionary.R;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import com.samsung.android.service.airviewdictionary.widget.DictionaryResultView;
import com.samsung.android.view.SemWindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.seldalin.controller.SeldaLinDictionaryMainController;
import prefs.PreferenceEditor;
import servers.TranslationServers;

/**
 * Hover to translate: the pen stays over English text on the screen, the overlay service reads it
 * and shows the web translator's Spanish in its popup, or ends in a toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HoverTranslateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TranslationServers server;
    /**
     * Set only by start(); tearDown and popupText both dereference it.
     */
    private ServiceController<SeldaLinDictionaryService> controller;
    /**
     * The transaction the last hover() waited on; assertions read its resultCode, text and
     * finished flag.
     */
    private SeldaLinDictionaryMainController transaction;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so lastRequest starts out null; tearDown stops it.
        server = new TranslationServers();
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(app);
        // The store from getInstance is shared by every test in the JVM, so it is cleared first;
        // commit writes before returning, so the puts below land on an empty store.
        prefs.getPreferences().edit().clear().commit();
        // Provider "1" is the web translator described in WebTranslatorTest.translate, and its two
        // URLs below lead to this test's server.
        prefs.putString("translate_provider", "1");
        // The rate fetch at the service's start goes to this machine (no server there), not out
        PreferenceEditor.PreferenceStoreProvider.getInstance(RuntimeEnvironment.getApplication()).putString("oanda_exchange_url", "http://127.0.0.1:9/");
        prefs.putString("data_warning_granted", "true");
        prefs.putString("google_translate_url", server.googleUrl());
        prefs.putString("baidu_translate_url", server.baiduUrl());
        // English to Spanish is what the popup assertions expect;
        // noTextAndAServerErrorEndInTheirToasts overrides the target with GERMAN before it starts
        // the service.
        prefs.putString("source_language", "ENGLISH");
        prefs.putString("target_language", "SPANISH");
        // Two lines of text below the toolbar; each line's glyphs lie between y-14 and y
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(20);
        // The 320x470 bitmap has this baseline at y=260 and the next at 290, so a hover at y=253
        // falls in this line and y=400 falls on white below both lines.
        canvas.drawText("The house is red. The cat", 16, 260, paint);
        canvas.drawText("is black.", 16, 290, paint);
        // The bitmap becomes the screen image that the service reads hovered text from.
        SemWindowManager.getInstance().setScreen(screen);
    }

    @After
    public void tearDown() {
        // This throws if a test never called start().
        controller.destroy();
        server.stop();
        // System properties outlive the test, and the Baidu test sets this one, so it is cleared
        // here or later tests would keep that provider.
        System.clearProperty("CscFeature_SPen_ConfigDefTranslatorSolution");
    }

    @Test
    public void hoverOverAWordShowsItsTranslationInThePopup() throws Exception {
        start();
        // Point (60,253) is over "house", as the request_text assertion below confirms.
        hover(60, 253);
        // This is the code that every successful translation in these tests asserts.
        assertEquals(9, transaction.resultCode);
        assertEquals("house", popupText(R.id.request_text));
        assertEquals("Casa", popupText(R.id.result_text));
        // The highlight marker over the hovered word is shown along with the popup.
        assertEquals(View.VISIBLE, controller.get().controller.translationController.resultViews.highlightMarkerView.getVisibility());
    }

    @Test
    public void wordModeSelectsTheWordAndSentenceModeTheSentenceThroughBaidu() throws Exception {
        // Set before start() so that the service builds the Baidu translator.
        System.setProperty("CscFeature_SPen_ConfigDefTranslatorSolution", "Baidu");
        start();
        // Point (230,253) is over "cat", the last word of the first line.
        hover(230, 253);
        assertEquals("cat", popupText(R.id.request_text));
        assertEquals("Gato", popupText(R.id.result_text));
        // The first hover ends, and the looper runs its exit work before the mode changes.
        SpenGestureService.getInstance().hoverExit();
        shadowOf(Looper.getMainLooper()).idle();
        // In SENTENCE mode the same point selects the whole sentence, which runs across the line
        // break into "is black.".
        PreferenceEditor.PreferenceStoreProvider.getInstance(app).putString("translate_mode", "SENTENCE");
        hover(230, 253);
        assertEquals("The cat is black.", transaction.text);
        assertEquals("El gato es negro.", popupText(R.id.result_text));
        // Baidu's query carries the form-encoded sentence with from=en&to=spa; the message
        // argument prints the actual request if this fails.
        assertTrue(server.lastRequest, server.lastRequest.contains("q=The+cat+is+black.&from=en&to=spa"));
    }

    @Test
    public void theSameTextAgainIsNotSentAgain() throws Exception {
        start();
        hover(60, 253);
        // The pen leaves, the popup closes, and the pen comes back to another letter of the word
        SpenGestureService.getInstance().hoverExit();
        // Reset so that any request sent by the second hover would show up as non-null.
        server.lastRequest = null;
        // Point (80,253) is another letter of "house", so the selected text is the same as before.
        hover(80, 253);
        // This is a different code from the first hover's, and together with the null lastRequest
        // it shows that no request was sent.
        assertEquals(10, transaction.resultCode);
        assertNull(server.lastRequest);
    }

    @Test
    public void noTextAndAServerErrorEndInTheirToasts() throws Exception {
        // No installed pair joins English and German: the server answers an error
        PreferenceEditor.PreferenceStoreProvider.getInstance(app).putString("target_language", "GERMAN");
        start();
        // Each hover over an empty part of the screen finds no text; the seventh in a row tells the user
        for (int i = 0; i < 7; i++) {
            // Point (150,400) is on blank white, so no text is found.
            hover(150, 400);
            assertEquals(7, transaction.resultCode);
        }
        // This reads only the latest toast, so it passes whichever of the seven hovers raised it.
        assertEquals(app.getString(R.string.imsnow2019_bda_could_not_read_text), ShadowToast.getTextOfLatestToast());
        // With GERMAN as the target, hovering over "house" now reaches the server and gets its
        // error answer.
        hover(60, 253);
        assertEquals(11, transaction.resultCode);
        assertEquals(app.getString(R.string.common_translation_service_show_error), ShadowToast.getTextOfLatestToast());
        // The popup stays hidden after the error, so popupText would return null here.
        assertEquals(View.GONE, controller.get().controller.translationController.resultViews.resultView.getVisibility());
    }

    private void start() {
        // Builds the service with the START action, creates it and delivers one start command
        // (flags 0, startId 1).
        controller = Robolectric.buildService(SeldaLinDictionaryService.class,
                new Intent("com.samsung.android.service.airviewdictionary.START"));
        controller.create().startCommand(0, 1);
        // Advances the looper clock six seconds so that tasks posted at startup, including delayed
        // ones within that span, run before the first hover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** The pen enters and stays at x,y; runs until the transaction it starts has ended. */
    private void hover(int x, int y) throws Exception {
        // The enter and stay events start a transaction, and idle() runs the looper work they
        // posted so that viewStack holds it.
        SpenGestureService.getInstance().hoverEnter();
        SpenGestureService.getInstance().hoverStay(x, y);
        shadowOf(Looper.getMainLooper()).idle();
        // The transaction this hover started is read as viewStack.first().
        transaction = controller.get().controller.viewStack.first();
        // finished may be set by work outside the main looper, so the loop alternates idle() with
        // a 20 ms sleep for up to 30 s of wall time; on timeout it falls through and the
        // assertions fail.
        long deadline = System.currentTimeMillis() + 30000;
        while (!transaction.finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Four more seconds of looper clock let tasks posted with delays after the transaction
        // ends run before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private String popupText(int id) {
        DictionaryResultView popup = controller.get().controller.translationController.resultViews.resultView;
        // A hidden popup yields null instead of leftover text, so assertions against expected text
        // fail plainly.
        return popup.getVisibility() == View.VISIBLE ? ((TextView) popup.findViewById(id)).getText().toString() : null;
    }
}
