/*
 * Binds an OCR result screen rooted in a RootLayout: an id table places 25 views into binding
 * slots 2 to 26, and an included layout fills slot 1 as a nested DictionaryResultBinding. The view
 * model sits in the inherited viewModel field and reaches the screen only through that include.
 * invalidateAll and onFieldChange record work as bits in dirtyFlags. executeBindings consumes
 * those bits, hands the view model to the include as a TranslatedResultBinding, and runs the
 * include's pending bindings in the same pass. Pending state is reported for this binding and the
 * include together.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import app.ui2.DictionaryResultViewModel;

import com.samsung.android.service.airviewdictionary.ui.toolbar.LanguageSelectionView;
import com.samsung.android.service.airviewdictionary.widget.RootLayout;
import com.samsung.android.service.airviewdictionary.widget.TextHighlightMarkerView;
import com.samsung.android.service.airviewdictionary.widget.TranslatorToolbarView;

public final class OcrResultBinding extends RootLayoutBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;

    public final DictionaryResultBinding resultBinding;

    public long dirtyFlags = -1;

    static {
        // Sized to the 27 binding slots; row 0 lists the includes found under the root view in
        // slot 0, and indexes places the single include into slot 1.
        INCLUDES = new ViewDataBinding.IncludedLayouts(27);
        INCLUDES.layouts[0] = new String[] { "ocr_dictionary_result_view" };
        INCLUDES.indexes[0] = new int[] { 1 };
        INCLUDES.layoutIds[0] = new int[] { 2131492960 };

        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296509, 2);
        VIEW_IDS.put(2131296909, 3);
        VIEW_IDS.put(2131296907, 4);
        VIEW_IDS.put(2131296912, 5);
        VIEW_IDS.put(2131296377, 6);
        VIEW_IDS.put(2131296378, 7);
        VIEW_IDS.put(2131296707, 8);
        VIEW_IDS.put(2131296821, 9);
        VIEW_IDS.put(2131296760, 10);
        VIEW_IDS.put(2131296911, 11);
        VIEW_IDS.put(2131296913, 12);
        VIEW_IDS.put(2131296910, 13);
        VIEW_IDS.put(2131296914, 14);
        VIEW_IDS.put(2131296908, 15);
        VIEW_IDS.put(2131296502, 16);
        VIEW_IDS.put(2131296501, 17);
        VIEW_IDS.put(2131296500, 18);
        VIEW_IDS.put(2131296505, 19);
        VIEW_IDS.put(2131296563, 20);
        VIEW_IDS.put(2131296706, 21);
        VIEW_IDS.put(2131296705, 22);
        VIEW_IDS.put(2131296702, 23);
        VIEW_IDS.put(2131296703, 24);
        VIEW_IDS.put(2131296701, 25);
        VIEW_IDS.put(2131296704, 26);
    }

    public OcrResultBinding(View root) {
        this(root, mapBindings(root));
    }

    private OcrResultBinding(View root, Object[] bindings) {
        super(root, (RootLayout) bindings[0]);
        // Bound views this binding does not keep are only type-checked.
        FrameLayout frameLayout6 = (FrameLayout) bindings[6];
        ImageView imageView7 = (ImageView) bindings[7];
        ImageView imageView18 = (ImageView) bindings[18];
        ImageView imageView17 = (ImageView) bindings[17];
        FrameLayout frameLayout16 = (FrameLayout) bindings[16];
        TextView textView19 = (TextView) bindings[19];
        TextHighlightMarkerView markerView2 = (TextHighlightMarkerView) bindings[2];
        ProgressBar progressBar20 = (ProgressBar) bindings[20];
        ImageView imageView25 = (ImageView) bindings[25];
        ImageView imageView23 = (ImageView) bindings[23];
        ImageView imageView24 = (ImageView) bindings[24];
        ImageView imageView26 = (ImageView) bindings[26];
        FrameLayout frameLayout22 = (FrameLayout) bindings[22];
        FrameLayout frameLayout21 = (FrameLayout) bindings[21];
        FrameLayout frameLayout8 = (FrameLayout) bindings[8];
        ImageView imageView10 = (ImageView) bindings[10];
        ImageView imageView9 = (ImageView) bindings[9];
        FrameLayout frameLayout4 = (FrameLayout) bindings[4];
        FrameLayout frameLayout15 = (FrameLayout) bindings[15];
        TranslatorToolbarView toolbarView3 = (TranslatorToolbarView) bindings[3];
        ImageView imageView13 = (ImageView) bindings[13];
        LinearLayout linearLayout11 = (LinearLayout) bindings[11];
        LinearLayout linearLayout5 = (LinearLayout) bindings[5];
        LanguageSelectionView languageView12 = (LanguageSelectionView) bindings[12];
        LanguageSelectionView languageView14 = (LanguageSelectionView) bindings[14];
        rootLayout.setTag(null);
        DictionaryResultBinding dictionaryResultBinding = (DictionaryResultBinding) bindings[1];
        resultBinding = dictionaryResultBinding;
        // The include may be absent. When it is present, it gets this binding as its containing
        // binding.
        if (resultBinding != null) {
            dictionaryResultBinding.containingBinding = this;
        }
        // Stores this binding on the root view under a fixed tag key, so it can be found from the
        // view later.
        root.setTag(2131296423, this);
        // Must follow the assignment of resultBinding, since invalidateAll calls into the include.
        invalidateAll();
    }

    private static Object[] mapBindings(View root) {
        // There are 27 slots: the root at 0, the include at 1 and the id-mapped views at 2 to 26.
        Object[] bindings = new Object[27];
        ViewDataBinding.mapBindings(root, bindings, INCLUDES, VIEW_IDS, true);
        return bindings;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DictionaryResultViewModel dictionaryResultViewModel = this.viewModel;
        // Bit 1 comes from onFieldChange() when the view model changes, bit 2 from invalidateAll()
        // on a full rebind; either one pushes the view model down.
        if ((dirtyFlags & 3) != 0) {
            // The cast requires the include to be a TranslatedResultBinding; any other
            // DictionaryResultBinding subclass throws ClassCastException.
            TranslatedResultBinding translatedResultBinding = (TranslatedResultBinding) this.resultBinding;
            translatedResultBinding.updateRegistration(dictionaryResultViewModel);
            translatedResultBinding.viewModel = dictionaryResultViewModel;
            synchronized (translatedResultBinding) {
                // Marks the include's view-model bit, so its own executeBindings pushes the new
                // value further down.
                translatedResultBinding.dirtyFlags |= 1;
            }
            translatedResultBinding.notifyViewModelChanged();
            translatedResultBinding.requestRebind();
        }
        // Runs the include's pending bindings now, inside this pass, instead of waiting for its
        // own scheduled rebind.
        this.resultBinding.executeBindingsInternal();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, so a clean parent with a dirty
        // include still reports true.
        return this.resultBinding.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 2 replaces any pending bits, so the next executeBindings() takes the full-rebind
            // path.
            this.dirtyFlags = 2;
        }
        // The include is reset before this binding asks for a rebind, so the next pass covers
        // both.
        this.resultBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(androidx.databinding.BaseObservable observable, int fieldId) {
        // The cast comes before the field check, so an observable of another type throws even when
        // fieldId is not 0; only field 0 marks bit 1 and returns true.
        DictionaryResultViewModel changedViewModel = (DictionaryResultViewModel) observable;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

}
