package toolbar;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import app.core.MultiModeHolder;
import app.ui2.ToolbarMode;
import prefs.PreferenceEditor;
import widget.TintHolder;
import widget.ToolbarHolder;

/**
 * Kinds 0 and 1 expect a ToolbarController target, and every other kind a ToolbarHolder. Any other
 * target type fails the cast.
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
        switch (kind) {
            case 0: {
                ToolbarController controller = (ToolbarController) target;
                // The flag is cleared before switching so the icon swap happens once per set.
                if (controller.wasPositioned) {
                    controller.wasPositioned = false;
                    controller.switchToPrimaryIcon();
                }
                break;
            }
            case 1: {
                ToolbarController controller = (ToolbarController) target;
                // Non-spacing languages switch to sentence mode instead of swapping the icon, and
                // hasLayout stays set.
                if (MultiModeHolder.isNonSpacingLanguage(((PreferenceEditor) controller.translatorManager.preferences).getLanguage())) {
                    controller.setTranslateMode(ToolbarMode.SENTENCE);
                } else if (controller.hasLayout) {
                    controller.hasLayout = false;
                    controller.switchToSecondaryIcon();
                }
                break;
            }
            default: {
                ColorStateList colors = ((ToolbarHolder) target).tintHolder.tintList;
                // Without a tint list the drawable is left untouched.
                if (colors != null) {
                    D.a_2.h(drawable, colors);
                }
            }
        }
    }

    @Override
    public void onAnimationStart(Drawable drawable) {
        switch (kind) {
            case 2:
            TintHolder tintHolder = ((ToolbarHolder) target).tintHolder;
            ColorStateList colors = tintHolder.tintList;
            if (colors != null) {
                // Uses the colour for the current drawable state, falling back to the list's
                // default colour.
                D.a_2.g(drawable, colors.getColorForState(tintHolder.drawableState, colors.getDefaultColor()));
            }
            break;
            default: super.onAnimationStart(drawable);
        }
    }
}
