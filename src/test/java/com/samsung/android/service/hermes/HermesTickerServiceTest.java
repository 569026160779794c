/*
 * Runs the link-preview ticker service against a local PageServer. setUp reports a connected Wi-Fi
 * network and makes AsyncTask work run inline. start() builds the service with a URL and the
 * link's on-screen rect, then idles 300 ms, and the tests read views from the decor view of the
 * service's window. The Config qualifiers give a screen 411 wide and 891 tall, which the placement
 * checks rely on. Views are looked up by raw resource ids, and the same id means the same view in
 * every test.
 */
package com.samsung.android.service.hermes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.PageServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HermesTickerServiceTest {
    private PageServer server;
    private ServiceController<HermesTickerService> controller;

    @Before
    public void setUp() throws Exception {
        server = new PageServer(PageServer.PAGES, 0);
        // A connected Wi-Fi network is reported through the shadow connectivity manager, so any
        // connectivity check made by the service sees a network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Runnable::run executes each AsyncTask body on the calling thread at once, so the
        // download finishes inside startCommand.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Intent intent(String url, Rect rect, boolean dismiss) {
        // The service reads all three extras; a true dismiss asks it to close instead of showing a
        // preview.
        return new Intent().putExtra("contents", url).putExtra("position", rect).putExtra("dismiss", dismiss);
    }

    private View start(String url, Rect rect) {
        controller = Robolectric.buildService(HermesTickerService.class, intent(url, rect, false));
        controller.create().startCommand(0, 1);
        // 300 ms of idling lets posted and delayed window updates finish before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller.get().getWindow().getDecorView();
    }

    private static String text(View decor, int id) {
        return ((TextView) decor.findViewById(id)).getText().toString();
    }

    @Test
    public void linkPreviewShowsTitleDescriptionAndImageAboveOrBelowTheLink() {
        View decor = start(server.url("/page.html"), new Rect(100, 600, 260, 630));

        assertEquals(View.VISIBLE, decor.findViewById(2131296942).getVisibility());
        assertEquals("Tide tables for Harbour Point", text(decor, 2131296560));
        assertEquals("High and low water times for the week, with sunrise and sunset.", text(decor, 2131296557));
        assertNotNull(((ImageView) decor.findViewById(2131296558)).getDrawable());
        WindowManager.LayoutParams params = controller.get().getWindow().getAttributes();
        // The link sits low on the screen, so the window is placed above it: its bottom edge, y
        // plus height, equals the rect's top of 600.
        assertEquals(600, params.y + params.height);
        // Placed above, the window keeps a 16 px margin from the left edge.
        assertEquals(16, params.x);

        // Near the top of the screen, the preview goes below the link.
        decor = start(server.url("/social.html"), new Rect(300, 40, 380, 70));
        assertEquals("Harbour museum", text(decor, 2131296560));
        assertEquals("Opening hours and prices of the harbour museum.", text(decor, 2131296557));
        params = controller.get().getWindow().getAttributes();
        // With the link near the top, the window starts at the link's bottom, 70.
        assertEquals(70, params.y);
        // This link lies toward the right, so the window is aligned 16 px from the right edge of
        // the 411-wide screen.
        assertEquals(411 - params.width - 16, params.x);
    }

    @Test
    public void httpAndMetaRefreshRedirectsAreFollowed() {
        // The page reaches the final preview only after an HTTP redirect followed by a meta
        // refresh, so seeing the same title and image proves both were followed.
        View decor = start(server.url("/go/refresh.html"), new Rect(100, 600, 260, 630));

        assertEquals("Tide tables for Harbour Point", text(decor, 2131296560));
        assertNotNull(((ImageView) decor.findViewById(2131296558)).getDrawable());
    }

    @Test
    public void pageWithoutMetaShowsNothingToPreviewToast() {
        View decor = start(server.url("/plain.html"), new Rect(100, 600, 260, 630));

        assertEquals("Nothing to preview on this page.", ShadowToast.getTextOfLatestToast());
        // When there is no preview, the preview container is GONE, not just empty.
        assertEquals(View.GONE, decor.findViewById(2131296942).getVisibility());
    }

    @Test
    public void unreachableUrlShowsFetchErrorToast() throws Exception {
        // The socket is bound to a free port and then closed, so nothing listens there and the
        // connection is refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        start("http://127.0.0.1:" + port + "/page.html", new Rect(100, 600, 260, 630));

        assertEquals("Couldn't load the page.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newStartReplacesThePreviewAndDropsTheEarlierDownload() {
        // The downloads wait until both starts are in, as when the link changes mid-download.
        List<Runnable> downloads = new ArrayList<>();
        // Downloads are queued instead of run, so both starts are handled before either download
        // completes.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        Rect rect = new Rect(100, 600, 260, 630);
        controller = Robolectric.buildService(HermesTickerService.class, intent(server.url("/page.html"), rect, false));
        controller.create().startCommand(0, 1);
        // The first ticker view is captured before the second start replaces it.
        View earlier = (View) controller.get().tickerViews.get(0);

        // Same service instance, second start id, new URL.
        controller.withIntent(intent(server.url("/social.html"), rect, false)).startCommand(0, 2);
        downloads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The earlier view was never filled: its title stays empty even though its download ran.
        assertEquals("", text(earlier, 2131296560));
        assertEquals("Harbour museum", text(controller.get().getWindow().getDecorView(), 2131296560));
        // Only the newest ticker view is kept.
        assertEquals(1, controller.get().tickerViews.size());
    }

    @Test
    public void backOutsideTouchBroadcastAndDismissEachStopTheTicker() {
        Rect rect = new Rect(100, 600, 260, 630);
        String url = server.url("/page.html");
        // Four ways to close: back key, touch outside, close-system-dialogs broadcast, and a start
        // with dismiss set.
        Runnable[] closes = {
            () -> controller.get().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)),
            () -> controller.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0)),
            () -> RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)),
            () -> controller.withIntent(intent(url, rect, true)).startCommand(0, 2),
        };
        for (Runnable close : closes) {
            // Each close path gets a freshly built service; the previous one is destroyed at the
            // end of the loop.
            View decor = start(url, rect);
            assertTrue(decor.isAttachedToWindow());

            close.run();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(decor.isAttachedToWindow());
            // isStoppedBySelf shows that the service called stopSelf, not just that its window was
            // removed.
            assertTrue(shadowOf(controller.get()).isStoppedBySelf());
            controller.destroy();
        }
    }
}
