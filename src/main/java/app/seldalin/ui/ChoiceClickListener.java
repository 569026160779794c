/*
 * Serves two dialog click handlers, chosen by kind. Kind 0 handles a tap in the language selection
 * list: it notifies the selection dialog's callback, records the language as recent for the list's
 * type and closes the dialog. Any other kind handles accepting the data warning: it stores the
 * grant, and the never-ask flag when the box is ticked, then lets the LanguageController continue.
 */
package app.seldalin.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import seldalin.main.MainClickListener;
import checks.Assertions;
import app.locale.LanguageId;
import logging.Logger2;
import prefs.PreferenceEditor;
import app.ui2.LanguageController;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {

    /**
     * What owner, adapter and extra hold depends on kind. For 0 they are the selection dialog, its
     * LanguageAdapter and the LanguageListType. Otherwise they are the LanguageController, a
     * PreferenceEditor and the never-ask CheckBox.
     */
    public final Object adapter;
    public final Object extra;
    public final int kind;
    public final Object owner;

    public ChoiceClickListener(Object owner, Object adapter, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.adapter = adapter;
        this.extra = extra;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                LanguageSelectionDialog dialog = (LanguageSelectionDialog) this.owner;
                LanguageAdapter languageAdapter = (LanguageAdapter) this.adapter;
                // A position past the last row maps to UNDEFINED. Header and separator rows carry
                // a null language, so tapping them does nothing and the dialog stays open.
                LanguageId language = i >= languageAdapter.items.size() ? LanguageId.UNDEFINED : languageAdapter.items.get(i).language;

                Logger2.logDebug("LanguageSelectionDialog", "onItemClicked : language=" + language + " position=" + i, null);
                if (language != null) {
                    MainClickListener callback = dialog.callback;
                    if (callback != null) {
                        callback.onSelectLanguage((LanguageListType) this.extra, language);
                    }
                    LanguageListType languageType = languageAdapter.languageType;
                    PreferenceEditor preferenceEditor = PreferenceEditor.PreferenceStoreProvider.getEditor(languageAdapter.context);

                    // Ordinal 0 writes the source recents and 1 writes the target recents; any
                    // other ordinal fails the assertion. The key comes from the adapter's type,
                    // not from extra.
                    int ordinal = languageType.ordinal();
                    if (ordinal == 0) {
                        preferenceEditor.addRecentLanguage("recent_source_languages", language);
                    } else if (ordinal != 1) {
                        Assertions.fail();
                    } else {
                        preferenceEditor.addRecentLanguage("recent_target_languages", language);
                    }
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                LanguageController languageController = (LanguageController) this.owner;
                Logger2.logDebug("UiController", "DataWarningDialog.setPositiveButton", null);
                PreferenceEditor warningPreferences = (PreferenceEditor) this.adapter;
                // Both flags are stored as the string "true" rather than as a boolean.
                warningPreferences.putString("data_warning_granted", String.valueOf(true));
                if (((CheckBox) this.extra).isChecked()) {
                    warningPreferences.putString("never_ask_data_warning", String.valueOf(true));
                }
                // Runs only after the preferences are written, so the controller sees the grant.
                languageController.proceedAfterDataWarning();
                return;
        }
    }
}
