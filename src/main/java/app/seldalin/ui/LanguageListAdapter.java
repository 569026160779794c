package app.seldalin.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.locale.IdList;
import app.locale.LanguageId;
import prefs.PreferenceEditor;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import java.util.ArrayList;

/**
 * Binds LanguageItem entries into RecyclerView rows for a language list. Items without a language
 * render as a divider. The others show a name, a checkbox whose state depends on the list type and
 * the stored recent languages, and a click area wired to a LanguageItemClickListener. That
 * listener reports through the MultiCallback and closes through the DismissAction. languageList
 * and languageType are set from outside after construction and must be in place before the
 * RecyclerView queries the adapter.
 */
public final class LanguageListAdapter extends RecyclerView.Adapter {

    public final SeldaLinDictionaryService context;

    public final MultiCallback callback;

    public final DismissAction dismissCallback;

    /**
     * Read by position both when binding and when a row is clicked; a null list makes getItemCount
     * throw.
     */
    public ArrayList languageList;

    public LanguageListType languageType;

    public LanguageListAdapter(SeldaLinDictionaryService seldaLinDictionaryService, MultiCallback clickListener, DismissAction dismissAction) {
        super();

        this.context = seldaLinDictionaryService;
        this.callback = clickListener;
        this.dismissCallback = dismissAction;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.languageList;
        return arrayList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
        LanguageId language = ((LanguageItem) this.languageList.get(position)).language;
        boolean checked = false;
        View itemView = languageViewHolder.itemView;
        // A null-language item hides the row layout and shows the divider, and a language item
        // does the reverse, so a reused holder always ends up in the right state.
        if (language == null) {
            View itemLayout = itemView.findViewById(2131296543);
            itemLayout.setVisibility(8);
            ImageView divider = (ImageView) itemView.findViewById(2131296422);
            divider.setVisibility(0);
        } else {
            View itemLayout = itemView.findViewById(2131296543);
            itemLayout.setVisibility(0);
            ImageView divider = (ImageView) itemView.findViewById(2131296422);
            divider.setVisibility(8);
            CheckBox checkBox = (CheckBox) itemView.findViewById(2131296545);
            LanguageListType languageListType = this.languageType;

            // Only one position is checked, chosen by index rather than by language. Target lists
            // check position 0. Other lists read recents from the source key for SOURCE and from
            // the target key otherwise. An empty list or a last entry of AUTO checks position 0;
            // any other last entry checks position 1. Example: recents ending in AUTO check row 0,
            // and recents ending in another language check row 1.
            if (languageListType == LanguageListType.TARGET) {
                if (position == 0) {
                    checked = true;
                }
            } else {
                PreferenceEditor preferenceEditor = PreferenceEditor.PreferenceStoreProvider.getEditor(this.context);
                IdList recentLanguages;
                if (languageListType == LanguageListType.SOURCE) {
                    recentLanguages = preferenceEditor.getRecentLanguages("recent_source_languages");
                } else {
                    recentLanguages = preferenceEditor.getRecentLanguages("recent_target_languages");
                }

                if (recentLanguages.size() > 0) {
                    if (recentLanguages.get(recentLanguages.size() - 1) == LanguageId.AUTO) {
                        if (position == 0) {
                            checked = true;
                        }
                    } else {
                        if (position == 1) {
                            checked = true;
                        }
                    }
                } else {
                    if (position == 0) {
                        checked = true;
                    }
                }
            }

            checkBox.setChecked(checked);
            CheckedTextView nameView = (CheckedTextView) itemView.findViewById(2131296547);
            ArrayList arrayList = this.languageList;
            nameView.setText(((LanguageItem) arrayList.get(position)).name);
            View clickArea = itemView.findViewById(2131296544);
            // A new listener is made on each bind so that it carries the current position.
            clickArea.setOnClickListener(new LanguageItemClickListener(this, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout's root params, so full width and wrapped
        // height are set here. viewType is ignored because every row uses one layout.
        View view = LayoutInflater.from(this.context).inflate(2131492897, (ViewGroup) null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return new LanguageViewHolder(view);
    }
}
