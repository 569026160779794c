/*
 * Listener for the toolbar's fade-out animation. Only its end callback does any work; the other
 * callbacks and the private hooks are empty.
 */
package toolbar;

import android.animation.Animator;

import app.ui2.DelayedAction;

/**
 * Once the toolbar has faded out, hides it and runs the stored DelayedAction.
 */
public final class DismissAnimatorListener implements Animator.AnimatorListener {
    /**
     * Holds the DelayedAction, despite its name. The constructor's parameter types guarantee that
     * the casts in onAnimationEnd succeed.
     */
    public final Object animator;
    public final Object container;

    public DismissAnimatorListener(ToolbarController container, DelayedAction animator) {
        this.container = container;
        this.animator = animator;
    }

    private final void onCancelHook(Animator animation) {
    }

    private final void onRepeatHook(Animator animation) {
    }

    private final void onStartHook(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    /**
     * Visibility 4 is View.INVISIBLE, so the toolbar keeps its layout space. It is hidden before
     * the action runs. The framework also calls this after a cancel, so the action runs then too.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        ((ToolbarController) container).toolbarView.setVisibility(4);
        ((DelayedAction) animator).run();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
