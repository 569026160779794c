package ui;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Subclasses hand their Context on to ViewGroup.
 */
public abstract class ViewGroupBase extends ViewGroup {
    protected ViewGroupBase(Context context)
    {
        super(context);
    }
}
