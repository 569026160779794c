/*
 * Abstract base for bindings rooted in a DictionaryResultView; it keeps that view and a settable
 * view model field, which TranslatedResultBinding passes on to its includes.
 */
package app.binding;

import android.view.View;

import app.ui2.DictionaryResultViewModel;

import com.samsung.android.service.airviewdictionary.widget.DictionaryResultView;

public abstract class DictionaryResultBinding extends androidx.databinding.ViewDataBinding {

    public final DictionaryResultView dictionaryResultView;
    public DictionaryResultViewModel viewModel;

    public DictionaryResultBinding(View root, DictionaryResultView dictionaryResultView) {
        super(root);
        this.dictionaryResultView = dictionaryResultView;
    }

}
