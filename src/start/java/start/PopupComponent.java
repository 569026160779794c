/*
 * Shows the result popup on its own: starts the rate servers and points the rate preferences at
 * them, reads the options, sets the device's locale and TTS voices, starts
 * SeldaLinDictionaryService and waits while its rates are fetched. It then finds the quantities
 * with UnitManager, fills the result model and calls showResult, prints and saves the popup, and
 * replays each --click in input order. The click handlers share popup and opened, so share,
 * browser and close act only on a web panel that an earlier detail or oanda click opened. run
 * stops the rate servers whether play returns or throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.service.airviewdictionary.R;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import com.samsung.android.service.airviewdictionary.widget.CommonTranslateDummyActivity;
import com.samsung.android.service.airviewdictionary.widget.DictionaryResultView;
import com.samsung.android.service.airviewdictionary.widget.WebViewDummyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

import app.exchange.ExchangeHelper;
import app.exchange2.ExchangeVendor;
import app.locale.LanguageId;
import app.ui2.LanguageController;
import app.unitconverter.UnitManager;
import prefs.PreferenceEditor;
import rates.RateHolder;
import seldalin.SeldaLinUtils;
import servers.RateServers;
import units.Quantity;
import units.QuantityList;

/**
 * {@code ./start popup --text "5 km" [--result "5 km"] [--country US] [--from ENGLISH] [--to SPANISH]
 * [--rect l,t,r,b] [--pref name=value, e.g. translate_provider=1] [--click speak|copy|detail|oanda|share|browser|close|outside]}: the
 * result popup. Starts the translate overlay service as the system would, with the
 * device in the country's locale and the exchange-rate settings pointing at the stand-in rate
 * servers (the service's start loads the saved rates or fetches them), finds the quantities of the
 * text with the app's UnitManager as the transaction does, and shows the app's popup through
 * DictionaryResultView.showResult over the screen rect of the text. Prints the popup's texts and
 * footnote, saves target/popup.png, then plays each click in order and prints what follows (the
 * spoken text, the clipboard, the activity started and its extras).
 */
final class PopupComponent {
    final Application app = RuntimeEnvironment.getApplication();
    SeldaLinDictionaryService service;
    /**
     * The service's result view, set in play before any click runs.
     */
    DictionaryResultView popup;
    /**
     * The activity the last detail or oanda click built; later clicks check whether it is the web
     * panel.
     */
    ActivityController<? extends Activity> opened;

    static void run(String[] input) throws Exception {
        // With START_LOG set in the environment, Robolectric's log output goes to stderr.
        if (System.getenv("START_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.err;
        RateServers servers = new RateServers();
        try {
            new PopupComponent().play(input, servers);
        } finally {
            servers.stop();
        }
    }

    void play(String[] input, RateServers servers) throws Exception {
        String text = "5 km";
        String result = null;
        String country = "US";
        LanguageId source = null;
        LanguageId target = null;
        // The text's screen rect when --rect is not given: left 60, top 380, right 200, bottom
        // 404.
        Rect rect = new Rect(60, 380, 200, 404);
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(app);
        // The rate URLs are set before the service starts, because its start loads or fetches the
        // rates.
        prefs.putString("oanda_exchange_url", servers.oandaUrl());
        prefs.putString("hexun_exchange_url", servers.hexunUrl());
        // Options are read in pairs, so each needs a value and a trailing option without one is
        // dropped; --click is only checked here and replayed after the popup is shown.
        for (int i = 0; i + 1 < input.length; i += 2) {
            String value = input[i + 1];
            switch (input[i]) {
                case "--text": text = value; break;
                case "--result": result = value; break;
                case "--country": country = value; break;
                // LanguageId.valueOf throws for a name that is not one of its constants.
                case "--from": source = LanguageId.valueOf(value); break;
                case "--to": target = LanguageId.valueOf(value); break;
                // Commas become spaces for unflattenFromString, e.g. "10,20,110,44" gives left 10,
                // top 20, right 110, bottom 44.
                case "--rect": rect = Rect.unflattenFromString(value.replace(",", " ")); break;
                case "--pref":
                    // The limit of 2 keeps later "=" signs in the value, so "a=b=c" sets a to
                    // "b=c"; a value with no "=" throws.
                    String[] nameValue = value.split("=", 2);
                    prefs.putString(nameValue[0], nameValue[1]);
                    System.out.println("preference " + nameValue[0] + " = " + nameValue[1]);
                    break;
                case "--click": break;
                default: throw new IllegalArgumentException("unknown option: " + input[i]);
            }
        }
        result = result != null ? result : text;
        // English to Spanish in the provider's language table
        boolean scs = SeldaLinUtils.isScsMode(app);
        // In SCS mode the defaults become SCS_EN and SCS_ES; --from and --to override them either
        // way.
        source = source != null ? source : scs ? LanguageId.SCS_EN : LanguageId.ENGLISH;
        target = target != null ? target : scs ? LanguageId.SCS_ES : LanguageId.SPANISH;
        // The device: its country's locale, online, with the host's TTS voices for the app's languages
        Locale.setDefault(new Locale("en", country));
        // The qualifiers follow the same country, e.g. "US" gives "en-rUS".
        RuntimeEnvironment.setQualifiers("en-r" + country);
        for (String tag : new String[] {"en", "en-US", "es", "es-ES", "zh", "zh-CN", "ko", "ko-KR"}) {
            ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag(tag));
        }
        Settings.System.putInt(app.getContentResolver(), "pen_hovering", 1);
        Settings.System.putInt(app.getContentResolver(), "air_button_onoff", 1);
        // Started with the TranslateComponent.START intent; startCommand passes flags 0 and start
        // id 1.
        service = Robolectric.buildService(SeldaLinDictionaryService.class, new Intent(TranslateComponent.START))
                .create().startCommand(0, 1).get();
        idle();
        // Polls at most 100 times, 100 ms apart, so about 10 s, while the rate source still holds
        // a fetchTask.
        Object rateSource = ExchangeHelper.getInstance(app).source;
        for (int waited = 0; waited < 100 && fetching(rateSource); waited++) {
            Thread.sleep(100);
            idle();
        }
        // A RateHolder source is reported under one name and any other source under the other.
        System.out.println("device country: " + country + " (" + UnitManager.getCurrencyInstance(app).getCountryId() + ")"
                + ", rate source: " + (rateSource instanceof RateHolder ? "OANDA" : "Hexun"));
        // An empty request log means no fetch was made; otherwise each logged line is indented
        // under the label.
        System.out.print(servers.requests.length() == 0 ? "rate server: no request (saved rates used)\n"
                : "rate server: " + servers.requests.toString().replace("\n", "\n             ").trim() + "\n");
        System.out.println("exchange_time: " + prefs.getString("exchange_time", null));

        // The TTS engine is bound and ready
        TextToSpeech engine = service.controller.translationController.ttsManager.tts;
        // The init listener is called by hand with SUCCESS, so the TTS manager has a ready engine
        // before any speak click.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // As the transaction does: the quantities of the selected text, the view model's texts, the popup
        LanguageController ui = service.controller.translationController;
        popup = ui.resultViews.resultView;
        // Quantities are found in the raw text for the source language; unitRange indices point
        // into text, as the printout shows.
        QuantityList quantities = UnitManager.getUnitInstance(service).extractQuantities(text, source);
        for (Quantity quantity : quantities) {
            System.out.println("quantity: " + quantity.value + " " + quantity.unit + " \""
                    + text.substring(quantity.unitRange.start, quantity.unitRange.end) + "\"");
        }
        // The model is filled as the transaction would; detectedText joins query and result with a
        // newline, e.g. "5 km\n5 km".
        ui.resultModel.query = text.trim();
        ui.resultModel.sourceLanguage = source;
        ui.resultModel.targetLanguage = target;
        ui.resultModel.detectedText = text.trim() + "\n" + result.trim();
        // showResult gives the popup's rect, or null when it does not show it; then nothing is
        // saved and no click runs.
        Rect shown = popup.showResult(text, result, rect, source, target, quantities);
        idle();
        if (shown == null) {
            System.out.println("popup: not shown");
            return;
        }
        System.out.println("popup at " + shown.toShortString() + " for text at " + rect.toShortString());
        printPopup();
        save(service.getWindow().getDecorView(), "popup");
        // Broadcasts from start-up and showing are dropped so the click steps print only their
        // own.
        shadowOf(app).clearBroadcastIntents();
        // A second pass over the pairs plays the clicks in the order given.
        for (int i = 0; i + 1 < input.length; i += 2) {
            if (input[i].equals("--click")) {
                click(input[i + 1]);
            }
        }
        service.stopSelf();
    }

    static boolean fetching(Object rateSource) {
        // A source that is not a RateHolder is cast to ExchangeVendor; a non-null fetchTask on
        // either counts as a fetch still running.
        return rateSource instanceof RateHolder ? ((RateHolder) rateSource).fetchTask != null
                : ((ExchangeVendor) rateSource).fetchTask != null;
    }

    void printPopup() {
        System.out.println("  request: " + ((TextView) popup.findViewById(R.id.request_text)).getText());
        System.out.println("  result: " + ((TextView) popup.findViewById(R.id.result_text)).getText());
        View footnote = popup.findViewById(R.id.footnote_view);
        System.out.println("  footnote: " + (footnote.getVisibility() == View.VISIBLE
                ? ((TextView) popup.findViewById(R.id.footnote_text)).getText().toString().replace("\n", " | ") : "(none)")
                + (popup.findViewById(R.id.oanda_badge).getVisibility() == View.VISIBLE ? "   [OANDA]" : ""));
        System.out.println("  icons: speak " + shownOrNot(R.id.tts_icon) + ", copy " + shownOrNot(R.id.copy_icon));
    }

    /**
     * Reports the visibility of the popup's view with this id.
     */
    String shownOrNot(int id) {
        return popup.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    void click(String what) throws Exception {
        System.out.println("> click " + what);
        switch (what) {
            case "speak":
                popup.findViewById(R.id.tts_icon).performClick();
                idle();
                // The spoken text and language are the shadow's last recorded ones, so "(nothing)"
                // is printed only while nothing has been spoken.
                TextToSpeech tts = service.controller.translationController.ttsManager.tts;
                ShadowTextToSpeech shadow = shadowOf(tts);
                System.out.println("spoken: " + (shadow.getLastSpokenText() == null ? "(nothing)"
                        : "\"" + shadow.getLastSpokenText() + "\" in " + shadow.getCurrentLanguage()));
                break;
            case "copy":
                popup.findViewById(R.id.copy_icon).performClick();
                idle();
                ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
                // Only the first item of the primary clip is printed, newlines escaped; with no
                // clip the quotes are empty.
                System.out.println("clipboard: \"" + (clipboard.hasPrimaryClip()
                        ? clipboard.getPrimaryClip().getItemAt(0).getText().toString().replace("\n", "\\n") : "") + "\"");
                printPopupState();
                break;
            case "detail":
            case "oanda":
                // The request text opens the detailed view, the rate badge the rate source's page
                popup.findViewById(what.equals("detail") ? R.id.request_text : R.id.oanda_badge).performClick();
                idle();
                printPopupState();
                // getNextStartedActivity removes the intent it returns, so each started activity
                // is printed once.
                Intent started = shadowOf(app).getNextStartedActivity();
                printIntent("activity started", started);
                // A WebViewDummyActivity intent is built into that activity to show its title and
                // loaded page; any other started intent is built into
                // CommonTranslateDummyActivity, whose own for-result start is printed.
                if (started != null && WebViewDummyActivity.class.getName().equals(started.getComponent().getClassName())) {
                    opened = Robolectric.buildActivity(WebViewDummyActivity.class, started).setup();
                    idle();
                    WebViewDummyActivity web = (WebViewDummyActivity) opened.get();
                    System.out.println("web panel: title \"" + ((TextView) web.findViewById(R.id.webview_title)).getText()
                            + "\", page " + shadowOf(web.webView).getLastLoadedUrl());
                    save(web.getWindow().getDecorView(), "popup-webview");
                } else if (started != null) {
                    opened = Robolectric.buildActivity(CommonTranslateDummyActivity.class, started).setup();
                    idle();
                    printIntent("hand-off (for result)", shadowOf(opened.get()).getNextStartedActivityForResult().intent);
                }
                break;
            case "share":
            case "browser":
            case "close":
                // These clicks need the web panel a detail or oanda click opened earlier; without
                // it they print a note and return.
                if (opened == null || !(opened.get() instanceof WebViewDummyActivity)) {
                    System.out.println("(no web panel open)");
                    return;
                }
                WebViewDummyActivity web = (WebViewDummyActivity) opened.get();
                if (what.equals("share")) {
                    web.findViewById(R.id.webview_share).performClick();
                } else if (what.equals("browser")) {
                    web.findViewById(R.id.webview_more).performClick();
                    // The overflow button is clicked, then the open-in-browser item is run through
                    // the popup menu directly.
                    web.popupMenu.getMenu().performIdentifierAction(R.id.open_in_browser, 0);
                } else {
                    web.findViewById(R.id.webview_close).performClick();
                }
                idle();
                printIntent("activity started", shadowOf(app).getNextStartedActivity());
                for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                    System.out.println("broadcast: " + sent.getAction());
                }
                // Cleared so the next click prints only its own broadcasts.
                shadowOf(app).clearBroadcastIntents();
                System.out.println("web panel " + (web.isFinishing() ? "closed" : "open"));
                break;
            case "outside":
                long now = SystemClock.uptimeMillis();
                // An ACTION_OUTSIDE event at (0,0) stands for a touch outside the popup.
                MotionEvent outside = MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
                popup.dispatchTouchEvent(outside);
                idle();
                printPopupState();
                break;
            default:
                throw new IllegalArgumentException("unknown click: " + what);
        }
    }

    void printPopupState() {
        System.out.println("popup: " + (popup.getVisibility() == View.VISIBLE ? "shown" : "dismissed"));
    }

    static void printIntent(String label, Intent intent) {
        // Prints the action, short component, data and flags in hex, then each extra on its own
        // line; an extra that is itself an Intent is printed the same way with its key as label,
        // and its extras keep the same two-space indent.
        if (intent == null) {
            System.out.println(label + ": none");
            return;
        }
        System.out.println(label + ": " + intent.getAction() + " "
                + (intent.getComponent() != null ? intent.getComponent().flattenToShortString() : "")
                + (intent.getData() != null ? " " + intent.getData() : "") + " flags=0x" + Integer.toHexString(intent.getFlags()));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Intent) {
                    printIntent("  " + key, (Intent) value);
                } else {
                    System.out.println("  " + key + " = " + value);
                }
            }
        }
    }

    static void idle() {
        // Runs the main looper's work due within the next second of looper time, so posts delayed
        // under a second also run on each call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void save(View view, String name) throws Exception {
        // Width and height are at least 1, so a view not yet laid out still gives a 1×1 image
        // rather than failing createBitmap; the file is target/NAME.png.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window image: " + file.getPath());
    }
}
