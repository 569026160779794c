/*
 * Touch filter whose behaviour is picked by kind: with 0, a ViewGroup consumes a touch only when
 * it lands on one of its children, and any other view consumes every touch; any other kind
 * consumes only ACTION_DOWN events.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class TouchTargetListener implements View.OnTouchListener {
    public final int kind;

    public TouchTargetListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                if (view instanceof ViewGroup) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    ViewGroup viewGroup = (ViewGroup) view;
                    // Look for the topmost child under the touch point
                    int index = viewGroup.getChildCount() - 1;
                    View child;
                    while (true) {
                        if (index < 0) {
                            child = null;
                            break;
                        }
                        child = viewGroup.getChildAt(index);
                        // Child bounds come from getX/getY, which include translation, in the
                        // parent's coordinates like the event; right and bottom are exclusive, so
                        // a child at x 10 with width 20 covers 10 up to but not 30.
                        float left = child.getX();
                        float top = child.getY();
                        float right = child.getWidth() + left;
                        float bottom = child.getHeight() + top;
                        if (x >= left && y >= top && x < right && y < bottom) {
                            break;
                        }
                        index--;
                    }
                    return child != null;
                }
                return true;
            default:
                return motionEvent.getAction() == 0;
        }
    }
}
