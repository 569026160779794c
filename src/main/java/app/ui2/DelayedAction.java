/*
 * Runs one of two deferred UI steps, chosen by the action code given at construction, against the
 * owning LanguageController.
 */
package app.ui2;

import app.seldalin.ui.LanguageListType;
import seldalin.main.MainClickListener;

import prefs.PreferenceEditor;


public final class DelayedAction implements Runnable {
    public final int action;

    public final LanguageController owner;

    public DelayedAction(LanguageController owner, int action) {
        this.action = action;

        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
	        // Action 0 opens the source language list only when no source language has been stored
	        // yet, so a saved choice suppresses it.
	        case 0: {
                if (PreferenceEditor.preferenceStoreProvider.getStore(owner.context).getSourceLanguage() == null) {
                    owner.languageSelector.show(LanguageListType.SOURCE);
                }
		        break;
	        }
	        // Every other code stops the UI support service, which is skipped if no holder is
	        // attached.
	        default: {
		        MainClickListener holder = owner.seldaLinHolder;
		        if (holder != null) {
			        holder.controller.stopUiSupportService2();
		        }
		        break;
	        }
        }
    }

}
