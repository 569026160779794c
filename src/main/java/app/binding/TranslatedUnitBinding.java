/*
 * Abstract base holding an icon and its LinearLayout container plus a settable view model;
 * CurrencyConverterBinding extends it, and TranslatedResultBinding fills the view model field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui2.DictionaryResultViewModel;

public abstract class TranslatedUnitBinding extends androidx.databinding.ViewDataBinding {

    public final LinearLayout container;
    public final ImageView icon;
    public DictionaryResultViewModel viewModel;

    public TranslatedUnitBinding(View view, ImageView icon, LinearLayout container) {
        super(view);
        this.icon = icon;
        this.container = container;
    }

}
