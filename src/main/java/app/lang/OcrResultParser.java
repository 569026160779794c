/*
 * Converts an OCR engine page result into the app's text tree. Each recognized character becomes a
 * TextSpan with an axis-aligned box, and each word is followed by a blank span. Each engine line
 * becomes one TextColumn attached directly to a single TextPage, so block grouping is not kept.
 * The returned OcrResult also holds every span, blanks included, in engine order in a flat list.
 */
package app.lang;

import android.graphics.Rect;

import com.samsung.android.ocr.MOCRResult;

import java.util.ArrayList;

import seldalin.LogEncryptUtils;
import app.text.TextColumn;
import app.text.TextContainer;
import app.text.TextPage;
import app.text.TextSpan;
import logging.Logger2;

public final class OcrResultParser {

    /**
     * Adds a zero-width blank span at the right edge of the last span, with the same top and
     * bottom; e.g. last bounds (30,10,42,28) give a space at (42,10,42,28). An empty list, or one
     * that already ends in a blank, is left unchanged, so repeated calls never stack spaces.
     */
    public static void appendSpace(ArrayList<TextSpan> spanList) {
        if (!spanList.isEmpty()) {
            // Insert a blank space after the last span unless it already is one
            TextSpan lastSpan = spanList.get(spanList.size() - 1);
            if (!lastSpan.isBlank()) {
                final Rect spaceBounds = new Rect(lastSpan.bounds.right, lastSpan.bounds.top,
                        lastSpan.bounds.right, lastSpan.bounds.bottom);
                spanList.add(new TextSpan(spaceBounds, " "));
            }
        }
    }

    /**
     * Walks blocks, lines, words and characters in engine order, reusing one span buffer per line.
     * The buffer is cleared after each line so spans never carry over into the next column.
     */
    public static OcrResult parsePage(MOCRResult.Page inputPage) {
        final ArrayList<TextSpan> spans = new ArrayList<>();
        final OcrResult ocrResult = new OcrResult();
        ocrResult.page = new TextPage();
        ocrResult.spans = new ArrayList<>();

        for (MOCRResult.Block block : inputPage.blocks) {
            for (MOCRResult.Line line : block.lines) {
                for (MOCRResult.Word word : line.words) {
                    for (MOCRResult.Char mcChar : word.chars) {
                        // Bounding box of the four corner points of the character
                        int left = mcChar.cRect[0].x;
                        int top = mcChar.cRect[0].y;
                        int right = left;
                        int bottom = top;
                        // Corner 0 seeds the box and corners 1 to 3 widen it; e.g. corners
                        // (10,5),(20,6),(19,15),(9,14) give Rect(9,5,20,15). cRect must hold at
                        // least four points.
                        for (int pos = 1; pos < 4; pos++) {
                            if (mcChar.cRect[pos].x < left) {
                                left = mcChar.cRect[pos].x;
                            }
                            if (mcChar.cRect[pos].x > right) {
                                right = mcChar.cRect[pos].x;
                            }
                            if (mcChar.cRect[pos].y < top) {
                                top = mcChar.cRect[pos].y;
                            }
                            if (mcChar.cRect[pos].y > bottom) {
                                bottom = mcChar.cRect[pos].y;
                            }
                        }
                        Rect charRect = new Rect(left, top, right, bottom);
                        spans.add(new TextSpan(charRect, mcChar.getText()));
                    }
                    OcrResultParser.appendSpace(spans);
                }
                OcrResultParser.appendSpace(spans);

                // A line whose words gave no character spans creates no column at all.
                if (!spans.isEmpty()) {
                    // Create a line element and add it to the page
                    final TextColumn textColumn = new TextColumn();
                    for (TextSpan span : spans) {
                        textColumn.children.add(span);
                        // Each span is linked both ways with its column and is also added to the
                        // flat list, so the page tree and ocrResult.spans share the same span
                        // objects.
                        span.parent = textColumn;
                        ocrResult.spans.add(span);
                    }
                    final TextContainer page = (TextPage) ocrResult.page;
                    page.children.add(textColumn);
                    textColumn.parent = page;

                    // The line's bounds and text, asked for with the range 0 to -1, feed only the
                    // debug log and the encryptLog call; nothing else reads them.
                    final Rect lineBounds = textColumn.getBoundsRange(0, -1);
                    Logger2.debug("LibraryTypeOcrRecognizer", "addLineElementToRepository : H=" + lineBounds.height() +
                            " avgH=" + textColumn.getAverageLineOffset() + " " + lineBounds.toString(), null);
                    {
                        final String textData = textColumn.getTextRange(0, -1);
                        LogEncryptUtils.encryptLog("addLineElementToRepository", textData);
                    }
                }
                spans.clear();
            }
        }
        return ocrResult;
    }
}
