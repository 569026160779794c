/*
 * Runs a small floating UI-support window that shows one web preview ticker for hovered content.
 * onCreate inflates the layout, finds the ViewFlipper, creates the tickerViews list and registers
 * for close-system-dialogs broadcasts. Each onStartCommand reads the "contents", "position" and
 * "dismiss" extras and replaces any current ticker with a new WebPreviewTickerView, unless hidden
 * is set. A back key, a touch outside the window, dismiss=true and an enabled touchpad under the
 * desktop feature flag all lead to stopUiSupportService, which stops every ticker and sets
 * stopped. updateHoverPosition places the window around the rectangle stored in hoverPoint.
 */
package com.samsung.android.service.hermes;

import app.seldalin.ui.ActionBroadcastReceiver;

import logging.Logger2;

import ticker.TickerCallback;

import settings.DesktopSettings;

import sem.SemCompat;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import com.samsung.android.app.SemUiSupportService;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.service.hermes.ui.BaseAppTickerView;
import com.samsung.android.service.hermes.ui.WebPreviewTickerView;

import java.util.ArrayList;
import java.util.Iterator;


public class HermesTickerService extends SemUiSupportService {
    /**
     * onDestroy nulls this after unregistering, so a repeated onDestroy does not unregister twice.
     */
    public ActionBroadcastReceiver closeDialogReceiver = new ActionBroadcastReceiver(1, this);
    public final TickerCallback callback = new TickerCallback(this);
    /**
     * Taken from the "position" extra. When it is null, updateHoverPosition falls back to a fixed
     * placement.
     */
    public Rect hoverPoint = null;
    /**
     * While this is true, tickers are still built but never added to the flipper or the list.
     */
    public boolean hidden = false;
    public ArrayList tickerViews = null;
    public ViewFlipper tickerFlipper = null;
    /**
     * started guards the one-time call to super.onStartCommand. stopped is set by
     * stopUiSupportService and changes how later starts are handled.
     */
    public boolean started = false;
    public boolean stopped = false;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up but stops the service only on down, so each press
        // stops it once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                stopUiSupportService();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // A touch outside the window closes the preview, and the event is reported as not handled.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            stopUiSupportService();
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String url = null;
        // Under the desktop feature flag, touchpad_enabled is read through a content-provider call
        // with "false" as the default. A null response or an IllegalArgumentException keeps
        // "false". A value of "true" stops the service and returns START_NOT_STICKY.
        if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP", false)) {
            ContentResolver contentResolver = getContentResolver();
            Uri settingsUri = DesktopSettings.CONTENT_URI;
            Bundle request = new Bundle(2);
            request.putString("key", "touchpad_enabled");
            String touchpadEnabled = "false";
            request.putString("def", "false");
            try {
                Bundle response = contentResolver.call(settingsUri, "getSettings", null, request);
                if (response != null) {
                    touchpadEnabled = response.getString("touchpad_enabled");
                }
            } catch (IllegalArgumentException e) {
                Logger2.error("Utils", "Failed to get settings", e);
            }
            if (touchpadEnabled.equals("true")) {
                stopUiSupportService();
                return START_NOT_STICKY;
            }
        }
        if (intent != null) {
            // Once stopped, the intent is handed back to startService and START_STICKY is
            // returned. No ticker is built on this path.
            if (this.stopped) {
                Logger2.debug("hermesservice", "onStartCommand finish", null);
                super.startService(intent);
                return START_STICKY;
            }
            Bundle b = intent.getExtras();
            if (b != null) {
                // "dismiss" defaults to true when absent, so a request must pass false explicitly
                // for a preview to be shown.
                url = b.getString("contents");
                this.hoverPoint = (Rect) b.getParcelable("position");
                if (b.getBoolean("dismiss", true)) {
                    stopUiSupportService();
                    return START_NOT_STICKY;
                }
            }
            // A null intent skips this block, leaving url null, and still reaches the ticker
            // rebuild below.
            if (!this.started) {
                super.onStartCommand(intent, flags, startId);
                this.started = true;
            }
        }
        Logger2.logConcat("HermesTickerService = ", url, "hermesservice", null);
        // Only one ticker is shown at a time: the views of an earlier start are stopped, so their
        // downloads neither resize the window nor show a toast for a link no longer hovered.
        for (Object view : this.tickerViews) {
            ((BaseAppTickerView) view).stop();
        }
        this.tickerViews.clear();
        this.tickerFlipper.removeAllViews();
        // The view is created even when hidden. In that case it is neither attached nor tracked,
        // so stopUiSupportService never stops it.
        WebPreviewTickerView webPreviewTickerView = new WebPreviewTickerView(getBaseContext(), url, this.callback, false);
        if (!this.hidden) {
            this.tickerFlipper.addView(webPreviewTickerView);
            this.tickerViews.add(webPreviewTickerView);
        }
        return START_NOT_STICKY;
    }

    @Override
    public final WindowManager.LayoutParams createLayoutParams() {
        // Width and height come from the same dimension resources that updateHoverPosition uses in
        // its fallback case. The origin starts at 0,0.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(2006, 262472, -3);
        layoutParams.setTitle(getClass().getName());
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = getResources().getDimensionPixelSize(2131165354);
        layoutParams.height = getResources().getDimensionPixelSize(2131165352);
        SemCompat.semAddExtensionFlags(layoutParams, 131072);
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    @Override
    public final void stopUiSupportService() {
        // tickerViews is null until onCreate has run, and only BaseAppTickerView entries are
        // stopped.
        if (this.tickerViews != null) {
            Iterator it = this.tickerViews.iterator();
            while (it.hasNext()) {
                View view = (View) it.next();
                if (view != null && (view instanceof BaseAppTickerView)) {
                    ((BaseAppTickerView) view).stop();
                }
            }
            this.tickerViews.clear();
        }
        // stopped is set before the superclass tears the window down, so any start arriving later
        // takes the restart branch in onStartCommand.
        this.stopped = true;
        super.stopUiSupportService();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        setContentView(2131492889);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves only the ticker content visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.tickerFlipper = (ViewFlipper) findViewById(2131296397);
        this.tickerViews = new ArrayList();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Flag 2 is Context.RECEIVER_EXPORTED.
        registerReceiver(this.closeDialogReceiver, intentFilter, 2);
    }

    @Override
    public final void onDestroy() {
        if (this.closeDialogReceiver != null) {
            unregisterReceiver(this.closeDialogReceiver);
            this.closeDialogReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowManagerParams = window.getAttributes();
            try {
                // The window's current attributes are reapplied after a configuration change. If
                // the view is not attached to the window manager, the IllegalArgumentException is
                // only printed.
                window.getWindowManager().updateViewLayout(window.getDecorView(), windowManagerParams);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /* Places the preview window above or below the hovered area, kept inside the display width. */
    public static void updateHoverPosition(HermesTickerService context, int width, int height, int offset, WindowManager.LayoutParams params) {
        // The window is always made non-focusable, whichever placement is chosen.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        int largePreviewHeight = context.getResources().getDimensionPixelOffset(2131165352);
        if (context.hoverPoint != null) {
            int margin = (int) context.getResources().getDimension(2131165355);
            Display display = ((WindowManager) context.getBaseContext().getSystemService("window")).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // 8388659 is Gravity.TOP | Gravity.START, so x and y count from the top-left corner.
            params.gravity = 8388659;
            params.width = width;
            params.height = height;
            // Vertical choice: below when the hover rect starts above the screen, above when its
            // top clears the large preview height plus offset, otherwise below. Example with
            // largePreviewHeight 600, offset 20 and height 500: top 900 gives y = 900 - 520 = 380,
            // while top 300 and bottom 350 give y = 370.
            if (context.hoverPoint.top < 0) {
                params.y = context.hoverPoint.bottom + offset;
            } else if (context.hoverPoint.top > largePreviewHeight + offset) {
                params.y = context.hoverPoint.top - (height + offset);
            } else {
                params.y = context.hoverPoint.bottom + offset;
            }
            // The window is centred on the hover rect's left edge and then clamped to the display.
            // With display width 1080, width 600 and margin 16: left 900 gives x = 600, which
            // overflows, so x = 464. Left 100 gives x = -200, so x = 16.
            params.x = context.hoverPoint.left - (width / 2);
            if (params.x + width > display.getWidth()) {
                params.x = display.getWidth() - params.width - margin;
            }
            if (params.x < 0) {
                params.x = margin;
            }
        } else {
            // With no hover rect, the window uses the default preview size at a fixed position of
            // 400, 800.
            params.gravity = 8388659;
            params.width = context.getResources().getDimensionPixelSize(2131165354);
            params.height = context.getResources().getDimensionPixelSize(2131165352);
            params.x = 400;
            params.y = 800;
        }
        Logger2.debug("hermesservice", "input hover point = " + context.hoverPoint, null);
        Logger2.debug("hermesservice", "ouput hover preview window (x/y/w/h) = " + params.x + " / " + params.y + " / " + params.width + " / " + params.height, null);
    }
}
