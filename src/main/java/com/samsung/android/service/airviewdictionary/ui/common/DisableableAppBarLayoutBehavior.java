package com.samsung.android.service.airviewdictionary.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

// App bar behavior whose nested scrolling can be switched off
public class DisableableAppBarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * While false, onStartNestedScroll returns false and the nested scroll calls skip the superclass, so nested scroll events have
     * no effect on the bar.
     */
    public boolean enabled = true;

    public DisableableAppBarLayoutBehavior() {
    }

    /**
     * Layout inflation uses this two-argument constructor when the behavior is named in XML.
     */
    public DisableableAppBarLayoutBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View directTargetChild, View target, int i, int i2) {
        if (enabled) {
            return super.onStartNestedScroll(coordinatorLayout, abl, directTargetChild, target, i, i2);
        }
        return false;
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int i, int i2, int[] iArr, int i3) {
        if (enabled) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, i, i2, iArr, i3);
        }
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int i2, int i3, int i4, int i5, int i6, int[] iArr) {
        if (enabled) {
            super.onNestedScroll(coordinatorLayout, abl, target, i2, i3, i4, i5, i6, iArr);
        }
    }
}
