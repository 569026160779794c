/*
 * Holds the checkbox and the two checked text views of one language list row.
 */
package app.seldalin.ui;

import android.widget.CheckBox;
import android.widget.CheckedTextView;

public final class LanguageItemViewHolder {
    public CheckBox checkBox;
    public CheckedTextView primaryItem;
    public CheckedTextView secondaryItem;
}
