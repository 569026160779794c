/*
 * Reacts to a layout change according to the stored kind: for any kind other than 0 it treats the
 * target as a NestedScrollView and posts that view's g0 Runnable to its message queue, so the
 * runnable runs later rather than inside the layout callback.
 */
package app.listener;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {

    /**
     * Chooses the branch in onLayoutChange; every value other than 0 takes the scroll-view branch.
     */
    public final int kind;

    /**
     * Cast only when a layout change arrives, so a target of the wrong type for its kind fails
     * with ClassCastException at that point, not at construction.
     */
    public final Object target;

    public LayoutChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        switch (this.kind) {
            case 0  :
                ((BottomAppBar.Behavior)this.target).getClass();
                throw null;
            default  :
                NestedScrollView nestedScrollView = (NestedScrollView)this.target;
                nestedScrollView.post(nestedScrollView.g0);
                break;
        }
    }
}
