/*
 * Drives the dummy web view activity's panel from one show or hide animation. When showing, the
 * panel becomes visible and the URL starts loading as the animation starts. When hiding, the
 * animation's end hides the panel, clears history and cache, loads the URL and finishes the
 * activity.
 */
package app.seldalin.ui;

import android.animation.Animator;
import android.webkit.WebView;

import com.samsung.android.service.airviewdictionary.widget.WebViewDummyActivity;

import logging.Logger2;

public final class WebViewAnimationListener implements Animator.AnimatorListener {
    public final WebViewDummyActivity activity;
    /**
     * Chooses which path runs in the start and end callbacks.
     */
    public final boolean showing;
    /**
     * Loaded when a show animation starts, and again after a hide animation ends.
     */
    public final String url;

    public WebViewAnimationListener(WebViewDummyActivity webViewDummyActivity, boolean showing, String url) {
        this.activity = webViewDummyActivity;
        this.showing = showing;
        this.url = url;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        boolean showing = this.showing;
        WebViewDummyActivity webViewDummyActivity = this.activity;
        if (!showing) {
            Logger2.info("WebViewDummyActivity", "onReceive : Action = gogo", null);
            // Hiding the panel (8) comes before finish. A null web view skips only the cleanup, so
            // the activity is still finished.
            webViewDummyActivity.panelView.setVisibility(8);
            WebView webView = webViewDummyActivity.webView;
            if (webView != null) {
                webView.clearHistory();
                webViewDummyActivity.webView.clearCache(true);
                webViewDummyActivity.webView.loadUrl(this.url);
                webViewDummyActivity.webView.clearAnimation();
            }
            webViewDummyActivity.finish();
            return;
        }
        WebView webView2 = webViewDummyActivity.webView;
        if (webView2 != null) {
            // After a show animation, only the leftover animation on the web view is cleared.
            webView2.clearAnimation();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Logger2.info("WebViewDummyActivity", "webview animation Start", null);
        if (this.showing) {
            WebViewDummyActivity webViewDummyActivity = this.activity;
            webViewDummyActivity.panelView.setVisibility(0);
            // The panel is made visible (0) before the animation runs, so it is seen sliding in.
            // This path expects webView to be non-null, because it is not checked here.
            webViewDummyActivity.webView.loadUrl(this.url);
        }
    }
}
