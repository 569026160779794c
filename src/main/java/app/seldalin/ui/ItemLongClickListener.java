/*
 * Consumes every long click by returning true, so the long press is not handled any further.
 */
package app.seldalin.ui;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public boolean onLongClick(View v) {
        int unused = LanguageAdapter.NO_TYPE;
        return true;
    }
}
