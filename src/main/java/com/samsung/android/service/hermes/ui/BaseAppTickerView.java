/*
 * Base for a view that inflates a subclass-chosen layout into itself and forwards window-size and
 * cancel events to an optional callback. Both constructors inflate getAppLayoutId() and add it as
 * a child. Only the two-argument constructor stores a callback, so with the one-argument form
 * resizeWindow and cancelAddView do nothing.
 */
package com.samsung.android.service.hermes.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseAppTickerView extends RelativeLayout {
    protected LayoutInflater mLayoutInflater = null;
    private View mAppLayoutTemplate = null;
    protected SmartTickerCallback mTickerCallback = null;

    public interface SmartTickerCallback {
        void onCancelViewCallBack(boolean cancelled);

        void onChangedWindowSize(int width, int height);

        void onCloseCallBack();
    }

    /**
     * Called from the constructor before subclass fields are initialized, so implementations must
     * not rely on instance state.
     */
    public abstract int getAppLayoutId();

    public abstract void stop();

    public BaseAppTickerView(Context context, SmartTickerCallback tickerCallback) {
        super(context);
        init(context);
        // Stored after init, so no callback can reach it while the layout is being inflated.
        this.mTickerCallback = tickerCallback;
    }

    public BaseAppTickerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = this.mLayoutInflater;
        if (layoutInflater == null) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }
        this.mAppLayoutTemplate = this.mLayoutInflater.inflate(getAppLayoutId(), null, false);
        addView(this.mAppLayoutTemplate);
    }

    public void resizeWindow(int width, int height) {
        SmartTickerCallback smartTickerCallback = this.mTickerCallback;
        if (smartTickerCallback != null) {
            smartTickerCallback.onChangedWindowSize(width, height);
        }
    }

    /**
     * Always reports cancelled=true; subclasses call this to abandon showing the view.
     */
    public void cancelAddView() {
        SmartTickerCallback smartTickerCallback = this.mTickerCallback;
        if (smartTickerCallback != null) {
            smartTickerCallback.onCancelViewCallBack(true);
        }
    }
}
