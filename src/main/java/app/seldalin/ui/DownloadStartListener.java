/*
 * Forwards a download that the web page starts to whatever app handles its address. It does this
 * by firing a plain view intent for the URL through the stored activity, instead of downloading
 * the file itself.
 */
package app.seldalin.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.samsung.android.service.airviewdictionary.widget.WebViewDummyActivity;

import logging.Logger2;

public final class DownloadStartListener implements DownloadListener {
    public final WebViewDummyActivity activity;

    public DownloadStartListener(WebViewDummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Activity activity = this.activity;
        Intent linkIntent = new Intent("android.intent.action.VIEW");
        linkIntent.setData(Uri.parse(url));
        try {
            activity.startActivity(linkIntent);
        } catch (ActivityNotFoundException e) {
            Logger2.log("WebViewDummyActivity", "onDownloadStart : Failed to launch activity. e=" + e, e);
        }
    }
}
