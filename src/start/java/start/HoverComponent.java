/*
 * Drives the hover-to-translate steps of a TranslateComponent run: prepare applies the screen and
 * provider options before the service starts, then mode, network, drag and hover act on the
 * running service's controller. Drag and hover each clear the server's last request, play their
 * input and call finish. finish idles the main looper, takes the first controller on the view
 * stack as the step's transaction, waits for it, prints it and saves a window image. last keeps a
 * step from reporting an old transaction again, hovers numbers the saved images, and stop shuts
 * the translation server if one was started.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.content.smartclip.SpenGestureService;
import com.samsung.android.service.airviewdictionary.R;
import com.samsung.android.service.airviewdictionary.widget.DictionaryResultView;
import com.samsung.android.view.SemWindowManager;

import org.robolectric.RuntimeEnvironment;

import app.lang.OcrResult;
import app.seldalin.controller.SeldaLinDictionaryMainController;
import app.text.TextColumn;
import prefs.PreferenceEditor;
import servers.TranslationServers;

/**
 * The hover-to-translate part of {@code ./start translate}: {@code --screen <png>} is the screen
 * the screenshot stand-in hands out, {@code --provider google|baidu} the user's setting before the start
 * (the third-party provider against the stand-in translation server, its data warning already agreed
 * to), {@code --mode word|sentence} taps the toolbar's mode button when needed, and {@code --hover x,y}
 * plays the pen: enter, then stay at (x, y) through the pen gesture service stand-in. Prints the recognised lines, the selected text, the
 * request the server received, the popup's texts and any toast, and saves the window.
 */
final class HoverComponent {
    final Application app = RuntimeEnvironment.getApplication();
    final TranslateComponent translate;
    /**
     * Created by the first --provider and reused afterwards; while it is null the --server options
     * and the request printout do nothing.
     */
    TranslationServers server;
    /**
     * The decoded --screen image, also drawn under the window in save; null when --screen was not
     * given.
     */
    Bitmap screen;
    /**
     * Counts every step that reached a new transaction, drags as well as hovers; the first image
     * is translate-hover.png, the second translate-hover-2.png.
     */
    int hovers;
    /**
     * The transaction reported last; if the view stack's first controller is still this one, the
     * step started nothing.
     */
    SeldaLinDictionaryMainController last;

    HoverComponent(TranslateComponent translate) {
        this.translate = translate;
    }

    /** Applies an option that takes effect before the service starts. */
    void prepare(String option, String value) throws Exception {
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(app);
        switch (option) {
            case "--screen":
                // The whole file is read and decoded; decodeByteArray gives null for bytes that
                // are not an image, which the check below turns into an error.
                byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(value));
                screen = BitmapFactory.decodeByteArray(png, 0, png.length);
                if (screen == null) {
                    throw new IllegalArgumentException("not an image: " + value);
                }
                // The same bitmap goes to SemWindowManager as the screen and is kept in screen for
                // save.
                SemWindowManager.getInstance().setScreen(screen);
                System.out.println("screen: " + value + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
                break;
            case "--provider":
                // A repeated --provider reuses the one server, so its URLs stay the same.
                if (server == null) {
                    server = new TranslationServers();
                }
                // Only "baidu" sets the system property; every other value clears it.
                if (value.equals("baidu")) {
                    System.setProperty("CscFeature_SPen_ConfigDefTranslatorSolution", "Baidu");
                } else {
                    System.clearProperty("CscFeature_SPen_ConfigDefTranslatorSolution");
                }
                // The four preferences are written the same for either value: provider "1", the
                // warning agreed, and both URLs on the local server, so the two values differ only
                // by the property above.
                prefs.putString("translate_provider", "1");
                prefs.putString("data_warning_granted", "true");
                prefs.putString("google_translate_url", server.googleUrl());
                prefs.putString("baidu_translate_url", server.baiduUrl());
                System.out.println("provider: " + value + " (stand-in server on 127.0.0.1)");
                break;
            default:
                throw new IllegalArgumentException("unknown option: " + option);
        }
    }

    /** The user taps the toolbar's mode button when the window is not in the asked mode. */
    void mode(String mode) {
        // A tap while the guide popup is shown only closes it
        for (int taps = 0; taps < 2 && translate.service.controller.translationController.isSentenceMode() != mode.equals("sentence"); taps++) {
            translate.click("mode");
            // Idling after each tap lets its posted work run before the mode is checked again.
            translate.idle();
        }
    }

    /** Plays the user's or the network's part: {@code --network off}, {@code --server down|slow}. */
    void network(String option, String value) {
        // substring(2) drops the leading dashes, so "--server" with "down" prints "> server down".
        System.out.println("> " + option.substring(2) + " " + value);
        if (option.equals("--network")) {
            // --network ignores its value: clearing the active network info leaves the device with
            // no network.
            shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        } else if (server == null) {
            System.out.println("(no stand-in server: --provider starts it)");
        } else if (value.equals("down")) {
            server.stop();
        } else {
            server.delayMillis = 6000;
        }
    }

    /**
     * Drags a corner handle of the selection overlay (top-left, top-right, bottom-left, bottom-right) to
     * x,y and lets go: the area is recognised and translated.
     */
    void drag(String value) throws Exception {
        // value is "corner,x,y", e.g. "top-left,40,120" takes the top-left handle to (40,120); a
        // corner name other than the first three picks the bottom-right handle.
        String[] parts = value.split(",");
        System.out.println("> drag " + value);
        // Cleared first so a printed server request is one this step caused.
        forgetRequest();
        app.ui2.SelectionOverlayController overlay = translate.service.controller.translationController.selectionOverlay;
        View handle = parts[0].equals("top-left") ? overlay.topLeftHandle : parts[0].equals("top-right") ? overlay.topRightHandle
                : parts[0].equals("bottom-left") ? overlay.bottomLeftHandle : overlay.bottomRightHandle;
        // Nothing is dispatched while the overlay container is not visible, and finish is not
        // called.
        if (overlay.container.getVisibility() != View.VISIBLE) {
            System.out.println("(no selection shown)");
            return;
        }
        float x = Float.parseFloat(parts[1]);
        float y = Float.parseFloat(parts[2]);
        long time = android.os.SystemClock.uptimeMillis();
        // Down, move and up share one point and one time, so the handle moves straight to (x, y)
        // and is released there.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP}) {
            handle.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, x, y, 0));
        }
        finish();
    }

    /** The pen enters, then stays at x,y; runs until the transaction ends and prints what is shown. */
    void hover(String point) throws Exception {
        // Parses "x,y" as integers with spaces allowed around each part, e.g. " 120, 300" gives
        // (120,300); a decimal value throws.
        String[] xy = point.split(",");
        int x = Integer.parseInt(xy[0].trim());
        int y = Integer.parseInt(xy[1].trim());
        System.out.println("> hover " + x + "," + y);
        forgetRequest();
        SpenGestureService pen = SpenGestureService.getInstance();
        pen.hoverEnter();
        // Idling between enter and stay lets the enter be handled before the pen stays.
        shadowOf(Looper.getMainLooper()).idle();
        pen.hoverStay(x, y);
        shadowOf(Looper.getMainLooper()).idle();
        finish();
    }

    /** Runs the transaction the step started until it ends, prints what is shown and saves the window. */
    void finish() throws Exception {
        // Idling first runs the work the step posted, so a new transaction can be on the view
        // stack before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        SeldaLinDictionaryMainController transaction = translate.service.controller.viewStack.first();
        // null means no transaction at all; the same object as last means the step started none.
        if (transaction == null || transaction == last) {
            System.out.println("(no translation started here)");
            return;
        }
        last = transaction;
        // Waits up to 60000 ms for the transaction, prints it, then idles again so the UI work
        // posted at its end runs before the window is saved.
        EngineComponent.awaitFinish(transaction, 60000);
        print(transaction);
        translate.idle();
        hovers++;
        save("target/translate-hover" + (hovers > 1 ? "-" + hovers : "") + ".png");
    }

    /** The screen with the window's views over it (the window's own background left out), as the user sees them. */
    void save(String path) throws Exception {
        // The image has the root view's size; the screen is drawn at (0,0) first and the root view
        // over it.
        View root = translate.service.controller.translationController.rootView;
        // createBitmap needs a width and height above zero, so save needs a window that has been
        // laid out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(shot);
        if (screen != null) {
            canvas.drawBitmap(screen, 0, 0, null);
        }
        root.draw(canvas);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window image: " + path);
    }

    /**
     * Prints only what exists: the recognised lines when an OcrResult with a page is present, the
     * highlight when set, the server's last request, then the popup's texts or, when it is hidden,
     * the transaction's result code.
     */
    void print(SeldaLinDictionaryMainController transaction) {
        OcrResult recognised = transaction.sourceInfo;
        if (recognised != null && recognised.page != null) {
            StringBuilder lines = new StringBuilder();
            for (Object line : recognised.page.children) {
                // Each page child is cast to TextColumn and its getTextRange(0, -1) text trimmed
                // and bracketed, giving e.g. " [Hello] [World]".
                lines.append(" [").append(((TextColumn) line).getTextRange(0, -1).trim()).append(']');
            }
            System.out.println("recognised:" + lines);
        }
        if (transaction.highlightInfo != null) {
            // Newlines are escaped as \n so the selection stays on one output line.
            System.out.println("selected: \"" + transaction.highlightInfo.text.replace("\n", "\\n") + "\" at " + transaction.highlightInfo.getBound());
        }
        if (server != null && server.lastRequest != null) {
            System.out.println("server received: " + server.lastRequest);
        }
        DictionaryResultView popup = translate.service.controller.translationController.resultViews.resultView;
        if (popup.getVisibility() == View.VISIBLE) {
            System.out.println("popup: \"" + ((TextView) popup.findViewById(R.id.request_text)).getText().toString().replace("\n", "\\n")
                    + "\" -> \"" + ((TextView) popup.findViewById(R.id.result_text)).getText() + "\"");
            // The footnote's lines are joined with " | " on one output line.
            if (popup.findViewById(R.id.footnote_view).getVisibility() == View.VISIBLE) {
                System.out.println("footnote: " + ((TextView) popup.findViewById(R.id.footnote_text)).getText().toString().replace("\n", " | "));
            }
        } else {
            System.out.println("popup: not shown (result code " + transaction.resultCode + ")");
        }
    }

    /**
     * Clears lastRequest so a request left from an earlier step is not printed as this step's.
     */
    void forgetRequest() {
        if (server != null) {
            server.lastRequest = null;
        }
    }

    void stop() {
        if (server != null) {
            server.stop();
        }
    }
}
