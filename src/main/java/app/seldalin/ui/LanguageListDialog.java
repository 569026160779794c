/*
 * Builds and shows a dialog that lists languages for either the source or the target side. It puts
 * recently used languages first, then the remaining supported languages in sorted order, and moves
 * automatic detection to the very top. It reads and writes preferences through PreferenceEditor
 * for the current language and the recent lists. It hands the finished list to one shared
 * LanguageListAdapter. Only one dialog is kept at a time: each call to show dismisses the previous
 * one and replaces the dialog field.
 */
package app.seldalin.ui;

import seldalin.main.MainClickListener;
import dialog.LanguageDialog;
import checks.Assertions;
import app.core.MultiModeHolder;
import app.translate.SupportedLanguage;
import app.locale.IdList;
import app.locale.LanguageId;
import logging.Logger2;
import prefs.PreferenceEditor;
import app.store.PreferenceStoreHolder;
import app.ui.SupportedLanguageRepository;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public final class LanguageListDialog extends LanguageDialog {
    /**
     * Null until show builds a dialog, and replaced on every later show.
     */
    public AlertDialog dialog;
    public MainClickListener listener;
    public final SeldaLinDictionaryService service;
    /**
     * Created once in the constructor and reused by every show, which swaps in a new item list
     * each time.
     */
    public final LanguageListAdapter adapter;

    public LanguageListDialog(SeldaLinDictionaryService context) {
        this.service = context;
        this.adapter = new LanguageListAdapter(context, new MultiCallback(0, this), new DismissAction(0, this));
    }

    @Override
    public final AlertDialog getDialog() {
        return this.dialog;
    }

    @Override
    public final boolean isShowing() {
        // Before the first show there is no dialog, so this reports false instead of failing.
        AlertDialog dialog = this.dialog;
        return dialog != null && dialog.isShowing();
    }

    @Override
    public final void dismiss() {
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void show(SeldaLinDictionaryService context, LanguageListType langType, LanguageId langId, ArrayList<LanguageId> languageList, MainClickListener listener) {
        Logger2.log("LanguageListDialog", "show : type = " + langType + " curLang=" + langId, null);
        if (isShowing()) {
            dismiss();
        }
        this.listener = listener;
        PreferenceStoreHolder holder = PreferenceEditor.PreferenceStoreProvider;
        PreferenceEditor edit = holder.getInstance(this.service);
        // Ordinal 0 goes with the source keys and ordinal 1 with the target keys. The given
        // language is saved only when no preference exists yet, so an existing choice is never
        // overwritten.
        switch (langType.ordinal()) {
            case 0:
                if (edit.getSourceLanguage() == null) {
                    edit.setSourceLanguage(langId);
                }
                break;
            case 1:
                if (edit.getTargetLanguage() == null) {
                    edit.setTargetLanguage(langId);
                }
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        ArrayList<LanguageItem> finalRes = new ArrayList<>();
        IdList idList = new IdList();
        PreferenceEditor edits = holder.getInstance(this.service);
        AbstractCollection recent;
        switch (langType.ordinal()) {
            case 0:
                recent = edits.getRecentLanguages("recent_source_languages");
                break;
            case 1:
                recent = edits.getRecentLanguages("recent_target_languages");
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        // An empty history is seeded with the current language, both in the list shown and in the
        // stored preferences. This way the recent part of the list is never empty.
        if (recent.size() > 0) {
            idList.addAll(recent);
        } else {
            idList.add(langId);
            saveRecentLanguage(langType, langId);
        }
        Logger2.log("LanguageListDialog", "addRecentlyUsedLanguageItems : cnt=" + idList.size() + ", languageList=" + idList, null);
        // The recent list is walked from its last entry to its first, so the order is reversed.
        // For example, a stored history of A, B, C is shown as C, B, A.
        for (int i = idList.size() - 1; -1 < i; i--) {
            LanguageId tempId = (LanguageId) idList.get(i);
            Assertions.check(tempId);
            String tempName = getCapitalizedLanguageName(tempId);
            finalRes.add(new LanguageItem(tempId, tempName, null));
        }
        // An item with no language, no name and no extra value is placed after the recent entries,
        // before the rest of the list.
        finalRes.add(new LanguageItem(null, null, null));
        ArrayList<LanguageItem> listTemp = new ArrayList<>();
        Iterator<LanguageId> languageIter = languageList.iterator();
        while (languageIter.hasNext()) {
            LanguageId otherLangId = languageIter.next();
            Iterator<LanguageItem> foundIter = finalRes.iterator();
            boolean skipAdd = false;
            while (foundIter.hasNext()) {
                LanguageItem foundItem = foundIter.next();
                // Languages that are already among the recent entries are skipped, matched by
                // name(). The null check passes over the empty item added above. Each candidate is
                // compared against every item collected so far.
                if (foundItem.language != null && Objects.equals(foundItem.language.name(), otherLangId.name())) {
                    skipAdd = true;
                    break;
                }
            }
            if (!skipAdd) {
                String otherCapitalizedName = getCapitalizedLanguageName(otherLangId);
                listTemp.add(new LanguageItem(otherLangId, otherCapitalizedName, null));
            }
        }
        // Only the non-recent languages are sorted, by LanguageItem's natural ordering. The recent
        // entries keep their reversed-history order.
        Collections.sort(listTemp);
        finalRes.addAll(listTemp);
        // Move the automatic-detection entry to the top of the list
        Iterator<LanguageItem> autoIter = finalRes.iterator();
        while (autoIter.hasNext()) {
            LanguageItem refItem = autoIter.next();
            if (refItem.language == LanguageId.AUTO) {
                // Changing the list while its iterator is open is allowed here only because the
                // loop breaks at once. Another call to next would throw
                // ConcurrentModificationException. Only the first AUTO item is moved.
                finalRes.remove(refItem);
                finalRes.add(0, refItem);
                break;
            }
        }
        View view = LayoutInflater.from(context).inflate(2131492896, null);
        TextView tvTitle = (TextView) view.findViewById(2131296438);
        if (langType == LanguageListType.SOURCE) {
            tvTitle.setText(2131820605);
        } else {
            tvTitle.setText(2131820606);
        }
        RecyclerView rvLanguage = (RecyclerView) view.findViewById(2131296542);
        rvLanguage.setAdapter(this.adapter);
        rvLanguage.setLayoutManager(new LinearLayoutManager(context));
        Button btnClose = (Button) view.findViewById(2131296330);
        btnClose.setTextColor(context.getColor(2131099710));
        btnClose.setOnClickListener(new CloseClickListener(context, 0, this));
        CancelDialogBuilder builder = new CancelDialogBuilder(context, view, new DismissAction(1, this));
        AlertDialog buildDialog = builder.create();
        this.dialog = buildDialog;
        // The builder's result is checked for null, so listeners and window settings are applied
        // only to a dialog that was actually created.
        if (buildDialog != null) {
            DialogShowListener showListener = new DialogShowListener(1, listener);
            buildDialog.setOnShowListener(showListener);
            ListDialogDismissListener dismissListener = new ListDialogDismissListener(listener, this);
            buildDialog.setOnDismissListener(dismissListener);
        }
        if (this.dialog != null) {
            Window window = this.dialog.getWindow();
            if (window != null) {
                // The window type and insets must be set before show, because they are read when
                // the window is added.
                window.setType(2024);
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.setFitInsetsTypes(WindowInsets.Type.systemBars());
                LanguageDialog.adjustLayoutParams(attrs);
            }
        }
        this.adapter.languageList = finalRes;
        this.adapter.languageType = langType;
        this.adapter.notifyDataSetChanged();
        if (this.dialog != null) {
            AlertDialog dialog = this.dialog;
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    public final String getCapitalizedLanguageName(LanguageId id) {
        SupportedLanguage supportedLanguage = SupportedLanguageRepository.instance.findLanguage(id);
        if (supportedLanguage != null) {
            return supportedLanguage.getDisplayName(this.service, true);
        }
        MultiModeHolder.getInstance(this.service);
        String localeString = MultiModeHolder.getLocalizedString(this.service, id);
        // The name is made by upper-casing only its first character with the default locale, for
        // example "english" becomes "English". If the upper-cased form has more than one
        // character, only its first is kept.
        if (localeString != null && !TextUtils.isEmpty(localeString)) {
            String name = localeString;
            StringBuilder capName = new StringBuilder(name);
            String it2 = String.valueOf(capName.charAt(0));
            Locale locale = Locale.getDefault();
            String it3 = it2.toUpperCase(locale);
            char capitalizedChar = it3.charAt(0);
            capName.setCharAt(0, capitalizedChar);
            return capName.toString();
        }

        // Null is returned when neither the repository nor the localized strings know the
        // language. Callers store this null as the item's name.
        return null;
    }

    /**
     * Adds the language to the stored recent list for the given side. It shares the source and
     * target keys with the lookup in show.
     */
    public final void saveRecentLanguage(LanguageListType type, LanguageId language) {
        PreferenceStoreHolder holder = PreferenceEditor.PreferenceStoreProvider;
        PreferenceEditor edit = holder.getInstance(this.service);
        switch (type.ordinal()) {
            case 0:
                edit.addRecentLanguage("recent_source_languages", language);
                return;
            case 1:
                edit.addRecentLanguage("recent_target_languages", language);
                return;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
