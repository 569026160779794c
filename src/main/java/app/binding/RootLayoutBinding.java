/*
 * Abstract base for bindings rooted in a RootLayout, holding that view and a settable
 * DictionaryResultViewModel; OcrResultBinding extends it and forwards the view model to its
 * include.
 */
package app.binding;

import android.view.View;

import app.ui2.DictionaryResultViewModel;

import com.samsung.android.service.airviewdictionary.widget.RootLayout;

public abstract class RootLayoutBinding extends androidx.databinding.ViewDataBinding {

    public static final int NONE = 0;
    public final RootLayout rootLayout;
    public DictionaryResultViewModel viewModel;

    public RootLayoutBinding(View root, RootLayout rootLayout) {
        super(root);
        this.rootLayout = rootLayout;
    }

}
