/*
 * Exercises the translate result popup inside a running dictionary service. setUp points both
 * exchange URLs at the local RateServers and clears the exchange and unit singletons. start()
 * builds the service for one country and waits for any rate fetch. show() fills the result model
 * and calls showResult with the quantities extracted from the text. The tests read the popup's
 * footnote, badge and icon views, the request log kept by the servers, and the saved
 * exchange_time. Every start that must reload rates for a new country first nulls
 * ExchangeHelper.instance; otherwise getInstance would hand back the earlier country's rate
 * source.
 */
package com.samsung.android.service.airviewdictionary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.service.airviewdictionary.R;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Locale;

import app.exchange.ExchangeHelper;
import app.exchange2.ExchangeVendor;
import app.locale.LanguageId;
import app.ui2.LanguageController;
import app.unitconverter.UnitManager;
import prefs.PreferenceEditor;
import rates.RateHolder;
import servers.RateServers;

/**
 * The result popup of the translate window: the unit and currency footnote for the
 * device's country with rates from the stand-in rate servers, and the popup's icons.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultPopupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Local rate servers; their request log records one line per fetch, and they are stopped after
     * each test.
     */
    private RateServers servers;
    private ServiceController<SeldaLinDictionaryService> controller;
    private SeldaLinDictionaryService service;
    private DictionaryResultView popup;

    @Before
    public void setUp() throws Exception {
        servers = new RateServers();
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(app);
        prefs.putString("oanda_exchange_url", servers.oandaUrl());
        prefs.putString("hexun_exchange_url", servers.hexunUrl());
        // These are static singletons. Nulling them makes the next getInstance build a fresh
        // object that reads the URLs saved just above.
        ExchangeHelper.instance = null;
        UnitManager.unitInstance = null;
        UnitManager.currencyInstance = null;
        Settings.System.putInt(app.getContentResolver(), "pen_hovering", 1);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Starts the translate service on a device in the country; its start loads or fetches the rates. */
    private void start(String country) throws Exception {
        // Both the JVM default locale and the resource qualifiers are set, so Java-side and
        // resource-side lookups agree on the country.
        Locale.setDefault(new Locale("en", country));
        RuntimeEnvironment.setQualifiers("en-r" + country);
        // The previous service is destroyed first, so only the newest instance owns the popup
        // taken below.
        if (controller != null) {
            controller.destroy();
        }
        controller = Robolectric.buildService(SeldaLinDictionaryService.class,
                new Intent("com.samsung.android.service.airviewdictionary.START")).create().startCommand(0, 1);
        service = controller.get();
        idle();
        Object source = ExchangeHelper.getInstance(app).source;
        // Polls up to 100 times at 50 ms, about five seconds, until the rate source's fetch task
        // clears. The source is a RateHolder or an ExchangeVendor depending on the country, and
        // each has its own fetchTask field. The main looper is idled between sleeps so that
        // completion work posted to the main thread can run.
        for (int i = 0; i < 100 && (source instanceof RateHolder ? ((RateHolder) source).fetchTask != null
                : ((ExchangeVendor) source).fetchTask != null); i++) {
            Thread.sleep(50);
            idle();
        }
        // The popup is taken after the wait, from the service's own translation controller.
        popup = service.controller.translationController.resultViews.resultView;
    }

    /** What the transaction does with a translated text: its quantities, the view model, the popup. */
    private Rect show(String text, String result, LanguageId source, LanguageId target) {
        LanguageController ui = service.controller.translationController;
        // The model fields are filled the way a real translation would fill them. detectedText
        // joins the query and the result with a newline, and that joined string is what the copy
        // icon later puts on the clipboard.
        ui.resultModel.query = text;
        ui.resultModel.sourceLanguage = source;
        ui.resultModel.targetLanguage = target;
        ui.resultModel.detectedText = text + "\n" + result;
        // The anchor rect is the same in every call; the extracted quantities depend on the source
        // language and the current unit manager.
        Rect shown = popup.showResult(text, result, new Rect(60, 380, 200, 404), source, target,
                UnitManager.getUnitInstance(service).extractQuantities(text, source));
        idle();
        return shown;
    }

    private String footnote() {
        // Returns null when the footnote view is hidden, so assertNull(footnote()) means no
        // footnote was shown.
        return popup.findViewById(R.id.footnote_view).getVisibility() == View.VISIBLE
                ? ((TextView) popup.findViewById(R.id.footnote_text)).getText().toString() : null;
    }

    private boolean shown(int id) {
        return popup.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void idle() {
        // Advances the clock one second on each call, so delayed posts such as animations finish
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void quantityIsConvertedForTheDeviceCountry() throws Exception {
        start("US");
        assertNotNull(show("5 km", "5 km", LanguageId.SCS_EN, LanguageId.SCS_ES));
        // 5 km at about 0.6214 mi per km is 3.107 mi, shown rounded to two decimals as 3.11.
        assertEquals("5.0 km = 3.11 mi", footnote());
        assertFalse(shown(R.id.oanda_badge));
        // Germany shows kilometres as they are: no footnote
        UnitManager.currencyInstance = null;
        RuntimeEnvironment.setQualifiers("en-rDE");
        show("5 km", "5 km", LanguageId.SCS_EN, LanguageId.SCS_ES);
        assertNull(footnote());
    }

    @Test
    public void currencyTakesTheRateOfTheCountrysVendor() throws Exception {
        start("US");
        show("20 EUR for 5 km", "20 EUR por 5 km", LanguageId.SCS_EN, LanguageId.SCS_ES);
        // Currency lines come before unit lines. 20 EUR giving 21.72 USD means the rate served for
        // this country is 1.086.
        assertEquals("20.0 EUR = 21.72 USD\n5.0 km = 3.11 mi", footnote());
        assertTrue(shown(R.id.oanda_badge));
        // In China the rates come from the Hexun list, without the OANDA badge
        ExchangeHelper.instance = null;
        UnitManager.currencyInstance = null;
        // The new country gets a different vendor, which fetches its own list from the second
        // server URL.
        start("CN");
        show("10 USD", "10 USD", LanguageId.SCS_EN, LanguageId.SCS_ZH);
        assertEquals("10.0 USD = 72.32 CNY", footnote());
        assertFalse(shown(R.id.oanda_badge));
        // Two request lines in total: one fetch for each start.
        assertEquals(2, servers.requests.toString().split("\n").length);
    }

    @Test
    public void savedRatesAreUsedUntilExchangeTime() throws Exception {
        start("US");
        // The first start found no saved rates, so it fetched them, and the server answered with
        // status 200.
        assertTrue(servers.requests.toString().contains("-> 200"));
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(app);
        // The next start reads the saved rates and fetches nothing
        servers.requests.setLength(0);
        ExchangeHelper.instance = null;
        start("US");
        show("20 EUR", "20 EUR", LanguageId.SCS_EN, LanguageId.SCS_ES);
        assertEquals("20.0 EUR = 21.72 USD", footnote());
        // An empty log proves the second start read the saved rates without fetching.
        assertEquals("", servers.requests.toString());
        // Once exchange_time has passed, the rates are fetched again
        prefs.putString("exchange_time", String.valueOf(System.currentTimeMillis() - 1000));
        ExchangeHelper.instance = null;
        start("US");
        assertEquals(1, servers.requests.toString().split("\n").length);
        // A successful fetch stores a new exchange_time that lies in the future.
        assertTrue(Long.parseLong(prefs.getString("exchange_time", "0")) > System.currentTimeMillis());
        // A fetch that gets no rates keeps the saved ones, and exchange_time stays passed
        prefs.putString("oanda_exchange_url", "http://127.0.0.1:9/");
        prefs.putString("exchange_time", String.valueOf(System.currentTimeMillis() - 1000));
        // The US source is a RateHolder, so its fetchTask can be polled directly.
        RateHolder holder = (RateHolder) ExchangeHelper.getInstance(app).source;
        // This first show finds the rates stale and starts a background fetch; the loop below
        // waits for that fetch to end.
        show("20 EUR", "20 EUR", LanguageId.SCS_EN, LanguageId.SCS_ES);
        for (int i = 0; i < 100 && holder.fetchTask != null; i++) {
            Thread.sleep(50);
            idle();
        }
        show("20 EUR", "20 EUR", LanguageId.SCS_EN, LanguageId.SCS_ES);
        // The footnote still uses the earlier rate, and because exchange_time was not moved
        // forward, the next use will try to fetch again.
        assertEquals("20.0 EUR = 21.72 USD", footnote());
        assertTrue(Long.parseLong(prefs.getString("exchange_time", "0")) < System.currentTimeMillis());
    }

    @Test
    public void iconsSpeakCopyAndOpenTheDetailedView() throws Exception {
        // Registers English as available in the shadow TTS engine, so the engine accepts the
        // language set for the spoken text.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        start("US");
        TextToSpeech tts = service.controller.translationController.ttsManager.tts;
        // The shadow engine does not report initialisation by itself, so the success callback is
        // invoked by hand before the icon is checked.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        show("It is 20 EUR", "Son 20 EUR", LanguageId.SCS_EN, LanguageId.SCS_ES);
        assertTrue(shown(R.id.tts_icon));
        popup.findViewById(R.id.tts_icon).performClick();
        assertEquals("It is 20 EUR", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.ENGLISH, shadowOf(tts).getCurrentLanguage());

        popup.findViewById(R.id.copy_icon).performClick();
        idle();
        // The clipboard holds the query and the result joined by a newline, the same text as
        // detectedText.
        assertEquals("It is 20 EUR\nSon 20 EUR",
                app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also dismisses the popup.
        assertNotEquals(View.VISIBLE, popup.getVisibility());

        // On-device provider: the text is handed to the interpreter
        show("It is 20 EUR", "Son 20 EUR", LanguageId.SCS_EN, LanguageId.SCS_ES);
        popup.findViewById(R.id.result_text).performClick();
        Intent handOff = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonTranslateDummyActivity.class.getName(), handOff.getComponent().getClassName());
        assertEquals("It is 20 EUR", handOff.getStringExtra("content"));
        // The SCS language ids reach the interpreter as two-letter codes.
        assertEquals("en", handOff.getStringExtra("source_language_code"));
        assertEquals("es", handOff.getStringExtra("target_language_code"));

        // Web provider: the translator's page opens in the web panel
        PreferenceEditor.PreferenceStoreProvider.getInstance(app).putString("translate_provider", "1");
        start("US");
        show("It is 20 EUR", "Son 20 EUR", LanguageId.ENGLISH, LanguageId.SPANISH);
        popup.findViewById(R.id.request_text).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewDummyActivity.class.getName(), web.getComponent().getClassName());
        // The page URL is built from the two language codes and the query text as written, spaces
        // included.
        assertEquals("https://translate.google.com/#en/es/It is 20 EUR", web.getStringExtra("URL"));
        assertEquals("Google Translate", web.getStringExtra("browserTitle"));
    }

    @Test
    public void touchOutsideDismissesThePopup() throws Exception {
        start("US");
        show("5 km", "5 km", LanguageId.SCS_EN, LanguageId.SCS_ES);
        long now = SystemClock.uptimeMillis();
        // A touch on the popup itself leaves it visible.
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        assertEquals(View.VISIBLE, popup.getVisibility());
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle();
        // After ACTION_OUTSIDE and one idle second, the popup is invisible and its out-animator
        // reference has been cleared.
        assertEquals(View.INVISIBLE, popup.getVisibility());
        assertNull(popup.mOutAnimator);
    }
}
