/*
 * Binds a DictionaryResultView to two included layouts, a translated-content view in slot 1 and a
 * translated-unit view in slot 2, with no id-mapped views. It mirrors OcrResultBinding one level
 * down: invalidateAll and onFieldChange set bits in dirtyFlags. executeBindings hands the view
 * model to both includes, cast to DictionaryPopupBinding and CurrencyConverterBinding, and then
 * runs their pending bindings in the same pass. Pending state covers this binding and both
 * includes.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import app.ui2.DictionaryResultViewModel;

import com.samsung.android.service.airviewdictionary.widget.DictionaryResultView;

public final class TranslatedResultBinding extends DictionaryResultBinding {

    public final TranslatedContentBinding translatedContentBinding;
    public final TranslatedUnitBinding translatedUnitBinding;

    public long dirtyFlags = -1;
    /**
     * Sized to three slots: the root at 0 and the two includes at 1 and 2; row 0 names the
     * includes found under the root.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);

    static {
        sIncludes.layouts[0] = new String[] { "translated_result_content_view", "translated_result_unit_view" };
        sIncludes.indexes[0] = new int[] { 1, 2 };
        sIncludes.layoutIds[0] = new int[] { 2131493057, 2131493058 };
    }


    public TranslatedResultBinding(View root) {
        this(root, mapBindings(root));
    }

    private TranslatedResultBinding(View root, Object[] bindings) {
        super(root, (DictionaryResultView) bindings[0]);
        translatedContentBinding = (TranslatedContentBinding) bindings[1];
        // Each include may be absent. When present, each gets this binding as its containing
        // binding.
        if (translatedContentBinding != null) {
            translatedContentBinding.containingBinding = this;
        }
        translatedUnitBinding = (TranslatedUnitBinding) bindings[2];
        if (translatedUnitBinding != null) {
            translatedUnitBinding.containingBinding = this;
        }
        dictionaryResultView.setTag(null);
        root.setTag(2131296423, this);
        // Must come after both include fields are set, because invalidateAll calls into each
        // include.
        invalidateAll();
    }

    private static Object[] mapBindings(View root) {
        Object[] bindings = new Object[3];
        // Passing null for the id table means only the root and the two includes are bound.
        ViewDataBinding.mapBindings(root, bindings, sIncludes, null, true);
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
        // Bit 2 from invalidateAll or bit 1 from onFieldChange sends the current view model,
        // possibly null, to both includes; for example, a flags value of 1 passes because 1 & 3 is
        // 1.
        if ((dirtyFlags & 3) != 0) {
            // Casts require the includes to be DictionaryPopupBinding and
            // CurrencyConverterBinding; other implementations throw ClassCastException.
            DictionaryPopupBinding translatedContentBinding = (DictionaryPopupBinding) this.translatedContentBinding;
            translatedContentBinding.updateRegistration(dictionaryResultViewModel);
            translatedContentBinding.viewModel = dictionaryResultViewModel;
            synchronized (translatedContentBinding) {
                translatedContentBinding.dirtyFlags |= 1;
            }
            translatedContentBinding.notifyViewModelChanged();
            translatedContentBinding.requestRebind();
            CurrencyConverterBinding translatedUnitBinding = (CurrencyConverterBinding) this.translatedUnitBinding;
            translatedUnitBinding.updateRegistration(dictionaryResultViewModel);
            translatedUnitBinding.viewModel = dictionaryResultViewModel;
            synchronized (translatedUnitBinding) {
                translatedUnitBinding.dirtyFlags |= 1;
            }
            translatedUnitBinding.notifyViewModelChanged();
            translatedUnitBinding.requestRebind();
        }
        // Both includes run their pending bindings within this pass, content first, then unit.
        this.translatedContentBinding.executeBindingsInternal();
        this.translatedUnitBinding.executeBindingsInternal();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Short-circuits: the unit include is asked only when the content include has nothing
        // pending.
        if (this.translatedContentBinding.hasPendingBindings() || this.translatedUnitBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A full rebind here also resets both includes before requestRebind() runs.
            this.dirtyFlags = 2;
        }
        // Both includes are reset before this binding requests its own rebind.
        this.translatedContentBinding.invalidateAll();
        this.translatedUnitBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(androidx.databinding.BaseObservable observable, int fieldId) {
        // The cast comes before the field check, so an observable of another type throws for any
        // field id; only field 0 sets bit 1.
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
