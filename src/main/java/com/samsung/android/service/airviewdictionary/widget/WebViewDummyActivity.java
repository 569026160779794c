/*
 * Shows a WebView inside a panel that slides up from the bottom of the screen on the first resume
 * and slides back down on back press, on leaving the app and on destroy. onCreate registers the
 * close receiver, measures the screen height, configures the WebView and toolbar listeners and
 * sets an optional title. onResume starts the opening slide once, passing the intent's "URL" extra
 * to the animation listener. Every closing path broadcasts the main-menu show intent. onStop
 * finishes the activity, so it never stays in the background. Button backgrounds follow the system
 * "show_button_background" setting and are re-read on configuration changes.
 */
package com.samsung.android.service.airviewdictionary.widget;

import app.seldalin.ui.AnimationUpdateHandler;
import app.seldalin.ui.DummyWebViewClient;
import app.seldalin.ui.WebViewAnimationListener;
import app.seldalin.ui.ActionBroadcastReceiver;
import app.seldalin.ui.ToolbarClickListener;
import app.seldalin.ui.OpenInBrowserMenuListener;
import app.seldalin.ui.DownloadStartListener;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import logging.Logger2;

import seldalin.SeldaLinUtils;

public class WebViewDummyActivity extends Activity {
    public Button closeButton;
    public final ToolbarClickListener closeListener = new ToolbarClickListener(this, 0);
    public final OpenInBrowserMenuListener menuItemListener = new OpenInBrowserMenuListener(this);
    public final ActionBroadcastReceiver closeReceiver = new ActionBroadcastReceiver(0, this);
    /**
     * Stays true until the first onResume has started the opening slide, so later resumes do not
     * replay it.
     */
    public boolean isShow = true;
    public View moreButton;
    public final ToolbarClickListener moreClickListener = new ToolbarClickListener(this, 1);
    public View panelView;
    public PopupMenu popupMenu;
    /**
     * Read once in onCreate. It is the off-screen start of the opening slide and the end of the
     * closing slide.
     */
    public int screenHeight;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug("WebViewDummyActivity", "onCreate", null);
        // Flag 2 is Context.RECEIVER_EXPORTED. The receiver is unregistered in onDestroy, which
        // keeps the register and unregister calls paired.
        registerReceiver(this.closeReceiver, new IntentFilter("com.samsung.android.action.CLOSE_WEBVIEW"), 2);
        this.screenHeight = SeldaLinUtils.getScreenBounds(this).height();
        setContentView(2131492887);
        this.panelView = findViewById(2131296958);
        this.webView = (WebView) findViewById(2131296955);
        this.webView.setWebViewClient(new DummyWebViewClient(this));
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setDownloadListener(new DownloadStartListener(this));
        this.webView.setScrollBarStyle(0);
        ((ImageView) findViewById(2131296957)).setOnClickListener(new ToolbarClickListener(this, 2));
        this.closeButton = (Button) findViewById(2131296961);
        this.closeButton.setOnClickListener(this.closeListener);
        this.moreButton = findViewById(2131296959);
        this.moreButton.setOnClickListener(this.moreClickListener);
        // The themed wrapper styles the popup anchored to moreButton. Item clicks go to
        // menuItemListener.
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, 2131886535);
        this.popupMenu = new PopupMenu(ctw, this.moreButton);
        this.popupMenu.getMenuInflater().inflate(2131623937, this.popupMenu.getMenu());
        this.popupMenu.setOnMenuItemClickListener(this.menuItemListener);
        // Must run after closeButton and moreButton are assigned, because it sets both of their
        // backgrounds.
        updateButtonBackground();
        String browserTitle = getIntent().getStringExtra("browserTitle");
        // The title is applied only when the extra is non-empty and the view exists; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(browserTitle)) {
            TextView textView = (TextView) findViewById(2131296962);
            if (textView != null) {
                textView.setText(browserTitle);
            }
        }
    }

    @Override
    public final void onResume() {
        if (this.isShow) {
            Logger2.debug("WebViewDummyActivity", "onResume", null);
            animatePanel(getIntent().getStringExtra("URL"), true);
            this.isShow = false;
        }
        super.onResume();
    }

    /* Slides the panel in from the bottom of the screen when opening, or out to the bottom when closing. */
    public final void animatePanel(String url, boolean open) {
        // Example with a screenHeight of 2400: opening animates 2400 to 0, and closing animates
        // from the panel's current Y (for example 0) to 2400.
        float from;
        float to;
        if (open) {
            from = this.screenHeight;
        } else {
            from = this.panelView.getY();
        }
        if (open) {
            to = 0.0f;
        } else {
            to = this.screenHeight;
        }
        // The broadcast goes out before the webView check, so the main menu is restored even when
        // no animation can run.
        if (!open) {
            sendBroadcast(new Intent("com.samsung.airviewdictionary.mainmenu.show"));
        }
        // After dismiss or onDestroy has nulled webView, nothing is animated.
        if (this.webView == null) {
            return;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(from, to);
        anim.setDuration(300);
        anim.addListener(new WebViewAnimationListener(this, open, url));
        // The 300 ms animation reports each value to the update handler. The open flag and url go
        // to the end listener.
        anim.addUpdateListener(new AnimationUpdateHandler(0, this));
        anim.start();
    }

    @Override
    public final void onBackPressed() {
        Logger2.debug("WebViewDummyActivity", "onBackPressed", null);
        if (this.webView != null) {
            // super.onBackPressed is not called, so back does not finish the activity by itself.
            // It only starts the slide-out, and does nothing if webView is already null.
            animatePanel("about:blank", false);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Finishing on every stop means the next launch builds a fresh instance, with isShow true
        // again.
        finish();
    }

    @Override
    public final void onUserLeaveHint() {
        Logger2.debug("WebViewDummyActivity", "on Homekey Pressed", null);
        if (this.webView != null) {
            // Pressing home takes the same slide-out path as back, before the system moves the
            // task away.
            animatePanel("about:blank", false);
        }
        super.onUserLeaveHint();
    }

    @Override
    public final void onDestroy() {
        if (this.webView != null) {
            animatePanel("about:blank", false);
            // Child views are removed before destroy. Nulling webView afterwards makes later
            // animatePanel and dismiss calls skip it.
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        unregisterReceiver(this.closeReceiver);
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Logger2.debug("WebViewDummyActivity", "onConfigurationChanged", null);
        // The user can change the button-background setting while the activity is alive, so it is
        // checked again here.
        updateButtonBackground();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Closes without the slide-out: restores the main menu, hides the panel, and clears history
     * and cache including disk files. It then destroys and drops webView, so onDestroy skips
     * animating and destroying it.
     */
    public static void dismiss(WebViewDummyActivity activity) {
        // Each step is null-checked, so a second call after webView is gone only re-broadcasts and
        // finishes again.
        activity.sendBroadcast(new Intent("com.samsung.airviewdictionary.mainmenu.show"));
        if (activity.panelView != null) {
            activity.panelView.setVisibility(8);
        }
        if (activity.webView != null) {
            activity.webView.clearHistory();
            activity.webView.clearCache(true);
            activity.webView.destroy();
            activity.webView = null;
        }
        activity.finish();
    }

    public final void updateButtonBackground() {
        boolean isShowButton = false;
        // Any value above zero counts as on. A missing setting reads as 0, which means off.
        if (Settings.System.getInt(getContentResolver(), "show_button_background", 0) > 0) {
            isShowButton = true;
        }
        Logger2.debug("WebViewDummyActivity", "checkButtonBackground => isShowButton : " + isShowButton, null);
        if (isShowButton) {
            this.closeButton.setBackgroundResource(2131231289);
            this.moreButton.setBackgroundResource(2131231289);
            return;
        }
        // When the setting is off, the buttons use the theme's borderless ripple. If the theme
        // lacks the attribute, the id is 0 and setBackgroundResource(0) removes the background.
        int[] attrs = {android.R.attr.selectableItemBackgroundBorderless};
        TypedArray ta = obtainStyledAttributes(attrs);
        int attrResourceId = ta.getResourceId(0, 0);
        this.closeButton.setBackgroundResource(attrResourceId);
        this.moreButton.setBackgroundResource(attrResourceId);
        // The TypedArray is recycled only after its resource id has been read.
        ta.recycle();
    }
}
