/*
 * Supplies the edge-specific geometry for a SideSheetBehavior. Every method switches on mode and
 * computes positions, offsets, margins or swipe decisions from the view, the parent and integer
 * fields of the behavior it was built with. Only the two final fields are kept, so each call reads
 * the behavior's fields as they are at that moment. getMaxOffset and getMinOffset feed
 * getMinDragPosition, isCloserToHidden and calculateSlideOffset.
 */
package app.sidesheet.behavior;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import sheet.AppLogger;

// Mode 0 handles a sheet on the left edge, any other mode a sheet on the right edge.
public final class SideSheetEdgeCallback extends AppLogger {
    public final int mode;
    public final SideSheetBehavior behavior;

    public SideSheetEdgeCallback(SideSheetBehavior behavior, int mode) {
        this.mode = mode;
        this.behavior = behavior;
    }

    @Override
    public final int getMaxDragPosition() {
        // Mode 0 returns the behavior's o field directly and the other mode its m field, with none
        // of the offset arithmetic used elsewhere.
        switch (mode) {
            case 0: {
                return behavior.o;
            }
            default: {
                return behavior.m;
            }
        }
    }

    @Override
    public final int getMinDragPosition() {
        switch (mode) {
            case 0: {
                // Negated, so the left-edge lower bound falls below zero; for example, l 300 gives
                // -300.
                return -behavior.l;
            }
            default: {
                // The right-edge lower bound reuses getMaxOffset, which is clamped to zero or
                // more.
                return getMaxOffset();
            }
        }
    }

    @Override
    public final int getEdgeWithMargin(View view) {
        switch (mode) {
            case 0: {
                // The result lies o beyond the view's right edge in mode 0 and o before its left
                // edge otherwise; for example, right 400 and o 16 give 416.
                return view.getRight() + behavior.o;
            }
            default: {
                return view.getLeft() - behavior.o;
            }
        }
    }

    @Override
    public final int getParentEdge(CoordinatorLayout parent) {
        switch (mode) {
            case 0: {
                return parent.getLeft();
            }
            default: {
                return parent.getRight();
            }
        }
    }

    // 1 for the left edge, 0 for the right edge.
    @Override
    public final int getEdge() {
        switch (mode) {
            case 0: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }

    @Override
    public final boolean isExpandingVelocity(float velocityX) {
        // Mode 0 treats rightward (positive) velocity as expanding and the other mode leftward
        // (negative) velocity; zero counts as expanding in neither mode.
        switch (mode) {
            case 0: {
                return velocityX > 0;
            }
            default: {
                return velocityX < 0;
            }
        }
    }

    @Override
    public final boolean isCloserToHidden(View view) {
        switch (mode) {
            case 0: {
                // Integer midpoint of the offset span; with n 284, o 16 and l 300, max is 300 and
                // min is -316, so the midpoint is (300 + 316) / 2 = 308 and a right edge below 308
                // counts as closer to hidden.
                return view.getRight() < (getMaxOffset() - getMinOffset()) / 2;
            }
            default: {
                // The left edge is compared with the midpoint of m and getMaxOffset; with m 1080,
                // l 300 and o 16, max is 764 and the midpoint is 922, so left 950 counts as closer
                // to hidden.
                return view.getLeft() > (behavior.m + getMaxOffset()) / 2;
            }
        }
    }

    @Override
    public final boolean isSignificantSwipe(float velocityX, float velocityY) {
        switch (mode) {
            case 0: {
                // A swipe counts only when horizontal speed beats vertical speed and exceeds 500
                // in magnitude, so its sign is ignored and both modes test the same way; (-600,
                // 200) passes and (600, 700) fails.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    float absXVel = Math.abs(velocityX);
                    if (absXVel > 500) {
                        return true;
                    }
                }
                return false;
            }
            default: {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    float absXVel = Math.abs(velocityX);
                    if (absXVel > 500) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final boolean isBeyondHideThreshold(View view, float yVel) {
        switch (mode) {
            case 0: {
                // The edge is projected by the velocity times the behavior's k field and the
                // absolute result is tested against 0.5; left -200, velocity 1000 and k 0.1 give
                // |100 - 200| = 100, so the result is true.
                float predictedX = view.getLeft();
                SideSheetBehavior behavior = this.behavior;
                float hideFriction = behavior.k;
                predictedX = Math.abs((yVel * hideFriction) + predictedX);
                return predictedX > 0.5f;
            }
            default: {
                // The same projection, taken from the view's right edge.
                float predictedX = view.getRight();
                SideSheetBehavior behavior = this.behavior;
                float hideFriction = behavior.k;
                predictedX = Math.abs((yVel * hideFriction) + predictedX);
                return predictedX > 0.5f;
            }
        }
    }

    @Override
    public final void updateSiblingMargin(ViewGroup.MarginLayoutParams layoutParams, int left, int right) {
        switch (mode) {
            case 0: {
                // The margin is written only while left does not exceed m; otherwise layoutParams
                // keep their previous margin. Mode 0 copies right straight into leftMargin.
                if (left <= behavior.m) {
                    layoutParams.leftMargin = right;
                }
                break;
            }
            default: {
                if (left <= behavior.m) {
                    // The right margin is the distance from left up to m; for example, m 1080 and
                    // left 780 give 300.
                    layoutParams.rightMargin = behavior.m - left;
                }
            }
        }
    }

    @Override
    public final int getSideMargin(ViewGroup.MarginLayoutParams layoutParams) {
        switch (mode) {
            case 0: {
                return layoutParams.leftMargin;
            }
            default: {
                return layoutParams.rightMargin;
            }
        }
    }

    @Override
    public final float calculateSlideOffset(int left) {
        switch (mode) {
            case 0: {
                float minOffset = getMinOffset();
                // Maps left linearly from getMinOffset (0) to getMaxOffset (1); min -316, max 300
                // and left -8 give 308 / 616 = 0.5. Float division, so equal bounds give infinity
                // or NaN, not an exception.
                return (left - minOffset) / (getMaxOffset() - minOffset);
            }
            default: {
                // Measured from m down to getMaxOffset, so left equal to m gives 0 and left equal
                // to the max gives 1; m 1080, max 764 and left 922 give 158 / 316 = 0.5.
                float max = behavior.m;
                return (max - left) / (max - getMaxOffset());
            }
        }
    }

    @Override
    public final int getMaxOffset() {
        switch (mode) {
            case 0: {
                // Clamped at zero, so a negative sum never becomes a bound.
                return Math.max(0, behavior.n + behavior.o);
            }
            default: {
                // m minus l minus o, clamped at zero; for example, 1080 - 300 - 16 = 764.
                return Math.max(0, (behavior.m - behavior.l) - behavior.o);
            }
        }
    }

    @Override
    public final int getMinOffset() {
        switch (mode) {
            case 0: {
                // Mode 0 puts the minimum at -(l + o), for example -316 for l 300 and o 16.
                return (-behavior.l) - behavior.o;
            }
            default: {
                return behavior.m;
            }
        }
    }
}
