package ui;

import android.view.ViewGroup;

/**
 * Subclasses get no Context of their own, because the base constructor always passes null to
 * ViewGroup.
 */
public abstract class ViewGroupBase extends ViewGroup {
    protected ViewGroupBase()
    {
        super(null);
    }
}
