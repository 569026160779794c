/*
 * Shared listener for toolbar fades, chosen by mode. Mode 0 shows the two labels and the icon at
 * start, and on cancel restores their alpha to 1. Mode 1 shows them at start and removes them from
 * layout at end. Mode 2 refreshes the touchable bounds at end. Every other mode and callback falls
 * through to the adapter's empty handlers.
 */
package toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final ToolbarController toolbar;

    public VisibilityAnimatorListener(ToolbarController toolbar, int mode) {
        super();
        this.mode = mode;
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (mode) {
            // Restores full alpha so an interrupted fade-in doesn't leave the views partly
            // transparent.
            case 0: toolbar.sourceLanguageView.setAlpha(1);
            toolbar.leftIcon.setAlpha(1);
            toolbar.targetLanguageView.setAlpha(1);
            break;
            default: super.onAnimationCancel(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            // GONE frees the layout space. The framework also calls this after a cancel, so the
            // views are removed then too.
            case 1: toolbar.sourceLanguageView.setVisibility(View.GONE);
            toolbar.leftIcon.setVisibility(View.GONE);
            toolbar.targetLanguageView.setVisibility(View.GONE);
            break;
            case 2: toolbar.updateTouchableRect();
            break;
            default: super.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0: toolbar.sourceLanguageView.setVisibility(View.VISIBLE);
            toolbar.leftIcon.setVisibility(View.VISIBLE);
            toolbar.targetLanguageView.setVisibility(View.VISIBLE);
            break;
            // Made visible first so the fade-out is seen even if the views were hidden beforehand.
            case 1: toolbar.sourceLanguageView.setVisibility(View.VISIBLE);
            toolbar.leftIcon.setVisibility(View.VISIBLE);
            toolbar.targetLanguageView.setVisibility(View.VISIBLE);
            break;
            default: super.onAnimationStart(animation);
        }
    }
}
