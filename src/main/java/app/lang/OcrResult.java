/*
 * Builds and queries recognised text. finish joins the span texts. ofRange walks sibling spans,
 * moving on to the next line when one ends, to collect a selection with one rectangle per line.
 * The other helpers map between spans and positions in the joined text. finish and spanIndexAt
 * cast spans items to TextSpan, while isSentenceBoundary casts them to OcrEntry, so each method
 * must be given the matching kind of result.
 */
package app.lang;

import android.graphics.Rect;

import app.text.TextContainer;
import app.text.TextNode;
import app.text.TextPage;
import app.text.TextSpan;

import java.util.ArrayList;

/**
 * Recognised text. For a whole recognition, page holds the lines and spans every span in reading
 * order; for a selection made by ofRange, text is the selected text (lines joined with the line
 * separator) and highlightAreas holds one rectangle per line. A sentence view built from a result
 * holds OcrEntry items in spans and the text of all spans in text.
 */
public final class OcrResult {
    /**
     * Holds the ASCII full stop, exclamation and question marks and their ideographic and
     * full-width forms.
     */
    private static final String SENTENCE_TERMINATORS = ".!?\u3002\uff01\uff1f";

    /**
     * Raw list of TextSpan items for a recognition or selection, or of OcrEntry items for a
     * sentence view.
     */
    public ArrayList spans = new ArrayList();
    public TextPage page;
    public String text;
    public final ArrayList<Rect> highlightAreas = new ArrayList<>();

    /** Completes a whole recognition once its spans are in: text becomes the text of all spans. */
    public void finish() {
        StringBuilder all = new StringBuilder();
        for (Object span : spans) {
            String spanText = ((TextSpan) span).text;
            // A span with null text adds nothing, which matches spanIndexAt counting it as length
            // 0.
            if (spanText != null) {
                all.append(spanText);
            }
        }
        text = all.toString();
    }

    /** The spans from start to end, following the lines of the page. */
    public static OcrResult ofRange(TextSpan start, TextSpan end) {
        OcrResult result = new OcrResult();
        StringBuilder text = new StringBuilder();
        Rect lineArea = null;
        // The walk follows next siblings in reading order. If end never comes, it runs on to the
        // last line and stops when no next line is left.
        TextNode node = start;
        while (node != null) {
            TextSpan span = (TextSpan) node;
            result.spans.add(span);
            if (span.text != null) {
                text.append(span.text);
            }
            // Blank spans and spans without bounds still add text but no area, so spaces do not
            // widen a line's rectangle.
            if (!span.isBlank() && span.bounds != null) {
                if (lineArea == null) {
                    lineArea = new Rect(span.bounds);
                } else {
                    lineArea.union(span.bounds);
                }
            }
            // end is checked after it has been added, so the selection includes it; when start
            // equals end, the result has one span.
            if (span == end) {
                break;
            }
            TextNode next = span.getNextSibling();
            if (next == null) {
                // The line ends here: the selection goes on with the first span of the next line
                if (lineArea != null) {
                    result.highlightAreas.add(lineArea);
                    lineArea = null;
                }
                TextNode nextLine = span.parent.getNextSibling();
                // An empty next line leaves next null and stops the walk, so no later line is
                // reached.
                if (nextLine != null && !((TextContainer) nextLine).children.isEmpty()) {
                    // The separator goes in only when the walk moves to another line. Spans "ab"
                    // and "c" on one line, then "d" on the next, give "abc", a separator, "d" and
                    // two rectangles.
                    text.append(System.lineSeparator());
                    next = ((TextContainer) nextLine).getChild(0);
                }
            }
            node = next;
        }
        // Adds the last line's rectangle, which the loop leaves unadded when it stops at end or
        // runs out of lines.
        if (lineArea != null) {
            result.highlightAreas.add(lineArea);
        }
        result.text = text.toString();
        return result;
    }

    public static boolean isWordSeparator(char c) {
        // Any character that is not a letter or digit counts as a separator, including whitespace
        // and punctuation.
        return !Character.isLetterOrDigit(c);
    }

    /**
     * A span ends a sentence when its text ends with a sentence terminator that ends the text or
     * is followed by a blank.
     */
    public static boolean isSentenceBoundary(OcrResult sentence, TextSpan span) {
        // The entry is matched by identity, and a span not in the sentence is never a boundary.
        for (Object item : sentence.spans) {
            OcrEntry entry = (OcrEntry) item;
            if (entry.span == span) {
                int end = entry.range.end;
                // For text "Hi. Yo", the range [0,3) ends with '.' followed by a space, so it is a
                // boundary. For "3.5", the range [0,2) ends with '.' but '5' follows, so it is
                // not.
                if (end <= entry.range.start || SENTENCE_TERMINATORS.indexOf(sentence.text.charAt(end - 1)) < 0) {
                    return false;
                }
                return end == sentence.text.length() || Character.isWhitespace(sentence.text.charAt(end));
            }
        }
        return false;
    }

    /** The index of the span that holds the given offset of the text of all spans, or -1. */
    public int spanIndexAt(int offset) {
        // Keeps a running end of span lengths; the first span whose end passes offset holds it.
        // With spans "ab" and "cde", offset 1 gives 0, offset 2 gives 1 and offset 5 gives -1. A
        // negative offset gives the first span that has text.
        int position = 0;
        for (int index = 0; index < spans.size(); index++) {
            String spanText = ((TextSpan) spans.get(index)).text;
            position += spanText == null ? 0 : spanText.length();
            if (offset < position) {
                return index;
            }
        }
        return -1;
    }

    /** The rectangle around all highlight areas, or null when there are none. */
    public Rect getBound() {
        Rect bound = null;
        for (Rect area : highlightAreas) {
            if (bound == null) {
                // The first area is copied so that union does not change the stored highlight
                // rectangles.
                bound = new Rect(area);
            } else {
                bound.union(area);
            }
        }
        return bound;
    }
}
