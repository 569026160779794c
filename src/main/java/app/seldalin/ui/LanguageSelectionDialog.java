/*
 * Builds and shows a single-choice dialog for choosing a source or target language. show fills a
 * LanguageAdapter with a leading row, the recent languages, a separator row, every other offered
 * language sorted with AUTO first, and a closing row. It then wires ChoiceClickListener for picks,
 * DialogActionListener for the negative button, and the show and dismiss listeners. The dialog and
 * callback fields are shared with those listeners. A null dialog means nothing is shown; dismiss
 * and the dismiss listener both clear it.
 */
package app.seldalin.ui;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import seldalin.main.MainClickListener;
import checks.Assertions;
import app.core.MultiModeHolder;
import app.locale.IdList;
import app.locale.LanguageId;
import logging.Logger2;
import prefs.PreferenceEditor;
import app.store.PreferenceStoreHolder;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import dialog.LanguageDialog;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;

public final class LanguageSelectionDialog extends LanguageDialog {

    /**
     * Replaced on each show; isShowing and dismiss check it for null first.
     */
    public AlertDialog dialog;

    /**
     * May be null; every listener that reads it checks before calling it.
     */
    public MainClickListener callback;

    @Override
    public final boolean isShowing() {
        AlertDialog alertDialog = this.dialog;
        return alertDialog != null && alertDialog.isShowing();
    }

    /**
     * languageId is the current language. It seeds the stored source or target language when none
     * is stored, and it becomes the only recent language when no recents exist.
     */
    @Override
    public final void show(SeldaLinDictionaryService seldaLinDictionaryService, LanguageListType languageListType, LanguageId languageId, ArrayList languages, MainClickListener mainClickListener) {
        Logger2.logDebug("LanguageSelectionDialog", "show : type = " + languageListType + " curLang=" + languageId, null);
        // Closing any open dialog first keeps only one dialog held in the field.
        if (isShowing()) {
            dismiss();
        }
        this.callback = mainClickListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(seldaLinDictionaryService, 2131886493);
        builder.setNegativeButton(17039360, new DialogActionListener(1, this));
        LanguageAdapter adapter = new LanguageAdapter();
        adapter.context = seldaLinDictionaryService;
        adapter.nameResolver = MultiModeHolder.getInstance(seldaLinDictionaryService);
        adapter.languageType = languageListType;
        PreferenceStoreHolder preferenceStoreHolder = PreferenceEditor.PreferenceStoreProvider;
        PreferenceEditor preferenceEditor = preferenceStoreHolder.getEditor(seldaLinDictionaryService);
        // Ordinal 0 is treated as the source list and 1 as the target list, here and below.
        int ordinal = languageListType.ordinal();
        if (ordinal == 0) {
            if (preferenceEditor.getSourceLanguage() == null) {
                preferenceEditor.setSourceLanguage(languageId);
            }
        } else if (ordinal == 1 && preferenceEditor.getTargetLanguage() == null) {
            preferenceEditor.setTargetLanguage(languageId);
        }
        adapter.items = new ArrayList<>();
        // This leading type-1 row puts the last stored recent language at position 1, the row
        // LanguageAdapter shows checked.
        adapter.items.add(new LanguageRow(1));
        IdList recentIds = new IdList();
        PreferenceEditor recentEditor = preferenceStoreHolder.getEditor(seldaLinDictionaryService);
        int recentOrdinal = languageListType.ordinal();
        AbstractCollection recentLanguages;
        if (recentOrdinal == 0) {
            recentLanguages = recentEditor.getRecentLanguages("recent_source_languages");
        } else if (recentOrdinal != 1) {
            Assertions.fail();
            recentLanguages = null;
        } else {
            recentLanguages = recentEditor.getRecentLanguages("recent_target_languages");
        }
        // With no recents stored, the current language is listed and also written under the
        // matching recent key.
        if (recentLanguages.size() > 0) {
            recentIds.addAll(recentLanguages);
        } else {
            recentIds.add(languageId);
            PreferenceEditor saveEditor = preferenceStoreHolder.getEditor(adapter.context);
            int saveOrdinal = languageListType.ordinal();
            if (saveOrdinal == 0) {
                saveEditor.addRecentLanguage("recent_source_languages", languageId);
            } else if (saveOrdinal != 1) {
                Assertions.fail();
            } else {
                saveEditor.addRecentLanguage("recent_target_languages", languageId);
            }
        }
        Logger2.logDebug("LanguageSelectionAdapter", "addRecentlyUsedLanguageItems : cnt=" + recentIds.size() + ", languageList=" + recentIds, null);
        // Recent languages are listed from the last entry to the first
        for (int index = recentIds.size() - 1; index >= 0; index--) {
            LanguageId language = (LanguageId) recentIds.get(index);
            Assertions.assertNotNull(language);
            // The display name is the capitalized localized string; the second name comes from the
            // language table through getLanguageName.
            adapter.items.add(new LanguageRow(language, LanguageAdapter.capitalize(MultiModeHolder.getLocalizedString(adapter.context, language)), adapter.getLanguageName(language)));
        }
        // The type-2 row separates the recents from the remaining languages.
        adapter.items.add(new LanguageRow(2));
        ArrayList<LanguageRow> rows = adapter.items;
        ArrayList otherRows = new ArrayList();
        Iterator it = languages.iterator();

    // Offered languages already in rows, matched by name(), are skipped so a recent language is
    // not listed twice. Example: recents [X] and offered [X, Y] add only Y.
    Next:
        while (it.hasNext()) {
            LanguageId language = (LanguageId) it.next();
            Iterator rowIterator = rows.iterator();
            while (rowIterator.hasNext()) {
                LanguageRow languageRow = (LanguageRow) rowIterator.next();
                if (languageRow.language != null && languageRow.language.name().equals(language.name())) {
                    continue Next;
                }
            }
            otherRows.add(new LanguageRow(language, LanguageAdapter.capitalize(MultiModeHolder.getLocalizedString(adapter.context, language)), adapter.getLanguageName(language)));
        }
        // Sorts with LanguageRow.compareTo: display name first, then localized name.
        Collections.sort(otherRows);
        // Move the automatic detection entry to the top
        ListIterator listIterator = otherRows.listIterator();
        while (listIterator.hasNext()) {
            Object next = listIterator.next();
            if (((LanguageRow) next).language == LanguageId.AUTO) {
                otherRows.remove(next);
                otherRows.add(0, (LanguageRow) next);
                // Breaking right after changing the list keeps the iterator from being used again,
                // which would throw ConcurrentModificationException.
                break;
            }
        }
        rows.addAll(otherRows);
        adapter.items.add(new LanguageRow(1));
        // Checked item -1 leaves no item selected by the dialog itself, because the adapter draws
        // the check. The kind-0 listener receives the list type as extra.
        builder.setSingleChoiceItems(adapter, -1, new ChoiceClickListener(this, adapter, languageListType, 0));
        this.dialog = builder.create();
        // The window type and layout params are set on the created dialog before show().
        this.dialog.getWindow().setType(2024);
        WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
        attributes.setFitInsetsTypes(WindowInsets.Type.systemBars());
        LanguageDialog.adjustLayoutParams(attributes);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.dialog.setOnShowListener(new DialogShowListener(0, this));
        // Dismissal by any path, including the negative button, reaches DialogDismissListener,
        // which notifies the callback and clears the dialog field.
        this.dialog.setOnDismissListener(new DialogDismissListener(this));
        TextView textView = new TextView(seldaLinDictionaryService);
        int titleOrdinal = languageListType.ordinal();
        // Ordinal 0 takes the source title and 1 the target title; any other ordinal fails the
        // assertion and leaves the id at 0.
        int i = 0;
        if (titleOrdinal == 0) {
            i = 2131820605;
        } else if (titleOrdinal == 1) {
            i = 2131820606;
        } else {
            Assertions.assertTrue("Should not reach here", false);
        }
        textView.setText(i);
        // Unit 0 takes the size in raw pixels, matching the pixel dimension read here.
        textView.setTextSize(0, (float) ((seldaLinDictionaryService.getResources().getDimensionPixelSize(2131165337))));
        textView.setTypeface(Typeface.create("sans-serif", 1));
        textView.setTextColor(seldaLinDictionaryService.getColor(2131099710));
        int dimensionPixelSize = seldaLinDictionaryService.getResources().getDimensionPixelSize(2131165336);
        // Left, top and right share one padding; the bottom uses its own dimension.
        textView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, seldaLinDictionaryService.getResources().getDimensionPixelSize(2131165335));
        this.dialog.setCustomTitle(textView);
        this.dialog.show();
    }

    /**
     * Does nothing when no dialog is held; otherwise it closes the dialog and clears the field, as
     * the dismiss listener also does.
     */
    @Override
    public final void dismiss() {
        Logger2.logDebug("LanguageSelectionDialog", "dismiss", null);
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Null whenever no dialog has been shown or the last one was dismissed.
     */
    @Override
    public final AlertDialog getDialog() {
        return this.dialog;
    }
}
