/*
 * Container whose children are expected to be TextColumn nodes; both accessors cast, so any other
 * child type fails with ClassCastException.
 */
package app.text;

public final class TextPage extends TextContainer {
	
	@Override
	public final TextNode getChild(int index) {
		return (TextColumn) super.getChild(index);
    }
	
	public final TextColumn getColumn(int index) {
        return (TextColumn) super.getChild(index);
    }
}
