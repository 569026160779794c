/*
 * Serves three toolbar buttons of the web view screen with one click listener, chosen by an int
 * given at construction. Kind 0 shares the current page through a chooser. Kind 1 opens the
 * activity's popup menu. Any other value calls animatePanel on the activity with a blank page
 * address. Each instance reads the activity's WebView at click time, so it uses whatever page is
 * loaded then.
 */
package app.seldalin.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;

import com.samsung.android.service.airviewdictionary.widget.WebViewDummyActivity;

import logging.Logger2;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 have their own branches; every other value, negative included, takes the
     * default branch.
     */
    public final int kind;
    public final WebViewDummyActivity activity;

    public ToolbarClickListener(WebViewDummyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WebViewDummyActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                int flags = 402653184;
                Intent shareIntent = new Intent("android.intent.action.SEND");
                WebView webView = activity.webView;
                // Title and URL are read from the WebView when the button is pressed. If there is
                // no WebView, both extras are null and the share still goes ahead.
                Intent shareTitleIntent = shareIntent.putExtra("android.intent.extra.TITLE", webView != null ? webView.getTitle() : null);
                WebView webView2 = activity.webView;
                Intent pureShareIntent = shareTitleIntent.putExtra("android.intent.extra.TEXT", webView2 != null ? webView2.getUrl() : null).setType("text/plain");
                Resources resources = activity.getResources();
                // The send intent is wrapped in a chooser whose title comes from a string
                // resource. The launch flags are set on the chooser, not on the inner send intent.
                Intent linkIntent = Intent.createChooser(pureShareIntent, resources.getString(2131821087));
                linkIntent.setFlags(flags);
                try {
                    activity.startActivity(linkIntent);
                } catch (ActivityNotFoundException e) {
                    Logger2.log("WebViewDummyActivity", "onClick : Failed to launch activity. e=" + e, e);
                }
                return;
            }
            case 1:
                // This assumes the activity has already created popupMenu; the field is used here
                // without a null check.
                activity.popupMenu.show();
                return;
            default:
                // The default branch also covers any kind value other than 0 and 1.
                activity.animatePanel("about:blank", false);
                return;
        }
    }
}
