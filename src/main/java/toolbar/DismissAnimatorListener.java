package toolbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

import app.exchange.ExchangeHelper;
import app.ui2.DelayedAction;

/**
 * The constructor fixes the mode. The Object fields are cast according to it, so the second
 * constructor stores a DelayedAction in animator.
 */
public final class DismissAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final Object animator;
    public final Object container;

    public DismissAnimatorListener(ObjectAnimator animator, ExchangeHelper container) {
        this.mode = 1;
        this.animator = animator;
        this.container = container;
    }

    public DismissAnimatorListener(ToolbarController container, DelayedAction animator) {
        this.mode = 0;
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

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                ((ToolbarController) container).toolbarView.setVisibility(4);
                ((DelayedAction) animator).run();
                return;
            default: {
                // Remove the animated view from its parent once the animation is done
                Object target = ((ObjectAnimator) animator).getTarget();
                // Only a View target is removed. The container's source must be a FrameLayout.
                View view = target instanceof View ? (View) target : null;
                if (view != null) {
                    ((FrameLayout) ((ExchangeHelper) container).source).removeView(view);
                }
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
