/*
 * Abstract base holding five views of a translated-content layout (an icon, a title, a subtitle,
 * an action icon and their LinearLayout container) plus a settable view model.
 * TranslatedResultBinding casts its include of this type to a concrete subclass before pushing the
 * view model.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.DictionaryResultViewModel;

public abstract class TranslatedContentBinding extends androidx.databinding.ViewDataBinding {

    public final ImageView actionIcon;
    public final LinearLayout container;
    public final ImageView icon;
    public final TextView subtitle;
    public final TextView title;
    public DictionaryResultViewModel viewModel;

    public TranslatedContentBinding(View view, ImageView icon, TextView title, LinearLayout container, TextView subtitle, ImageView actionIcon) {
        super(view);

        this.icon = icon;
        this.title = title;
        this.container = container;
        this.subtitle = subtitle;
        this.actionIcon = actionIcon;
    }

}
