/*
 * Draggable toolbar whose drag area is stretched up to top 0. It forwards configuration changes to
 * the ToolbarController stored as the target of its LanguagePicker listener. On each change it
 * records whether the display device type is 5, and when it is not, it updates the flip button for
 * a new layout direction, schedules a toolbar update flagged by whether the direction changed, and
 * refreshes button backgrounds.
 */
package com.samsung.android.service.airviewdictionary.widget;

import app.seldalin.ui.DraggableView;


import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.picker.widget.LanguagePicker;

import logging.Logger2;

import sem.SemCompat;

import toolbar.ToolbarController;

public class TranslatorToolbarView extends DraggableView {
    public LanguagePicker mViewEventListener;

    public TranslatorToolbarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.dragging = false;
        // Uses the system's scaled touch slop for this context's display.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override // app.seldalin.ui.DraggableView
    public Rect getDraggableRect() {
        Rect draggableRect = super.getDraggableRect();
        // Forces the top to 0 so the drag area starts at the top edge, whatever the superclass
        // computed.
        draggableRect.top = 0;
        return draggableRect;
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LanguagePicker viewEventListener = this.mViewEventListener;
        if (viewEventListener != null) {
            // The listener's target is cast directly, so it must be a ToolbarController.
            ToolbarController toolbarController = (ToolbarController) viewEventListener.target;
            Logger2.debug("ToolbarController", "onConfigurationChanged", null);
            boolean directionChanged = true;
            // guideShown is stored on every change, but the layout-direction work below runs only
            // when it is false.
            boolean isGuideShown = SemCompat.semDisplayDeviceType(configuration) == 5;
            toolbarController.guideShown = isGuideShown;
            if (!isGuideShown) {
                int layoutDirection = configuration.getLayoutDirection();
                if (toolbarController.layoutDirection != layoutDirection) {
                    toolbarController.layoutDirection = layoutDirection;
                    // Layout direction 1 is View.LAYOUT_DIRECTION_RTL, and each direction gets its
                    // own flip button image.
                    if (layoutDirection == 1) {
                        toolbarController.flipButton.setImageResource(2131231297);
                    } else {
                        toolbarController.flipButton.setImageResource(2131231301);
                    }
                } else {
                    directionChanged = false;
                }
                // directionChanged is true only when the stored direction differed from the new
                // one.
                toolbarController.scheduleToolbarUpdate(directionChanged, false);
                toolbarController.checkButtonBackground();
            }
        }
    }

    public void setViewEventListener(LanguagePicker viewEventListener) {
        this.mViewEventListener = viewEventListener;
    }
}
