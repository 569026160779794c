/*
 * Handles the data warning dialog's negative button. It records the warning as neither granted nor
 * permanently dismissed, then stops the UI support service when a holder is attached.
 */
package app.ui2;

import seldalin.main.MainClickListener;
import android.content.DialogInterface;

import prefs.PreferenceEditor;

import logging.Logger2;

public final class DataWarningDialogListener implements DialogInterface.OnClickListener {

    public final LanguageController controller;
    public final PreferenceEditor settings;

    public DataWarningDialogListener(LanguageController controller, PreferenceEditor settings) {
        this.controller = controller;
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LanguageController controller = this.controller;
        Logger2.info("UiController", "DataWarningDialog.setNegativeButton", null);
        PreferenceEditor settings = this.settings;
	    // Both flags are written as strings, so each holds the text "false" rather than a boolean
	    // value.
	    settings.putString("data_warning_granted", String.valueOf(false));
	    settings.putString("never_ask_data_warning", String.valueOf(false));
        MainClickListener holder = controller.seldaLinHolder;
        // seldaLinHolder may be null, and then only the preferences change.
        if (holder != null) {
            holder.controller.stopUiSupportService2();
        }
    }

}
