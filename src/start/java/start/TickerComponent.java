/*
 * Starts the link-preview ticker service as another app would, against a page served by a local
 * PageServer, and reports what it shows. Options come in pairs and set the URL, the link's
 * rectangle, the close gesture, the served directory and the port. The host is then set to a
 * phone-sized screen with a connected Wi-Fi network and synchronous AsyncTasks. The service is
 * created and started with an intent carrying the URL and rectangle, and 300 ms of main-looper
 * time are run. The toast, or the preview's texts, image size and window place, are then printed
 * and the window saved. An optional second step closes it and reports whether the window and
 * service survived.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.service.hermes.HermesTickerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * {@code ./start ticker [--url URL|/PATH] [--rect l,t,r,b] [--close back|outside|broadcast|dismiss]
 * [--serve DIR] [--port N]}: a link-preview ticker started as another app would start it, on
 * a page of the local page server; prints the preview (or the toast), the window's place, saves
 * target/ticker.png, and with --close closes it the user's way.
 */
final class TickerComponent {
    static void run(String[] input) throws Exception {
        String url = "/page.html";
        String close = null;
        String serve = PageServer.PAGES.getPath();
        int port = 0;
        // The default link rectangle, in screen pixels, used when --rect is absent.
        Rect rect = new Rect(100, 600, 260, 630);
        for (int i = 0; i + 1 < input.length; i += 2) {
            switch (input[i]) {
                case "--url": url = input[i + 1]; break;
                // "100,600,260,630" becomes "100 600 260 630", the space-separated form
                // Rect.unflattenFromString parses as left, top, right and bottom.
                case "--rect": rect = Rect.unflattenFromString(input[i + 1].replace(',', ' ')); break;
                case "--close": close = input[i + 1]; break;
                case "--serve": serve = input[i + 1]; break;
                case "--port": port = Integer.parseInt(input[i + 1]); break;
                // An option without a following value is never read, because the loop only takes
                // complete pairs.
                default: throw new IllegalArgumentException("unknown option: " + input[i]);
            }
        }
        // The host: a phone-sized screen with Wi-Fi connected; the download runs as soon as it is queued.
        RuntimeEnvironment.setQualifiers("w411dp-h891dp");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The executor runs each task on the calling thread at execute time, so the page download
        // finishes inside the start command.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try (PageServer server = new PageServer(new File(serve), port)) {
            // A value starting with "/" is a path on the local server; any other value is used as
            // a full URL.
            if (url.startsWith("/")) {
                url = server.url(url);
            }
            System.out.println("link: " + url + " at " + rect.toShortString());
            ServiceController<HermesTickerService> controller = Robolectric.buildService(HermesTickerService.class, startIntent(url, rect, false));
            // Flags 0 and start id 1 stand for the first start the system would deliver.
            HermesTickerService service = controller.create().startCommand(0, 1).get();
            // Advances the main looper's clock by 300 ms, running every message posted within that
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            View decor = service.getWindow().getDecorView();
            WindowManager.LayoutParams params = service.getWindow().getAttributes();
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // The preview is read only when the window is attached and the view with the first id
            // is visible; otherwise the else branch says whether a window exists at all.
            if (decor.isAttachedToWindow() && decor.findViewById(2131296942).getVisibility() == View.VISIBLE) {
                printText("title", decor.findViewById(2131296560));
                printText("description", decor.findViewById(2131296557));
                ImageView image = decor.findViewById(2131296558);
                Drawable drawable = image.getDrawable();
                // A hidden image or an empty one prints "none"; otherwise the cast expects a
                // BitmapDrawable and prints its bitmap's size.
                System.out.println("image: " + (image.getVisibility() != View.VISIBLE || drawable == null ? "none"
                        : ((BitmapDrawable) drawable).getBitmap().getWidth() + "x" + ((BitmapDrawable) drawable).getBitmap().getHeight()));
                System.out.println("window: x=" + params.x + " y=" + params.y + " " + params.width + "x" + params.height
                        + (params.y + params.height <= rect.top ? " (above the link)" : " (below the link)"));
                savePng(decor, params.width, params.height);
            } else {
                System.out.println("window: " + (decor.isAttachedToWindow() ? "no preview shown" : "not shown"));
            }
            if (close != null) {
                switch (close) {
                    // Only the key-down event is sent.
                    case "back": decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); break;
                    case "outside": decor.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_OUTSIDE, 0, 0, 0)); break;
                    case "broadcast": app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); break;
                    // A second start command with id 2 and the dismiss extra set, as a repeated
                    // start from the caller would arrive.
                    case "dismiss": controller.withIntent(startIntent(url, rect, true)).startCommand(0, 2); break;
                    default: throw new IllegalArgumentException("unknown close: " + close);
                }
                // Runs whatever the close posted before the window and service state are read.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("closed by " + close + ": window " + (decor.isAttachedToWindow() ? "still shown" : "removed")
                        + ", service " + (shadowOf(service).isStoppedBySelf() ? "stopped" : "still running"));
            }
            // Plays the system's onDestroy only when the service called stopSelf.
            if (shadowOf(service).isStoppedBySelf()) {
                controller.destroy();
            }
        }
    }

    /**
     * The three extras are the service's whole input: the URL in "contents", the link's rectangle
     * in "position" and the close request in "dismiss".
     */
    static Intent startIntent(String url, Rect rect, boolean dismiss) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), HermesTickerService.class.getName())
                .putExtra("contents", url).putExtra("position", rect).putExtra("dismiss", dismiss);
    }

    private static void printText(String name, TextView view) {
        System.out.println(name + ": " + (view.getVisibility() == View.VISIBLE ? view.getText() : "(hidden)"));
    }

    /**
     * The window's own width and height from its layout params are applied exactly before drawing,
     * so the PNG matches the window's size.
     */
    private static void savePng(View decor, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        decor.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/ticker.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
