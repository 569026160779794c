/*
 * Connects the ticker views to their service: a size change re-places the service's window, and
 * both cancel and close end the service the same way.
 */
package ticker;

import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.service.hermes.HermesTickerService;
import com.samsung.android.service.hermes.ui.BaseAppTickerView;

/**
 * The ticker views' callback into their service: a new preview size places and resizes the
 * window next to the hovered link; a cancelled or closed ticker stops the service.
 */
public final class TickerCallback implements BaseAppTickerView.SmartTickerCallback {
    public final HermesTickerService service;

    public TickerCallback(HermesTickerService service) {
        this.service = service;
    }

    @Override
    public void onChangedWindowSize(int width, int height) {
        Window window = this.service.getWindow();
        // With no window there is nothing to place, so the size change is dropped.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The service helper writes the new position and size into params; setAttributes must
            // follow, because changing the returned params alone does not update the window.
            HermesTickerService.updateHoverPosition(this.service, width, height, 0, params);
            window.setAttributes(params);
        }
    }

    @Override
    public void onCancelViewCallBack(boolean cancelled) {
        // The cancelled flag does not change the outcome; every cancel stops the service.
        this.service.stopUiSupportService();
    }

    @Override
    public void onCloseCallBack() {
        this.service.stopUiSupportService();
    }
}
