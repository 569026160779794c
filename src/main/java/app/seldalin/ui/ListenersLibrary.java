/*
 * Dispatches animation callbacks by type. Type 1 copies an animated float into a fade view's
 * alpha. Type 3 retints a recoil drawable. Type 2 resets a RecyclerView's animation state when its
 * animator ends, and onCancel forwards to the owner. Each branch casts target or owner to the
 * class its type expects, so a mismatched object throws ClassCastException. A type a method does
 * not handle returns without doing anything.
 */
package app.seldalin.ui;

// Library code kept beside this package's shared listeners: AnimationUpdateHandler kinds 1 (fade)
// and 3 (SESL recoil drawable tint), ViewAnimatorListener kind 2 (SESL RecyclerView) and
// MultiCallback.onCancel (fragment special effects). Nothing in the app constructs these kinds. Not
// compiled (excluded in pom.xml): they reach members that the served libraries do not make public.

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.BlendMode;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.graphics.drawable.SeslRecoilDrawable;
import androidx.fragment.app.Q_2;
import androidx.recyclerview.widget.RecyclerView;

import effects.FadeController;
import effects.ViewFadeController;
import e0.G_2;
import e0.j_2;

final class ListenersLibrary {
    public final int type = 0;
    public final Object target = null;
    public final Object owner = null;

    // AnimationUpdateHandler
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object target = this.target;
        switch (this.type) {
            case 1:
                // The animator must produce Float values, which are used directly as alpha, so
                // animating from 0 to 1 fades the view in.
                float floatValue2 = ((Float) animator.getAnimatedValue()).floatValue();
                FadeController fadeController = (ViewFadeController) target;
                fadeController.fadeView.setAlpha(floatValue2);
                return;
            case 3:
                LinearInterpolator linearInterpolator = SeslRecoilDrawable.n;
                SeslRecoilDrawable seslRecoilDrawable = (SeslRecoilDrawable) target;
                // When a mask layer exists, only that layer gets the tint. Without one, the whole
                // drawable is tinted in HARD_LIGHT blend mode.
                int tintColor = seslRecoilDrawable.a();
                Drawable drawable = seslRecoilDrawable.findDrawableByLayerId(android.R.id.mask);
                if (drawable != null) {
                    drawable.setTint(tintColor);
                } else {
                    seslRecoilDrawable.setTintBlendMode(BlendMode.HARD_LIGHT);
                    seslRecoilDrawable.setTint(tintColor);
                }
                // Invalidating makes the new tint show on the next draw.
                seslRecoilDrawable.invalidateSelf();
                return;
        }
    }

    // ViewAnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 2:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.D0 = null;
                recyclerView.E0 = false;
                recyclerView.F0 = false;
                // Only an item animator of class j_2 has p reset to 0; any other animator is left
                // as it is.
                G_2 itemAnimator = recyclerView.getItemAnimator();
                if (itemAnimator instanceof j_2) {
                    ((j_2) itemAnimator).p = 0;
                }
                // Requests a redraw once the animation state has been reset.
                recyclerView.invalidate();
                return;
        }
    }

    // MultiCallback
    public void onCancel() {
        // onCancel ignores type and always calls a() on owner, which must be a Q_2.
        Q_2 q = (Q_2) this.owner;
        q.a();
    }
}
