/*
 * Decides what happens when a page in the dummy web view activity navigates. URLs beginning with
 * "http" load in the same view, and "about:blank" is only logged. Any other scheme is opened with
 * a VIEW intent in another app, after which the activity is dismissed.
 */
package app.seldalin.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.service.airviewdictionary.widget.WebViewDummyActivity;

import logging.Logger2;

public final class DummyWebViewClient extends WebViewClient {
    public final WebViewDummyActivity activity;

    public DummyWebViewClient(WebViewDummyActivity webViewDummyActivity) {
        this.activity = webViewDummyActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebViewDummyActivity webViewDummyActivity = this.activity;
        // Matches both http and https, since it checks only the prefix.
        if (url.startsWith("http")) {
            view.loadUrl(url);
        } else if ("about:blank".equals(url)) {
            Logger2.info("WebViewDummyActivity", "shouldOverrideUrlLoading about:blank ", null);
        } else {
            // Non-web schemes are handed to another app
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setFlags(402653184);
                webViewDummyActivity.startActivity(intent);
                WebViewDummyActivity.dismiss(webViewDummyActivity);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the URL, returning true marks the load as handled. The
                // activity is not dismissed, because dismiss comes after startActivity.
                e.printStackTrace();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every other path, including success and other exceptions, returns the superclass result.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
