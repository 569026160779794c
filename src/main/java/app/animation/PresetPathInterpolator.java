/*
 * Cubic Bezier easing curve starting at control point (0.33, 0); preset 2 ends at (0.1, 1), any
 * other preset at (0.67, 1).
 */
package app.animation;

import android.view.animation.PathInterpolator;

public final class PresetPathInterpolator extends PathInterpolator {
    public PresetPathInterpolator(int preset) {
        super(0.33f, 0.0f, preset == 2 ? 0.1f : 0.67f, 1.0f);
    }

    public PresetPathInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        super(controlX1, controlY1, controlX2, controlY2);
    }
}
