/*
 * Base for text nodes that hold an ordered list of child nodes. Its bounds are the union of the
 * child bounds, and its text is the children's text joined without separators; both use the range
 * helpers, with -1 meaning through the last child. Hit testing takes the first child whose bounds
 * contain the point, and the deepest lookup repeats that through nested containers.
 */
package app.text;

import android.graphics.Rect;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TextContainer extends TextNode
{
	/**
	 * Raw list of TextNode children, in order; the range and hit-test methods read it by index and
	 * cast each element.
	 */
	public final ArrayList children = new ArrayList();

	@Override
	public final Rect getBounds()
	{
		return getBoundsRange(0, -1);
	}

	@Override
	public final String getText()
	{
		return getTextRange(0, -1);
	}

	@Override
	public final void offset(int x, int y)
	{
		// Shifts every child, since the container keeps no rectangle of its own to move.
		Iterator iterator = children.iterator();
		while (iterator.hasNext())
		{
			((TextNode) iterator.next()).offset(x, y);
		}
	}

	public TextNode getChild(int index)
	{
		return (TextNode) children.get(index);
	}

	public TextNode findChildAt(int x, int y)
	{
		// Children with null bounds never match; when children overlap, the one earliest in the
		// list wins.
		Iterator iterator = children.iterator();
		Rect rect;
		do
		{
			if (!iterator.hasNext())
			{
				return null;
			}
			TextNode child = (TextNode) iterator.next();
			rect = child.getBounds();
			if (rect != null && rect.contains(x, y))
			{
				return child;
			}
		} while (true);
	}

	/**
	 * endPos is exclusive and -1 means the list size. Children with null bounds are skipped, and
	 * null is returned when none has bounds. For example, (0,0,10,10) and (20,5,30,15) give
	 * (0,0,30,15).
	 */
	public final Rect getBoundsRange(int startPos, int endPos)
	{
		Rect bounds = null;
		ArrayList children = this.children;
		int children_size;
		if (endPos == -1)
		{
			children_size = children.size();
		} else
		{
			children_size = endPos;
		}
		int pos = startPos;
		do
		{
			if (pos >= children_size)
			{
				return bounds;
			}
			Rect childRect = ((TextNode) children.get(pos)).getBounds();
			if (childRect != null)
			{
				if (bounds == null)
				{
					// Copying first keeps the later union calls from changing the child's own
					// rectangle.
					bounds = new Rect(childRect);
				} else
				{
					bounds.union(childRect);
				}
			}
			pos++;
		} while (true);
	}

	public final String getTextRange(int startPos, int endPos)
	{
		StringBuilder builder = new StringBuilder();
		ArrayList children = this.children;
		int children_size;
		if (endPos == -1)
		{
			children_size = children.size();
		} else
		{
			children_size = endPos;
		}
		int pos = startPos;
		do
		{
			if (pos >= children_size)
			{
				return builder.toString();
			}
			String text = ((TextNode) children.get(pos)).getText();
			// Null or empty child text adds nothing, so the string null never appears in the
			// result.
			if (!TextUtils.isEmpty(text))
			{
				builder.append(text);

			}
			pos++;
		} while (true);
	}

	public final TextNode findDeepestChildAt(int x, int y)
	{
		TextNode ret = findChildAt(x, y);
		if (ret != null)

		{
			// A container with no children is returned itself, while a nested container hit only
			// in a gap between its children yields null.
			if ((ret instanceof TextContainer))
				if (((TextContainer) ret).children.size() > 0)
					ret = ((TextContainer) ret).findDeepestChildAt(x, y);
		}
		return ret;
	}
}
