/*
 * Handles clicks on the two option rows of TranslateModePreference. It stores "0" or "1" under
 * "translate_provider", the value that onBindViewHolder reads back. It checks one radio and
 * unchecks the other, and passes the choice to SeldaLinUtils.saveSolutionProvider.
 */
package com.samsung.android.service.airviewdictionary.ui.settings;

import app.seldalin.util2.SeldaLinUtils;

import android.view.View;

import prefs.PreferenceEditor;

public final class TranslateProviderClickListener implements View.OnClickListener {
    // 0 selects the first translate provider, any other value the second
    public final int mode;

    public final TranslateModePreference preference;

    public TranslateProviderClickListener(TranslateModePreference preference, int mode) {
        this.mode = mode;
        this.preference = preference;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                TranslateModePreference preference = this.preference;
                PreferenceEditor.PreferenceStoreProvider.getEditor(preference.getContext()).putString("translate_provider", String.valueOf(0));
                preference.firstRadio.setChecked(true);
                preference.secondRadio.setChecked(false);
                // true stands for the first provider here; the branch below passes false.
                SeldaLinUtils.saveSolutionProvider(true);
                break;

            // Any mode other than 0, not only 1, takes the second-provider path.
            default:
                TranslateModePreference preference2 = this.preference;
                PreferenceEditor.PreferenceStoreProvider.getEditor(preference2.getContext()).putString("translate_provider", String.valueOf(1));
                preference2.firstRadio.setChecked(false);
                preference2.secondRadio.setChecked(true);
                SeldaLinUtils.saveSolutionProvider(false);
                break;
        }
    }
}
