/*
 * Paints highlight rectangles over text. setHighlightingAreas copies the given screen-coordinate
 * rectangles and requests a redraw. onDraw shifts each copy by this view's screen location so it
 * lands in local coordinates. getHighlightRegion unites the rectangles, each passed with the given
 * offsets through Logger2.offset, into one Region.
 */
package com.samsung.android.service.airviewdictionary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

import logging.Logger2;

import seldalin.SeldaLinUtils;

public class TextHighlightMarkerView extends FrameLayout {
    public ArrayList<Rect> mHighlightingAreas;
    public final Paint mHighlightingPaint = new Paint();

    public TextHighlightMarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // FrameLayout skips onDraw by default; this enables it so the highlights are painted.
        setWillNotDraw(false);
        this.mHighlightingPaint.setColor(context.getColor(2131100396));
    }

    public void setHighlightingAreas(ArrayList<Rect> arrayList) {
        if (arrayList != null) {
            // A private copy means later changes to the caller's list do not affect drawing.
            // Passing null clears all highlights.
            this.mHighlightingAreas = new ArrayList<>();
            this.mHighlightingAreas.addAll(arrayList);
            Logger2.debug("TextHighlightMarkerView", "setHighlightingAreas : " + this.mHighlightingAreas.size() + " items are added. " + this.mHighlightingAreas, null);
        } else {
            this.mHighlightingAreas = null;
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Point locationOnScreen = SeldaLinUtils.getLocationOnScreen(this);
        ArrayList<Rect> arrayList = this.mHighlightingAreas;
        if (arrayList != null) {
            Iterator<Rect> it = arrayList.iterator();
            while (it.hasNext()) {
                Rect next = it.next();
                // Offsets a copy so the stored screen-coordinate rectangles stay unchanged across
                // redraws.
                Rect rect = new Rect(next);
                rect.offset(-locationOnScreen.x, -locationOnScreen.y);
                canvas.drawRect(rect, this.mHighlightingPaint);
            }
        }
    }

    public final Region getHighlightRegion(int offsetX, int offsetY) {
        ArrayList<Rect> arrayList = this.mHighlightingAreas;
        // Returns null, not an empty Region, when there are no areas.
        if (arrayList == null || arrayList.size() == 0) {
            return null;
        }
        Region region = new Region();
        Iterator<Rect> it = this.mHighlightingAreas.iterator();
        while (it.hasNext()) {
            region.op(Logger2.offset(it.next(), offsetX, offsetY), Region.Op.UNION);
        }
        return region;
    }
}
