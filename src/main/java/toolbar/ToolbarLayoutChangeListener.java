/*
 * Reacts to layout changes of the view it is attached to by asking the controller to place the
 * toolbar again.
 */
package toolbar;

import android.view.View;

/**
 * Places the toolbar again when the window's root changes size (rotation, fold, split screen).
 */
public final class ToolbarLayoutChangeListener implements View.OnLayoutChangeListener {
    public final ToolbarController controller;

    public ToolbarLayoutChangeListener(ToolbarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height counts; a plain move, such as left 0 to 10 with the
        // same width, schedules nothing.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            controller.scheduleToolbarUpdate(false, false);
        }
    }
}
