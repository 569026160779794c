/*
 * Requests a state change on a SideSheetBehavior when perform runs, and rejects the two transient
 * states. With no live child view, the behavior's t method is called at once. Otherwise the change
 * is wrapped in a BehaviorTask, which is either run directly or posted to the child so it runs
 * after a pending layout. perform returns true whenever it does not throw.
 */
package app.sidesheet.behavior;

import actions.SmartSelectClient;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import tasks.BehaviorTask;

public final class SideSheetStateListener implements SmartSelectClient {
    public final SideSheetBehavior behavior;
    public final int targetState;

    public SideSheetStateListener(SideSheetBehavior behavior, int targetState) {
        this.behavior = behavior;
        this.targetState = targetState;
    }

    @Override
    public final boolean perform(View view) {
        SideSheetBehavior behavior = this.behavior;

        int target = this.targetState;
        // 1 is the dragging state and 2 the settling state; neither may be requested from outside.
        if (target == 1 || target == 2) {
            String targetStr = (target == 1) ? "DRAGGING" : "SETTLING";
            throw new IllegalArgumentException(kotlinx.coroutines.internal.q_2.d(new StringBuilder("STATE_"), targetStr, " should not be set externally."));
        }

        // A null p and a null result from p.get() both take the direct path.
        if (behavior.p == null || behavior.p.get() == null) {
            behavior.t(target);
        } else {
            View child = (View) behavior.p.get();
            BehaviorTask runnable = new BehaviorTask(target, 1, behavior);
            ViewParent parent = child.getParent();
            // Posting happens only when the child is attached and its parent has a layout pending;
            // in every other case the task runs synchronously within this call.
            if (parent == null || !parent.isLayoutRequested() || !child.isAttachedToWindow()) {
                runnable.run();
            } else {
                child.post(runnable);
            }
        }
        return true;
    }
}
