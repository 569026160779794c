/*
 * Binds a LinearLayout holding a clickable icon to a DictionaryResultViewModel. A tap on the icon
 * goes through CallbackListener to onCallback, which asks the view model's owner to open a web
 * view with a fixed address and title. With no view model set, the tap does nothing. Dirty bits in
 * dirtyFlags gate the work: invalidateAll sets 2, onFieldChange ORs in 1, and executeBindings
 * clears them, attaching the listener only when bit 2 was set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.CallbackHandler;
import app.callback.CallbackListener;
import app.ui2.DictionaryResultViewModel;

public final class CurrencyConverterBinding extends TranslatedUnitBinding implements CallbackHandler {

    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags = -1;
    public final CallbackListener clickListener;

    static {
        VIEW_IDS = new SparseIntArray();
        // Index 2 of the bindings array receives the view with this id, and the cast in the
        // constructor requires that view to be a TextView.
        VIEW_IDS.put(2131296714, 2);
    }

    public CurrencyConverterBinding(View root) {
        this(root, mapBindings(root));
    }

    private CurrencyConverterBinding(View root, Object[] bindings) {
        super(root,
                (ImageView) bindings[1],
                (LinearLayout) bindings[0]);
        TextView textView = (TextView) bindings[2];
        icon.setTag(null);
        container.setTag(null);
        root.setTag(2131296423, this);
        // Callback id 1 comes back as onCallback's argument, which that method does not read.
        clickListener = new CallbackListener(this, 1);
        invalidateAll();
    }

    private static Object[] mapBindings(View root) {
        Object[] bindings = new Object[3];
        androidx.databinding.ViewDataBinding.mapBindings(root, bindings, null, VIEW_IDS, true);
        return bindings;
    }

    @Override
    public final void onCallback(int i) {
        DictionaryResultViewModel dictionaryResultViewModel = viewModel;
        if (dictionaryResultViewModel != null) {
            dictionaryResultViewModel.owner.picker
                    .showWebView("https://www.oanda.com/currency/converter/", "OANDA CURRENCY", null, null, null);
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // A flags value of 1 from onFieldChange alone is cleared above without touching any view.
        if ((flags & 2) != 0) {
            icon.setOnClickListener(clickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(androidx.databinding.BaseObservable observable, int fieldId) {
        DictionaryResultViewModel changedViewModel = (DictionaryResultViewModel) observable;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1;
        }
        return true;
    }

}
