/*
 * Frame layout that the user can drag around inside its parent by changing its translation.
 * onInterceptTouchEvent records the down point and the starting translation, and takes the gesture
 * from child views once the pointer moves touchSlop or more. onTouchEvent then moves the view,
 * clamped to getDraggableRect, and in RTL it works on mirrored X values. Starting and finishing a
 * drag notify a ToolbarController reached through the TranslatorToolbarView listener.
 */
package app.seldalin.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.service.airviewdictionary.widget.TranslatorToolbarView;

import androidx.picker.widget.LanguagePicker;
import app.seldalin.util2.SeldaLinUtils;
import logging.Logger2;
import toolbar.ToolbarController;

public abstract class DraggableView extends FrameLayout {
    /**
     * Set once movement passes touchSlop. It is reset only on the next down event, not on up or
     * cancel.
     */
    public boolean dragging;
    /**
     * Raw screen point of the last down event. Move handling measures distance from it.
     */
    public Point downPoint;
    /**
     * Translation when the gesture began. Its x is negated in RTL.
     */
    public Point startTranslation;
    /**
     * Minimum distance in pixels before a move counts as a drag. At 0, any move is treated as a
     * drag.
     */
    public int touchSlop;

    public DraggableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Default bounds are the parent's full size in its own coordinates. The parent must be a
     * ViewGroup, or the cast throws.
     */
    public Rect getDraggableRect() {
        ViewGroup parent = (ViewGroup) getParent();
        return new Rect(0, 0, parent.getWidth(), parent.getHeight());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        // Action 0 is down, and 2 is move.
        if (action != 0) {
            if (action == 2 && this.downPoint != null) {
                Point point = this.downPoint;
                // Euclidean distance, truncated to int. Example: a move from (100,200) to
                // (130,190) gives sqrt(1000), about 31.6, so 31.
                int distance = (int) Math.sqrt(Math.pow(point.x - rawX, 2.0d) + Math.pow(point.y - rawY, 2.0d));
                int slop = this.touchSlop;
                if (distance >= slop) {
                    Logger2.info("DraggableView", "onInterceptTouchEvent : dragging occured on child view", null);
                    // Returning true takes the gesture from the child, so later events go to
                    // onTouchEvent here.
                    return true;
                }
            }
        } else {
            this.downPoint = new Point(rawX, rawY);
            this.startTranslation = new Point((int) getTranslationX(), (int) getTranslationY());
            // In RTL layouts the horizontal translation is tracked mirrored
            if (getLayoutDirection() == 1) {
                this.startTranslation.x *= -1;
            }
            this.dragging = false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        return super.onTouchEvent(motionEvent);
                    }
                } else {
                    // Example: down at (100,200), startTranslation (10,0), move to (130,190) in
                    // LTR gives x = 40 and y = -10. The clamp below then raises y to the top edge,
                    // 0.
                    Point point = this.downPoint;
                    int dx = rawX - point.x;
                    int dy = rawY - point.y;
                    Point point2 = this.startTranslation;
                    float x = point2.x;
                    if (getLayoutDirection() == 1) {
                        x -= dx;
                    } else {
                        x += dx;
                    }
                    float y = point2.y + dy;
                    // Keep the view inside the draggable area
                    Rect draggableRect = getDraggableRect();
                    float minX = draggableRect.left;
                    // The upper X limit is the right edge minus the view's width. After the two
                    // checks, the clamped X ends up in width.
                    float width = draggableRect.right - getWidth();
                    if (x < minX) {
                        x = minX;
                    }
                    if (x <= width) {
                        width = x;
                    }
                    float minY = draggableRect.top;
                    float height = draggableRect.bottom - getHeight();
                    if (y < minY) {
                        y = minY;
                    }
                    if (y > height) {
                        y = height;
                    }
                    // Dragging starts once the pointer has moved at least touchSlop from the down point
                    if (((int) Math.sqrt(Math.pow(point.x - rawX, 2.0d) + Math.pow(point.y - rawY, 2.0d))) >= this.touchSlop) {
                        // The listener is notified only once per drag.
                        if (!this.dragging) {
                            Logger2.info("DraggableView", "onTouchEvent : Dragging started", null);
                            this.dragging = true;
                            // The cast assumes this view is a TranslatorToolbarView, and that its
                            // listener is a LanguagePicker whose target is a ToolbarController.
                            // Drag start sets positionLocked and records an event log entry.
                            Object dragListener = ((TranslatorToolbarView) this).mViewEventListener;
                            if (dragListener != null) {
                                ((ToolbarController) ((LanguagePicker) dragListener).target).positionLocked = true;
                                SeldaLinUtils.insertEventLog(null, 202, 2006);
                            }
                        }
                        if (getLayoutDirection() == 1) {
                            // In RTL the mirrored X is negated back before it is applied.
                            setTranslationX(-width);
                        } else {
                            setTranslationX(width);
                        }
                        setTranslationY(y);
                        return true;
                    }
                    // A move below the slop is passed on to the superclass without moving the
                    // view.
                    return super.onTouchEvent(motionEvent);
                }
            }
            // Both up (1) and cancel (3) reach this point. After a real drag, the toolbar's
            // touchable area is recomputed for the new position.
            requestLayout();
            if (this.dragging) {
                Logger2.info("DraggableView", "onTouchEvent : Dragging is finished", null);
                Object dragListener2 = ((TranslatorToolbarView) this).mViewEventListener;
                if (dragListener2 != null) {
                    ((ToolbarController) ((LanguagePicker) dragListener2).target).updateTouchableRect();
                }
            }
            return super.onTouchEvent(motionEvent);
        }
        // Consuming the down event makes sure the following move and up events are delivered here.
        return true;
    }
}
