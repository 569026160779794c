/*
 * Reacts to the end of an animated translate icon. It either hands over to the other icon or, when
 * the source language is non-spacing, switches the toolbar to SENTENCE mode. The controller flags
 * wasPositioned and hasLayout act as one-shot guards: each is cleared before its switch, so a
 * later end of the same animation does nothing.
 */
package toolbar;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import app.core.MultiModeHolder;
import app.ui2.ToolbarMode;
import prefs.PreferenceEditor;

/**
 * Kind 0 is the secondary translate icon's callback and kind 1 the primary one's; the target is
 * the ToolbarController.
 */
public final class DrawableAnimationCallback extends Animatable2.AnimationCallback {
    public final int kind;
    public final Object target;

    public DrawableAnimationCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        // Any kind other than 0 takes the default branch.
        switch (kind) {
            case 0: {
                ToolbarController controller = (ToolbarController) target;
                if (controller.wasPositioned) {
                    controller.wasPositioned = false;
                    controller.switchToPrimaryIcon();
                }
                break;
            }
            default: {
                ToolbarController controller = (ToolbarController) target;
                // Sentence mode wins here, and in that case hasLayout is neither checked nor
                // cleared.
                if (MultiModeHolder.isNonSpacingLanguage(((PreferenceEditor) controller.translatorManager.secondary).getSourceLanguage())) {
                    controller.setTranslateMode(ToolbarMode.SENTENCE);
                } else if (controller.hasLayout) {
                    controller.hasLayout = false;
                    controller.switchToSecondaryIcon();
                }
            }
        }
    }
}
