/*
 * Reacts to cover state changes from the cover SDK: when the switch state reports the cover
 * closed, it logs that and tells the shared controller to stop its UI support service, while
 * cover-open events are ignored.
 */
package seldalin.main;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

import logging.Logger2;

public final class CoverStateListener extends ScoverManager.StateListener {
    public final SeldaLinDictionaryController controller;

    public CoverStateListener(SeldaLinDictionaryController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCoverStateChanged(ScoverState coverState) {
        // false means the cover has been closed
        if (!coverState.getSwitchState()) {
            Logger2.log("SeldaLinDictionaryMainController", "ScoverState.SWITCH_STATE_COVER_CLOSE", null);
            this.controller.stopUiSupportService2();
        }
    }
}
