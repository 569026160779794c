/*
 * Builds and updates the layered background of a MaterialButton from the helper's fields.
 * updateBackground makes three g drawables from shapeAppearance: a main one, a surface one and a
 * mask. It stacks the surface under the main one, insets the pair by the four inset fields, wraps
 * them in a RippleDrawable with the mask, and installs the result on the button. The getters reach
 * back into that structure. getShapeDrawable(false) returns the main drawable,
 * getShapeDrawable(true) the surface, and getRippleLayer a later ripple layer.
 * updateShapeAppearance and updateTintColors change these drawables in place, and find nothing
 * until updateBackground has run. updatePadding rebuilds the background only while paddingApplied
 * is false.
 */
package ui.button;

import R0.f_2;
import R0.g;
import R0.k_2;
import R0.u_2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

public final class MaterialButtonHelper {
    public final MaterialButton button;
    public int cornerRadius;
    public boolean enabled = true;
    public boolean backgroundSet = false;

    public PorterDuff.Mode iconTintMode;

    public ColorStateList iconTint;

    public ColorStateList rippleColor;

    public ColorStateList strokeColor;

    public int strokeWidth;

    public k_2 shapeAppearance;

    public int elevation;

    public int insetTop;

    public int insetBottom;

    public int insetLeft;

    public int insetRight;
    /**
     * While false, each updatePadding call rebuilds the whole background so the new insets take
     * effect.
     */
    public boolean paddingApplied = false;

    public boolean checkable;
    public g maskDrawable;

    public RippleDrawable rippleDrawable;
    public boolean useRippleColorAttr;

    public MaterialButtonHelper(MaterialButton button, k_2 shapeAppearance2) {
        this.button = button;
        this.shapeAppearance = shapeAppearance2;
    }

    public final u_2 getRippleLayer() {
        LayerDrawable layerDrawable = this.rippleDrawable;
        // Null when there is no ripple or it has at most one layer. Otherwise layer 2 is returned
        // if it exists, else layer 1.
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.rippleDrawable.getNumberOfLayers() > 2) {
            return (u_2) this.rippleDrawable.getDrawable(2);
        }
        return (u_2) this.rippleDrawable.getDrawable(1);
    }

    public final g getShapeDrawable(boolean canDraw) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        // Ripple layer 0 must be the InsetDrawable around the two-layer LayerDrawable built by
        // updateBackground. Index 1 is the main drawable and index 0 the surface.
        return (g) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!canDraw ? 1 : 0);
    }

    public final void updateShapeAppearance(k_2 shapeAppearance2) {
        this.shapeAppearance = shapeAppearance2;
        // Each layer is checked for null, so a missing layer is skipped rather than failing.
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance2);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance2);
        }
        if (getRippleLayer() != null) {
            getRippleLayer().setShapeAppearanceModel(shapeAppearance2);
        }
    }

    /**
     * Padding changes by the difference between the new and old insets, so padding set elsewhere
     * is kept. Example: insetTop going from 4 to 10 with paddingTop 20 gives 26.
     */
    public final void updatePadding(int top, int bottom) {
        int paddingStart = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int paddingEnd = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();
        int previousTop = this.insetTop;
        int previousBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // Insets are stored before the rebuild so the new InsetDrawable uses them.
        if (!this.paddingApplied) {
            updateBackground();
        }
        button.setPaddingRelative(paddingStart, paddingTop + top - previousTop, paddingEnd, paddingBottom + bottom - previousBottom);
    }

    public final void updateBackground() {
        g drawable = new g(shapeAppearance);
        MaterialButton materialButton = button;
        drawable.h(materialButton.getContext());
        // iconTint always goes to D.a_2.h, and iconTintMode goes to D.a_2.i only when it is
        // non-null.
        D.a_2.h(drawable, iconTint);
        PorterDuff.Mode mode = iconTintMode;
        if (mode != null) {
            D.a_2.i(drawable, mode);
        }
        float f = cornerRadius;
        ColorStateList colorStateList = rippleColor;
        // cornerRadius is written into the state's j field and the drawable redrawn. rippleColor
        // goes into the state's d field.
        drawable.d.j = f;
        drawable.invalidateSelf();
        f_2 state = drawable.d;
        // onStateChange runs only when a different ColorStateList instance is set.
        if (state.d != colorStateList) {
            state.d = colorStateList;
            drawable.onStateChange(drawable.getState());
        }
        g surfaceDrawable = new g(shapeAppearance);
        surfaceDrawable.setTint(0);
        float f2 = cornerRadius;
        // The surface color comes from i1.a_2.q on the button only when useRippleColorAttr is set,
        // and is 0 otherwise.
        int surfaceColor = useRippleColorAttr ? i1.a_2.q(materialButton, 2130968856) : 0;
        surfaceDrawable.d.j = f2;
        surfaceDrawable.invalidateSelf();
        ColorStateList surfaceColors = ColorStateList.valueOf(surfaceColor);
        f_2 surfaceState = surfaceDrawable.d;
        if (surfaceState.d != surfaceColors) {
            surfaceState.d = surfaceColors;
            surfaceDrawable.onStateChange(surfaceDrawable.getState());
        }
        g mask = new g(shapeAppearance);
        maskDrawable = mask;
        D.a_2.g(mask, -1);
        ColorStateList rippleColors = strokeColor;
        // A null strokeColor becomes a ColorStateList of 0, since the ripple is built from this
        // list.
        if (rippleColors == null) {
            rippleColors = ColorStateList.valueOf(0);
        }
        // Surface first and main second: getShapeDrawable's indexes depend on this order.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{surfaceDrawable, drawable});
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        g rippleMask = maskDrawable;
        RippleDrawable rippleDrawable = new RippleDrawable(rippleColors, insetDrawable, rippleMask);
        this.rippleDrawable = rippleDrawable;
        materialButton.setInternalBackground(rippleDrawable);
        // After the background is installed, the main drawable gets elevation through its i method
        // and takes the button's current drawable state.
        g shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.i(elevation);
            shapeDrawable.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Reapplies cornerRadius and the colors to the existing drawables without rebuilding. The
     * surface is updated only when the main drawable exists.
     */
    public final void updateTintColors() {
        g shapeDrawable = getShapeDrawable(false);
        g shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float f = cornerRadius;
            ColorStateList colorStateList = rippleColor;
            shapeDrawable.d.j = f;
            shapeDrawable.invalidateSelf();
            f_2 state = shapeDrawable.d;
            if (state.d != colorStateList) {
                state.d = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                float f2 = cornerRadius;
                int surfaceColor = useRippleColorAttr ? i1.a_2.q(button, 2130968856) : 0;
                shapeDrawable2.d.j = f2;
                shapeDrawable2.invalidateSelf();
                ColorStateList surfaceColors = ColorStateList.valueOf(surfaceColor);
                f_2 surfaceState = shapeDrawable2.d;
                if (surfaceState.d != surfaceColors) {
                    surfaceState.d = surfaceColors;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
