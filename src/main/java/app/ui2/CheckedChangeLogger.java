/*
 * Handles a compound button's checked-state change by logging the new state under the UiController
 * tag; nothing else is changed.
 */
package app.ui2;

import android.widget.CompoundButton;

import logging.Logger2;

public final class CheckedChangeLogger implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger2.info("UiController", "onCheckedChanged " + isChecked, null);
    }

}
