/*
 * Key and touch events pass through the overridable dispatch methods, while other input goes
 * straight to the window. The windowAdded flag does three things: the window is added only once
 * however often onStartCommand runs, stopUiSupportService followed by onDestroy removes it only
 * once, and attribute changes reach updateViewLayout only while the window is added.
 */
package com.samsung.android.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.android.internal.policy.PhoneWindow;

/**
 * Stand-in for the vendor's UI support service: a Service that owns one window. onCreate makes the
 * window, setContentView fills it, the first onStartCommand adds it to the WindowManager with the
 * parameters of createLayoutParams, and stopUiSupportService (or onDestroy) removes it. Touch and
 * key events of the window reach dispatchTouchEvent/dispatchKeyEvent, which a subclass may override.
 */
public class SemUiSupportService extends Service {
    private PhoneWindow window;
    private boolean windowAdded;

    @Override
    public void onCreate() {
        super.onCreate();
        window = new PhoneWindow(this);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowManager((WindowManager) getSystemService(Context.WINDOW_SERVICE), null, null);
        window.setCallback(new WindowCallback());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!windowAdded) {
            WindowManager.LayoutParams params = createLayoutParams();
            window.setAttributes(params);
            window.getWindowManager().addView(window.getDecorView(), window.getAttributes());
            windowAdded = true;
        }
        return START_NOT_STICKY;
    }

    /** The parameters the window is added with; subclasses adjust them. */
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.setTitle(getClass().getSimpleName());
        return params;
    }

    public Window getWindow() {
        return window;
    }

    public Context getContext() {
        return this;
    }

    public void setContentView(int layoutResId) {
        window.setContentView(layoutResId);
    }

    public void setContentView(View view) {
        window.setContentView(view);
    }

    public View findViewById(int id) {
        return window.findViewById(id);
    }

    /** Removes the window and stops the service. */
    public void stopUiSupportService() {
        removeWindow();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }

    private void removeWindow() {
        if (windowAdded) {
            windowAdded = false;
            window.getWindowManager().removeViewImmediate(window.getDecorView());
        }
    }

    /** Called when the window has been attached; subclasses hook in here. */
    public void onAttachedToWindow() {
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return window.superDispatchTouchEvent(event);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return window.superDispatchKeyEvent(event);
    }

    /** Hands the window's events to the service. */
    private final class WindowCallback implements Window.Callback {
        @Override public boolean dispatchKeyEvent(KeyEvent event) { return SemUiSupportService.this.dispatchKeyEvent(event); }
        @Override public boolean dispatchKeyShortcutEvent(KeyEvent event) { return window.superDispatchKeyShortcutEvent(event); }
        @Override public boolean dispatchTouchEvent(MotionEvent event) { return SemUiSupportService.this.dispatchTouchEvent(event); }
        @Override public boolean dispatchTrackballEvent(MotionEvent event) { return window.superDispatchTrackballEvent(event); }
        @Override public boolean dispatchGenericMotionEvent(MotionEvent event) { return window.superDispatchGenericMotionEvent(event); }
        @Override public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) { return false; }
        @Override public View onCreatePanelView(int featureId) { return null; }
        @Override public boolean onCreatePanelMenu(int featureId, Menu menu) { return false; }
        @Override public boolean onPreparePanel(int featureId, View view, Menu menu) { return false; }
        @Override public boolean onMenuOpened(int featureId, Menu menu) { return false; }
        @Override public boolean onMenuItemSelected(int featureId, MenuItem item) { return false; }
        @Override public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            if (windowAdded) {
                window.getWindowManager().updateViewLayout(window.getDecorView(), attrs);
            }
        }
        @Override public void onContentChanged() { }
        @Override public void onWindowFocusChanged(boolean hasFocus) { }
        @Override public void onAttachedToWindow() { SemUiSupportService.this.onAttachedToWindow(); }
        @Override public void onDetachedFromWindow() { }
        @Override public void onPanelClosed(int featureId, Menu menu) { }
        @Override public boolean onSearchRequested() { return false; }
        @Override public boolean onSearchRequested(SearchEvent searchEvent) { return false; }
        @Override public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) { return null; }
        @Override public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) { return null; }
        @Override public void onActionModeStarted(ActionMode mode) { }
        @Override public void onActionModeFinished(ActionMode mode) { }
    }
}
