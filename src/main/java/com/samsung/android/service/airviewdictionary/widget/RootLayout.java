/*
 * Frame layout that, whenever its bounds change, sets one rectangle built from its new layout
 * bounds as its system gesture exclusion area.
 */
package com.samsung.android.service.airviewdictionary.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class RootLayout extends FrameLayout {
    public RootLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.widget.FrameLayout, android.view.View, android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rectangle is updated only when the bounds change, not on every layout pass.
        if (changed) {
            ArrayList arrayList = new ArrayList(1);
            arrayList.add(new Rect(left, top, right, bottom));
            setSystemGestureExclusionRects(arrayList);
        }
    }
}
