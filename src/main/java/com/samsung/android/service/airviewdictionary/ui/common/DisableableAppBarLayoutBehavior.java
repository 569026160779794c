package com.samsung.android.service.airviewdictionary.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

// App bar behavior whose nested scrolling can be switched off
public class DisableableAppBarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * While false, q returns false and l and m skip the superclass, so nested scroll events have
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
    public final boolean q(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View directTargetChild, View target, int i, int i2) {
        if (enabled) {
            return super.q(coordinatorLayout, abl, directTargetChild, target, i, i2);
        }
        return false;
    }

    @Override
    public final void l(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int i, int i2, int[] iArr, int i3) {
        if (enabled) {
            super.l(coordinatorLayout, abl, target, i, i2, iArr, i3);
        }
    }

    @Override
    public final void m(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int i2, int i3, int i4, int i5, int i6, int[] iArr) {
        if (enabled) {
            super.m(coordinatorLayout, abl, target, i2, i3, i4, i5, i6, iArr);
        }
    }
}
