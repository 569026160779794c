/*
 * Leaf node holding a string and its own copy of a rectangle; offset moves that rectangle in
 * place, and the container classes read its bounds and text.
 */
package app.text;

import android.graphics.Rect;

import app.seldalin.util.SeldaLinUtils;

public final class TextSpan extends TextNode {
    public String text;
	public final Rect bounds;

    public TextSpan(Rect rect, String text) {
        this.text = "";
        // Copying the rectangle keeps later changes to the caller's Rect out of this span.
        bounds = new Rect(rect);
        this.text = text;
    }

    @Override
    public final Rect getBounds() {
        return bounds;
    }

    @Override
    public final String getText() {
        return text;
    }

    @Override
    public final void offset(int x, int y) {
        if (bounds != null)
            bounds.offset(x, y);
    }

    /**
     * True only for non-empty text made up entirely of characters that removeWhitespace strips;
     * null or empty text does not count as blank.
     */
    public final boolean isBlank() {
        if (text != null && text.length() > 0 && SeldaLinUtils.removeWhitespace(text).length() == 0) {
            return true;
        }
        return false;
    }
}
