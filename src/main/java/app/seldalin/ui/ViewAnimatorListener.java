/*
 * Animation callbacks for several owners. type selects how target is cast: type 0 hides a
 * dictionary result view when its out animation finishes, and type 1 applies the final scale value
 * at the end. Type 3 sets up toolbar state once its animation ends. Any type above 3 treats target
 * as an ObjectAnimator and makes its View visible when it starts. Type 2 has no effect in any
 * callback.
 */
package app.seldalin.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.samsung.android.service.airviewdictionary.widget.DictionaryResultView;

import app.unitconverter.ScaleEffect;
import app.ui2.ToolbarMode;
import toolbar.ToolbarController;
import app.store.PreferenceStoreHolder;
import prefs.PreferenceEditor;

public final class ViewAnimatorListener implements Animator.AnimatorListener {
    public final int type;
    public final Object target;

    public ViewAnimatorListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void stepOne(Animator animator) {
    }

    private final void stepTwo(Animator animator) {
    }

    private final void stepThree(Animator animator) {
    }

    private final void stepFour(Animator animator) {
    }

    private final void stepFive(Animator animator) {
    }

    private final void stepSix(Animator animator) {
    }

    private final void stepSeven(Animator animator) {
    }

    private final void stepEight(Animator animator) {
    }

    private final void stepNine(Animator animator) {
    }

    private final void stepTen(Animator animator) {
    }

    private final void stepEleven(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.type) {
            case 0:
                ((DictionaryResultView) this.target).mOutAnimator = null;
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 0:
                DictionaryResultView dictionaryResultView = (DictionaryResultView) this.target;
                // Invisible (4) rather than gone keeps the view's layout space. mOutAnimator is
                // cleared after every hide.
                dictionaryResultView.setVisibility(4);
                dictionaryResultView.mOutAnimator = null;
                return;
            case 1:
                // Applies the last frame value once more at the end, so the scale matches the
                // animator's final value. The animator must be a ValueAnimator producing Float
                // values.
                float floatValue = ((Float) ((ValueAnimator) animator).getAnimatedValue()).floatValue();
                ((ScaleEffect) this.target).applyScale(floatValue);
                return;
            case 3:
                ToolbarController toolbarController = (ToolbarController) this.target;
                Context context = toolbarController.context;
                PreferenceStoreHolder preferenceStoreHolder = PreferenceEditor.PreferenceStoreProvider;
                // The guide popup is shown after the animation until "show_toolbar_guide_popup"
                // holds something other than "true". It is missing-as-true, because the default is
                // "true".
                if (Boolean.parseBoolean(preferenceStoreHolder.getInstance(context).getString("show_toolbar_guide_popup", "true"))) {
                    toolbarController.showGuidePopup();
                }
                String mode = preferenceStoreHolder.getInstance(toolbarController.context).getString("translate_mode", "INVALID");
                // The saved "translate_mode" string is mapped to a ToolbarMode, and its
                // declaration index selects the icon. Index 1 switches to the secondary icon and
                // index 2 to the primary icon, each only when that drawable exists.
                int ordinal = ToolbarMode.valueOf(mode).ordinal();
                if (ordinal == 1) {
                    if (toolbarController.secondaryIconDrawable != null) {
                        toolbarController.wasPositioned = true;
                        toolbarController.switchToSecondaryIcon();
                        return;
                    }
                    return;
                } else if (ordinal == 2 && toolbarController.primaryIconDrawable != null) {
                    toolbarController.hasLayout = true;
                    toolbarController.switchToPrimaryIcon();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (this.type) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        View view;
        switch (this.type) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            default:
                // Any type above 3 expects target to be an ObjectAnimator. A non-View animation
                // target is skipped.
                Object target = ((ObjectAnimator) this.target).getTarget();
                if (target instanceof View) {
                    view = (View) target;
                } else {
                    view = null;
                }
                if (view == null) {
                    return;
                }
                view.setVisibility(0);
                return;
        }
    }
}
