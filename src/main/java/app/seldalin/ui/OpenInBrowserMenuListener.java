/*
 * Handles the popup menu of the web view screen. When the menu item with the matching id is
 * chosen, it sends the page currently loaded in the activity's WebView to an external app as a
 * view intent. If no page is loaded, nothing happens. The menu click is reported as handled in
 * every case.
 */
package app.seldalin.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.samsung.android.service.airviewdictionary.widget.WebViewDummyActivity;

import logging.Logger2;

public final class OpenInBrowserMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final WebViewDummyActivity activity;

    public OpenInBrowserMenuListener(WebViewDummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The same flag value is used by the toolbar's share intent.
        int flags = 402653184;
        WebViewDummyActivity activity = this.activity;
        // Only this menu id starts an activity. Any other item falls through to the final return,
        // which still marks the click as handled.
        if (item.getItemId() == 2131296685) {
            WebView webView = activity.webView;
            String url = webView == null ? null : webView.getUrl();
            // Without a loaded page there is no address to open.
            if (url == null) {
                return true;
            }
            Uri uri = Uri.parse(url);
            Intent browserIntent = new Intent("android.intent.action.VIEW", uri);
            // The extra passes this app's package name as the application id, alongside the page
            // address.
            browserIntent.putExtra("com.android.browser.application_id", "com.samsung.android.service.airviewdictionary");
            browserIntent.setFlags(flags);

            try {
                activity.startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the address, the failure is only logged and the menu still
                // closes normally.
                Logger2.log("WebViewDummyActivity", "onMenuItemClick : Failed to launch activity. e=" + e, e);
            }
        }
        return true;
    }
}
