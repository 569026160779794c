/*
 * K.b subclass whose behavior depends on kind. Kind 0 serves a MaterialButtonToggleGroup, kind 1 a
 * CheckableImageButton and kind 2 a NavigationMenuItemView. The default branch serves a y_2
 * holding a RecyclerView. For kind 1, c copies the button's h flag into the event as its checked
 * state. d fills the AccessibilityNodeInfo for the view. For kind 0 it passes on the button's s
 * flag and its position among counted buttons. For kinds 1 and 2 it sets checkable and checked
 * state from the target's fields. The default branch delegates to y_2's g, then passes the item's
 * adapter position to the adapter. g forwards actions to y_2's g only for kind 3. In c and d any
 * unlisted kind takes the default branch.
 */
package ui.button;

import L.g;
import L.h_2;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import b0.v_2;
import b0.y_2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import e0.B_2;
import e0.c0_2;

public final class AccessibilityHelper extends K.b {

    public final int kind;
    public final Object target;

    public AccessibilityHelper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // K.b
    public void c(View view, AccessibilityEvent accessibilityEvent) {
        switch (kind) {
            case 1:
                super.c(view, accessibilityEvent);
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).h);
                return;
            default:
                super.c(view, accessibilityEvent);
                return;
        }
    }

    @Override // K.b
    public final void d(View view, h_2 info) {
        // Stays -1 when the view is not found or, in the default branch, has no view holder or
        // owner.
        int position = -1;
        switch (kind) {
            case 0: {
                this.a.onInitializeAccessibilityNodeInfo(view, info.a);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                materialButtonToggleGroup.getClass();
                // Counts only earlier MaterialButton children for which the group's c returns
                // true. Example: for children [button A with c true, a TextView, button B], B gets
                // position 1.
                if (view instanceof MaterialButton) {
                    int index = 0;
                    for (int child = 0; child < materialButtonToggleGroup.getChildCount(); child++) {
                        if (materialButtonToggleGroup.getChildAt(child) == view) {
                            position = index;
                            break;
                        }
                        if ((materialButtonToggleGroup.getChildAt(child) instanceof MaterialButton) && materialButtonToggleGroup.c(child)) {
                            index++;
                        }
                    }
                }
                // The position and the button's s flag are passed to g.a, and its result goes into
                // info.i.
                info.i(g.a(((MaterialButton) view).s, 0, 1, position, 1));
                return;
            }
            case 1: {
                AccessibilityNodeInfo accessibilityNodeInfo = info.a;
                this.a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.target;
                // Checkable comes from the button's i field and checked from its h field.
                accessibilityNodeInfo.setCheckable(checkableImageButton.i);
                accessibilityNodeInfo.setChecked(checkableImageButton.h);
                return;
            }
            case 2: {
                AccessibilityNodeInfo accessibilityNodeInfo = info.a;
                this.a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setCheckable(((NavigationMenuItemView) this.target).A);
                return;
            }
            default: {
                y_2 recyclerDelegate = (y_2) this.target;
                recyclerDelegate.g.d(view, info);
                RecyclerView recyclerView = recyclerDelegate.f;
                recyclerView.getClass();
                // RecyclerView.W may return null, and position then stays -1.
                c0_2 childViewHolder = RecyclerView.W(view);
                if (childViewHolder != null) {
                    RecyclerView ownerView = childViewHolder.r;
                    if (ownerView != null) {
                        position = ownerView.S(childViewHolder);
                    }
                }
                B_2 adapter = recyclerView.getAdapter();
                // The position reaches the adapter's k only when the adapter is a v_2.
                if (adapter instanceof v_2) {
                    ((v_2) adapter).k(position);
                }
                return;
            }
        }
    }

    @Override // K.b
    public boolean g(View view, int i, Bundle bundle) {
        switch (kind) {
            case 3:
                // Only kind 3 forwards actions. Other kinds use the superclass handling, including
                // the kinds d treats as default.
                return ((y_2) this.target).g.g(view, i, bundle);
            default:
                return super.g(view, i, bundle);
        }
    }
}
