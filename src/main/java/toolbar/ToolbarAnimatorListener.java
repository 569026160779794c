/*
 * Chains toolbar animations. Mode 0 only re-enables the toolbar when an animation ends or is
 * cancelled. Any other mode, on end, starts a second animation that slides in and fades in both
 * language labels, attaches a mode-0 instance to it, and then runs the stored task. The four
 * private hooks and the start and repeat callbacks do nothing.
 */
package toolbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.widget.ImageView;

import seldalin.main.TaskRunnable;
import app.animation.PresetPathInterpolator;

import java.util.LinkedList;

public final class ToolbarAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final ToolbarController toolbar;
    /**
     * Read only outside mode 0. Mode 0 instances just carry it along.
     */
    public final TaskRunnable onEnd;

    public ToolbarAnimatorListener(ToolbarController toolbar, TaskRunnable onEnd, int mode) {
        this.mode = mode;
        this.toolbar = toolbar;
        this.onEnd = onEnd;
    }

    private final void onCancelHook(Animator animator) {
    }

    private final void onEndHook(Animator animator) {
    }

    private final void onRepeatHook(Animator animator) {
    }

    private final void onStartHook(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Every mode re-enables the toolbar on cancel. onEnd is left to onAnimationEnd, which the
        // framework calls after the cancel.
        switch (mode) {
            // Both branches do the same thing, so the mode makes no difference on cancel.
            case 0:
                this.toolbar.setToolbarEnabled(true);
                return;
            default:
                this.toolbar.setToolbarEnabled(true);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ToolbarController toolbar = this.toolbar;
        switch (mode) {
            case 0:
                toolbar.setToolbarEnabled(true);
                return;
            default: {
                ImageView leftIcon = toolbar.leftIcon;
                TaskRunnable onEnd = this.onEnd;
                // The labels are animated only when the icon and both label views exist. onEnd
                // runs either way.
                if (leftIcon != null && toolbar.sourceLanguageView != null && toolbar.targetLanguageView != null) {
                    LinkedList<Animator> animators = new LinkedList<>();
                    // Slide the language labels in from opposite sides while fading them in
                    Context context = toolbar.context;
                    // The source label starts at a positive X offset and the target label at the
                    // same negative offset, so they converge from opposite sides to 0.
                    ObjectAnimator sourceAnimator = ObjectAnimator.ofPropertyValuesHolder(toolbar.sourceLanguageView,
                            PropertyValuesHolder.ofFloat("translationX", context.getResources().getDimension(2131166612), 0.0F),
                            PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F));
                    // Both labels use the same 233 ms duration and interpolator preset, so they
                    // finish together.
                    sourceAnimator.setDuration(233L);
                    sourceAnimator.setInterpolator(new PresetPathInterpolator(2));
                    animators.add(sourceAnimator);
                    Context context2 = toolbar.context;
                    ObjectAnimator targetAnimator = ObjectAnimator.ofPropertyValuesHolder(toolbar.targetLanguageView,
                            PropertyValuesHolder.ofFloat("translationX", -context2.getResources().getDimension(2131166612), 0.0F),
                            PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F));
                    targetAnimator.setDuration(233L);
                    targetAnimator.setInterpolator(new PresetPathInterpolator(2));
                    animators.add(targetAnimator);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(animators);
                    animatorSet.start();
                    // This mode-0 listener re-enables the toolbar once the label set finishes or
                    // is cancelled.
                    animatorSet.addListener(new ToolbarAnimatorListener(toolbar, onEnd, 0));
                }
                // Runs right after the label set starts, without waiting for it to finish.
                onEnd.run();
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
