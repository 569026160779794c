/*
 * A column of TextSpan children that maps a point to the span under it and estimates how far below
 * the column top the lower span edges sit on average. Hit testing widens each span so that the
 * horizontal gap before it and the space above it count toward it. The offset estimate skips blank
 * spans, spans without bounds and spans that end high in the column.
 */
package app.text;

import android.graphics.Rect;
import android.text.TextUtils;

import app.seldalin.util.SeldaLinUtils;
import checks.Assertions;
import config.BuildConfig;

public final class TextColumn extends TextContainer {
	
	@Override
	public final TextNode getChild(int index) {
		return (TextSpan) super.getChild(index);
    }
	
    @Override
    public final TextNode findChildAt(int x, int y) {
        // A point outside the union of all spans is rejected before any span is tested.
        Rect bounds = getBoundsRange(0, -1);
        if (bounds != null && bounds.contains(x, y)) {
            int num = this.children.size();
            Rect previousBounds = null;
            Rect hitArea;
            
            for (int i = 0; i < num; i++) {
                TextSpan textSpan = (TextSpan) super.getChild(i);
                
                Rect spanBounds = textSpan.bounds;
                Assertions.checkNotNull(spanBounds);
                hitArea = new Rect(spanBounds);
                
                // Left to right, the hit area starts at the previous span's right edge, so the gap
                // before a span belongs to it: a previous span at 10..50 and a current one at
                // 60..90 give a hit area of 50..90. Right to left, a previous span lying further
                // right instead stretches this span's right edge to meet it.
                if (previousBounds != null) {
                    if (BuildConfig.isRtl) {
						int left = previousBounds.left;
                    	if (left > hitArea.left) {
                    		hitArea.right = left;
                    	} else {
                    		hitArea.left = previousBounds.right;
                    	}
                    } else {
                    	hitArea.left = previousBounds.right;
                    }
                }
                // Raising the top to the column top lets points above a shorter span still hit it.
                hitArea.top = bounds.top;
                
                if (hitArea.contains(x, y)) {
                    return textSpan;
                } else {
                	previousBounds = spanBounds;
                }
            }

        }
        return null;
    }

    public final int getAverageLineOffset()
    {
        Rect bounds = getBoundsRange(0, -1);

        int num = this.children.size();
        int sum = 0;
        int count = 0;

        for (int i = 0; i < num; i++)
        {
            TextSpan textSpan = (TextSpan) super.getChild(i);
            String text = textSpan.text;

            if (text == null || TextUtils.isEmpty(SeldaLinUtils.removeWhitespace(text))) {
                continue;
            }

            Rect spanBounds = textSpan.bounds;
            if (spanBounds == null) {
            	continue;
            }
            
            // Reaching this line means the span has bounds, so the column bounds are not null.
            // Spans ending in the upper two thirds are ignored: with top 100 and height 30, any
            // bottom under 119.8 is dropped.
            if (spanBounds.bottom < bounds.top + bounds.height() * 0.66f) {
            	continue;
            }
            sum += spanBounds.bottom;
            count++;
        }

        int offset = Integer.MIN_VALUE;

        if (count > 0) {
        	// Integer division: bottoms 125 and 128 average to 126, which is returned as 26 from
        	// top 100. With no qualifying span, the method returns 0.
        	offset = sum / count;
        }

        if (bounds == null || offset == Integer.MIN_VALUE) {
            return 0;
        }

        return offset - bounds.top;
    }
}
