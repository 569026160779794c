/*
 * Returns a pressed ScaleEffect to scale 1.0 over 350 ms with the shared release interpolator,
 * starting from its current animated value after cancelling any running animation; effects that
 * are not pressed are left unchanged.
 */
package app.unitconverter;

import android.animation.ValueAnimator;

import java.util.function.Consumer;

public final class ScaleRestoreConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ScaleEffect effect = (ScaleEffect) obj;

        if (effect.isActive() && effect.pressed) {
            effect.pressed = false;
            ValueAnimator animator = effect.animator;

            if (animator.isRunning()) {
                animator.cancel();
            }

            animator.setFloatValues((Float) animator.getAnimatedValue(), 1.0F);
            animator.setDuration(350L);
            animator.setInterpolator(ScaleEffect.releaseInterpolator);
            animator.start();
        }
    }
}
