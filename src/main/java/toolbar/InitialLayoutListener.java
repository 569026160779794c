/*
 * Places the toolbar once, after its first layout pass. With no saved offset it uses a default
 * spot and fills the touchable bounds by hand. With a saved offset it locks the position and lets
 * the controller compute the bounds.
 */
package toolbar;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import seldalin.SeldaLinUtils;

public final class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ToolbarController controller;
    public final Point translation;

    public InitialLayoutListener(ToolbarController controller, Point translation) {
        this.controller = controller;
        this.translation = translation;
    }

    @Override
    public final void onGlobalLayout() {
        Point translation = this.translation;
        int translationX = translation.x;
        ToolbarController controller = this.controller;
        // An offset of (0, 0) is treated as "no saved position".
        if (translationX == 0 && translation.y == 0) {
            Point screenSize = controller.getRootViewSize();
            int defaultX;
            if (SeldaLinUtils.isTablet()) {
                // On tablets the right edge sits at 95% of the width. For example, a 1000 px
                // screen and a 300 px toolbar give 950 - 300 = 650.
                defaultX = (int) (screenSize.x * 0.95F - controller.toolbarWidth);
            } else {
                // On phones the toolbar is centred. For example, a 1080 px screen and a 400 px
                // toolbar give 540 - 200 = 340.
                defaultX = (screenSize.x / 2) - (controller.toolbarWidth / 2);
            }
            int translationY = (int) controller.context.getResources().getDimension(2131165246);
            controller.setToolbarPosition(defaultX, translationY, false);
            int toolbarWidth = controller.toolbarWidth;
            // The touchable bounds are written directly here, with left where the toolbar was
            // placed: defaultX from the left, or from the right in RTL.
            int left = SeldaLinUtils.isRtl(controller.context) ? screenSize.x - defaultX - toolbarWidth : defaultX;
            Rect touchableRect = controller.touchableRect;
            touchableRect.left = left;
            touchableRect.right = left + toolbarWidth;
            touchableRect.top = translationY;
            touchableRect.bottom = translationY + controller.toolbarHeight;
        } else {
            // Locking makes ToolbarRepositioner keep this saved X instead of recomputing a
            // default.
            controller.positionLocked = true;
            controller.setToolbarPosition(translationX, translation.y, false);
            controller.updateTouchableRect();
        }
        // Removed after the first call so later layout passes don't move the toolbar again.
        controller.toolbarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
