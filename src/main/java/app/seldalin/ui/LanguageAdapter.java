/*
 * Feeds the language selection list with LanguageRow entries, using one view type per row type.
 * Type 3 rows get a checkbox and two text views through a tagged LanguageItemViewHolder. Other
 * rows only get a layout and a long-click listener. The dialog fills in the items, context and
 * languageType fields before the list is shown.
 */
package app.seldalin.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;

import checks.Assertions;
import app.core.MultiModeHolder;
import app.kinds.ClassKindMapper;
import app.locale.LanguageId;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import languagetable.LanguageEntry;

import java.util.ArrayList;

public final class LanguageAdapter extends BaseAdapter {

    public static final int NO_TYPE = 0;

    public SeldaLinDictionaryService context;
    public ArrayList<LanguageRow> items;
    public LanguageListType languageType;
    public MultiModeHolder nameResolver;

    /**
     * Uppercases only the first character; null or empty input yields null. Example: "french"
     * becomes "French".
     */
    public static String capitalize(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str);
        sb.setCharAt(0, String.valueOf(sb.charAt(0)).toUpperCase().charAt(0));
        return sb.toString();
    }

    /**
     * Looks the language up in the shared table and asserts that an entry with a localized name
     * exists before capitalizing that name.
     */
    public final String getLanguageName(LanguageId languageId) {
        LanguageEntry nameRecord = MultiModeHolder.languageTable.get(languageId);
        Assertions.assertNotNull(nameRecord);
        Assertions.assertTrue(null, nameRecord.localizedName != null);
        return capitalize(nameRecord.localizedName);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * The position doubles as the id, so an id changes whenever rows shift.
     */
    public final long getItemId(int i) {
        return (long) i;
    }

    public final int getItemViewType(int i) {
        return ClassKindMapper.toViewType(this.items.get(i).type);
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        LanguageItemViewHolder languageItemViewHolder = null;
        int type = this.items.get(i).type;

        if (view == null) {
            // Type 2 and type 1 rows each get their own layout; every other type, including 3,
            // uses the third one.
            int layout = type == 2 ? 2131492899 : type == 1 ? 2131492900 : 2131492898;
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(layout, null);
            if (type == 3) {
                languageItemViewHolder = new LanguageItemViewHolder();
                languageItemViewHolder.checkBox = (CheckBox) view.findViewById(2131296545);
                languageItemViewHolder.primaryItem = (CheckedTextView) view.findViewById(2131296547);
                languageItemViewHolder.secondaryItem = (CheckedTextView) view.findViewById(2131296546);
                view.setTag(languageItemViewHolder);
            } else {
                view.setOnLongClickListener(new ItemLongClickListener());
            }
        } else if (type == 3) {
            languageItemViewHolder = (LanguageItemViewHolder) view.getTag();
        }

        if (type == 3) {
            // The check follows position, not language. Position 1 holds the first recent row the
            // dialog adds after its leading row, so that row is shown checked.
            languageItemViewHolder.checkBox.setChecked(i == 1);
            languageItemViewHolder.primaryItem.setText(this.items.get(i).displayName);
            languageItemViewHolder.secondaryItem.setText(this.items.get(i).localizedName);
        }
        return view;
    }

    public final int getViewTypeCount() {
        // ListView expects every getItemViewType result to be below this count.
        return ClassKindMapper.getViewTypes(3).length;
    }
}
