/*
 * Abstract node of a text tree, with bounds, text, an in-place offset and a link to its parent
 * container. Sibling lookups find this node in the parent's children, assert that it is there, and
 * return null at either end of the list.
 */
package app.text;

import android.graphics.Rect;

import checks.Assertions;

public abstract class TextNode {
	public TextContainer parent;
	
	public abstract Rect getBounds();

	public abstract String getText();

	public abstract void offset(int x, int y);

	public final TextNode getNextSibling() {
		// parent must be set before either sibling lookup.
		int index = parent.children.indexOf(this);
		Assertions.checkArgument(null, index >= 0);
		if (index < parent.children.size() - 1) {
			return parent.getChild(index + 1);
		}
		return null;
	}

	public final TextNode getPreviousSibling() {
		int index = parent.children.indexOf(this);
		Assertions.checkArgument(null, index >= 0);
		if (index > 0) {
			return parent.getChild(index - 1);
		}
		return null;
	}
}
