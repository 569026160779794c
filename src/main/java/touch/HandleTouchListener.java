/*
 * Turns touches on a selection handle into edits of a preview copy of the overlay's selection.
 * Down cancels any pending selection update and copies the rectangle. Move clamps the pointer and
 * moves the handle's corner. Up or cancel posts the update. Without a selection the touch is not
 * consumed.
 */
package touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.ui2.SelectionOverlayController;

/**
 * Drags the corner handles of the sentence selection overlay. A drag moves the handle's corner
 * of the selection to the pointer, inside the overlay's limits; releasing it selects the new
 * area through the overlay's update runnable.
 */
public final class HandleTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public HandleTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SelectionOverlayController overlay = (SelectionOverlayController) this.target;
        if (overlay.selectionRect == null) {
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new grab before the previous release's update has run cancels that update, so
                // only the last release selects.
                overlay.handler.removeCallbacks(overlay.updateRunnable);
                // A copy, so moves edit only the preview and never write selectionRect directly.
                overlay.previewRect = new Rect(overlay.selectionRect);
                // State 2 shows the frame with the handles while the area is being changed.
                overlay.setState(2);
                return true;
            case MotionEvent.ACTION_MOVE:
                Rect preview = overlay.previewRect;
                Rect limit = overlay.getContainerRect();
                // Raw screen coordinates clamped into the container: x 1200 with a right edge of
                // 1080 becomes 1080.
                int x = Math.max(limit.left, Math.min(limit.right, (int) motionEvent.getRawX()));
                int y = Math.max(limit.top, Math.min(limit.bottom, (int) motionEvent.getRawY()));
                // The area never gets smaller than two corners.
                int minSize = overlay.cornerSize * 2;
                int handleId = overlay.getHandleId(view);
                // Handles 1 and 3 move the left edge and 2 and 4 the right; 1 and 4 move the top
                // and 2 and 3 the bottom, so 1 is top-left and 2 bottom-right.
                if (handleId == 1 || handleId == 3) {
                    // An edge stops minSize short of the opposite one: with cornerSize 20 and
                    // right 300, x 280 gives left min(280, 260) = 260.
                    preview.left = Math.min(x, preview.right - minSize);
                } else {
                    preview.right = Math.max(x, preview.left + minSize);
                }
                if (handleId == 1 || handleId == 4) {
                    preview.top = Math.min(y, preview.bottom - minSize);
                } else {
                    preview.bottom = Math.max(y, preview.top + minSize);
                }
                overlay.updateSelection(preview);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The update runs after this event returns, on the overlay's handler, where the
                // next down can still remove it.
                overlay.handler.post(overlay.updateRunnable);
                return true;
            default:
                return false;
        }
    }
}
