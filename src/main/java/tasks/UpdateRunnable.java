/*
 * Passes the overlay's current selection rectangle to its recognition step when run; the handle
 * listener posts it on release and removes it on a new touch, so a quick re-grab drops a pending
 * selection.
 */
package tasks;

import app.ui2.SelectionOverlayController;

/**
 * Posted when a handle of the sentence selection overlay is released: the dragged area is
 * translated.
 */
public final class UpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UpdateRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        SelectionOverlayController overlay = (SelectionOverlayController) this.target;
        overlay.onRecognitionAreaSelected(overlay.selectionRect);
    }
}
