/*
 * Touch listener that forwards touches landing outside a dialog's content view to the dialog
 * itself. The rect's left and top shift the content view's bounds. A touch inside returns false,
 * so normal dispatch continues. A touch outside is copied, turned into ACTION_OUTSIDE if it was
 * ACTION_UP, and passed to Dialog.onTouchEvent, whose result is returned.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;

    public DialogTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    // Touches outside the content area are passed to the dialog, with ACTION_UP turned into ACTION_OUTSIDE.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View content = view.findViewById(android.R.id.content);
        int leftOffset = this.left;
        int left = content.getLeft() + leftOffset;
        int width = content.getWidth() + left;
        int topOffset = this.top;
        // The horizontal range runs from the content's left plus the offset to that plus its
        // width, and the vertical range works the same way; for example, left 10, offset 5 and
        // width 100 give x from 15 to 115.
        if (new RectF(left, content.getTop() + topOffset, width, content.getHeight() + (content.getTop() + topOffset)).contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        // Only the copy is changed and recycled, so the caller's event stays untouched.
        MotionEvent outsideEvent = MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        view.performClick();
        boolean handled = this.dialog.onTouchEvent(outsideEvent);
        outsideEvent.recycle();
        return handled;
    }
}
