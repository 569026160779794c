/*
 * Animates a view's scale when it is pressed and released, using one ValueAnimator per effect and
 * press and release interpolators loaded once from resources and shared by every instance. The
 * animator gets an update listener and a lifecycle listener, each built with this effect.
 * applyScale scales a plain view directly; for a ViewGroup it scales each child around the group's
 * center through an animation matrix. isActive tells UnitManager whether the effect can be reused.
 */
package app.unitconverter;

import app.seldalin.ui.AnimationUpdateHandler;
import app.seldalin.ui.ViewAnimatorListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class ScaleEffect {
    /**
     * Static, so the first constructor call loads both interpolators and later instances reuse
     * them.
     */
    public static Interpolator pressInterpolator = null;
    public static Interpolator releaseInterpolator = null;
    public final ValueAnimator animator;
    public final Context context;
    public boolean isGroup = false;
    public boolean pressed = false;
    public float targetScale;
    public View view;

    public ScaleEffect(View view, Context context) {
        this.view = view;
        this.context = context;
        this.isGroup = view instanceof ViewGroup;
        this.animator = ValueAnimator.ofFloat(1.0f);
        if (pressInterpolator == null) {
            pressInterpolator = AnimationUtils.loadInterpolator(context, 2130772077);
        }
        if (releaseInterpolator == null) {
            releaseInterpolator = AnimationUtils.loadInterpolator(context, 2130772078);
        }
        this.animator.addUpdateListener(new AnimationUpdateHandler(2, this));
        this.animator.addListener(new ViewAnimatorListener(1, this));
    }

    public final void applyScale(float scale) {
        if (!this.isGroup || !(this.view instanceof ViewGroup)) {
            this.view.setScaleX(scale);
            this.view.setScaleY(scale);
            return;
        }
        // Children are scaled around the group's center instead of the group itself.
        ViewGroup viewGroup = (ViewGroup) this.view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            Matrix matrix = new Matrix();
            // The pivot is the group's center in the child's own coordinates. With group width 200
            // and child left 40, pivotX is 60, so translating by -60, scaling, then translating
            // back leaves that point fixed.
            float pivotX = this.view.getWidth() / 2.0f - child.getLeft();
            float pivotY = this.view.getHeight() / 2.0f - child.getTop();
            matrix.setTranslate(-pivotX, -pivotY);
            matrix.postScale(scale, scale);
            matrix.postTranslate(pivotX, pivotY);
            child.setAnimationMatrix(matrix);
        }
    }

    public final boolean isActive() {
        // An effect that is neither held down nor animating is idle and may be handed to another
        // view.
        return this.pressed || this.animator.isRunning();
    }
}
