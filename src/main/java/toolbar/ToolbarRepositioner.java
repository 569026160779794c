/*
 * Recomputes and applies the toolbar position after a size, orientation or direction change. It
 * reads the saved offset and picks one of three cases: a locked position rescaled and clamped to
 * the screen, a flex-mode spot in landscape, or a default X with either the kept or a reset Y. It
 * then records the new orientation, applies the position, shows the toolbar again if it was
 * hidden, and refreshes the touch bounds.
 */
package toolbar;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.FrameLayout;

import seldalin.SeldaLinUtils;
import logging.Logger2;

public final class ToolbarRepositioner implements Runnable {
    public final ToolbarController controller;
    public final boolean hideBeforeMove;
    public final boolean forceReset;

    public ToolbarRepositioner(ToolbarController controller, boolean hideBeforeMove, boolean forceReset) {
        this.controller = controller;
        this.hideBeforeMove = hideBeforeMove;
        this.forceReset = forceReset;
    }

    @Override
    public final void run() {
        ToolbarController controller = this.controller;
        Point screenSize = controller.getRootViewSize();
        int translationX = controller.getToolbarPosition().x;
        // The toolbar stays hidden until the new position has been applied below.
        if (this.hideBeforeMove) {
            // The layout direction has just changed, so the saved X carries the old direction's
            // sign, whichever way it changed.
            translationX = -translationX;
            FrameLayout toolbarView = controller.toolbarView;
            if (toolbarView != null) {
                toolbarView.setVisibility(4);
            }
        }
        int translationY = controller.getToolbarPosition().y;
        Logger2.log("ToolbarController", "repositionToolbar lastTranslationX => " + translationX + ", lastTranslationY => " + translationY);
        int currentOrientation = controller.context.getResources().getConfiguration().orientation;
        int newX = 0;
        // The locked case keeps a position the user chose.
        if (controller.positionLocked) {
            if (controller.orientation != currentOrientation) {
                // Rescale the saved position to the rotated screen
                Context context = controller.context;
                int toolbarWidth = controller.toolbarWidth;
                int toolbarHeight = controller.toolbarHeight;
                Rect screenBounds = SeldaLinUtils.getScreenBounds(context);
                Point screenSize2 = new Point(screenBounds.width(), screenBounds.height());
                int rotatedHeight = screenSize2.y;
                int rotatedWidth = screenSize2.x;
                // Scales each offset by the new free span over the old one. For example, with
                // bounds of 2400x1080, a 400x100 toolbar and an offset of (300, 200), X becomes
                // 300 * 2000 / 680 = 882 and Y becomes 200 * 980 / 2300 = 85.
                Point scaled = new Point((int) (translationX * ((float) (rotatedWidth - toolbarWidth) / (rotatedHeight - toolbarWidth))),
                        (int) (translationY * ((float) (rotatedHeight - toolbarHeight) / (rotatedWidth - toolbarHeight))));
                translationX = scaled.x;
                translationY = scaled.y;
            }
            // In RTL the saved offset is negative, so it is flipped before clamping.
            if (SeldaLinUtils.isRtl(controller.context)) {
                translationX *= -1;
            }
            // A negative X leaves newX at 0, snapping the toolbar to the start edge. A positive X
            // is capped so the toolbar stays on screen.
            if (translationX >= 0) {
                newX = Math.min(translationX, screenSize.x - controller.toolbarWidth);
            }
        } else if (controller.flexMode && currentOrientation == 2) {
            Point floatPoint = ToolbarController.getFlexModePosition(controller.toolbarWidth, controller.toolbarHeight, screenSize);
            newX = floatPoint.x;
            translationY = floatPoint.y;
        } else {
            int defaultX;
            if (SeldaLinUtils.isTablet()) {
                defaultX = (int) (screenSize.x * 0.95 - controller.toolbarWidth);
            } else {
                defaultX = (screenSize.x / 2) - (controller.toolbarWidth / 2);
            }
            // Within the same orientation and without a forced reset, Y is kept but clamped to
            // 0..(height - toolbarHeight). Otherwise Y resets to the default top dimension.
            if (!this.forceReset && controller.orientation == currentOrientation) {
                if (translationY >= 0) {
                    translationY = Math.min(translationY, screenSize.y - controller.toolbarHeight);
                } else {
                    translationY = 0;
                }
            } else {
                translationY = (int) controller.context.getResources().getDimension(2131165246);
            }
            newX = defaultX;
        }
        // Updated only after every comparison above has used the old orientation.
        if (controller.orientation != currentOrientation) {
            controller.orientation = currentOrientation;
        }
        controller.setToolbarPosition(newX, translationY, this.forceReset);
        // Shown only after the move, so the jump is never visible.
        if (this.hideBeforeMove) {
            controller.showToolbar();
        }
        // Runs last so the touchable bounds match the position just applied.
        controller.updateTouchableRect();
    }
}
