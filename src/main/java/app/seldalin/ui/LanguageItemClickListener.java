/*
 * Handles a tap on one row of the RecyclerView language list. A row with a language reports it,
 * with the adapter's list type, to the adapter's MultiCallback. The adapter's DismissAction then
 * closes the dialog.
 */
package app.seldalin.ui;

import android.view.View;

import app.locale.LanguageId;

import java.util.ArrayList;

public final class LanguageItemClickListener implements View.OnClickListener {
    public final LanguageListAdapter adapter;
    public final int position;

    public LanguageItemClickListener(LanguageListAdapter languageListAdapter, int position) {
        this.adapter = languageListAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        LanguageListAdapter languageListAdapter = this.adapter;
        ArrayList arrayList = languageListAdapter.languageList;
        LanguageId language = ((LanguageItem) arrayList.get(this.position)).language;
        if (language != null) {
            LanguageListType languageListType = languageListAdapter.languageType;
            languageListAdapter.callback.onLanguageSelected(languageListType, language);
        }
        // Runs even when the language is null, so the dialog closes in both cases.
        languageListAdapter.dismissCallback.invoke();
    }
}
