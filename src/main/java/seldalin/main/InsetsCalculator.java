/*
 * Answers the hidden insets query each time the view tree computes insets. Setting
 * TOUCHABLE_INSETS_REGION makes only touchableRegion receive touches. It copies the translation
 * UI's region when a LanguageController exists and empties the region otherwise, so with no UI
 * every touch passes through the window.
 */
package seldalin.main;

import android.view.ViewTreeObserver;

import app.ui2.LanguageController;

/**
 * Computes the touchable region of the full-screen translate window: only the parts of the
 * translation UI take touches, everything else passes through to the apps below.
 */
public final class InsetsCalculator implements ViewTreeObserver.OnComputeInternalInsetsListener {
    public final SeldaLinDictionaryController controller;

    public InsetsCalculator(SeldaLinDictionaryController controller) {
        this.controller = controller;
    }

    @Override
    public final void onComputeInternalInsets(ViewTreeObserver.InternalInsetsInfo info) {
        info.setTouchableInsets(ViewTreeObserver.InternalInsetsInfo.TOUCHABLE_INSETS_REGION);
        LanguageController ui = controller.translationController;
        if (ui != null) {
            info.touchableRegion.set(ui.getTouchableRegion());
        } else {
            info.touchableRegion.setEmpty();
        }
    }
}
