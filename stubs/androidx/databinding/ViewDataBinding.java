package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime
 * is not served): the base of the generated bindings, with the runtime's member names. mapBindings
 * finds a layout's bound views by their tags ("layout/NAME_0" on a layout root, "binding_N" on
 * bound views) and ids, binding included layouts through DataBindingUtil; a change of a registered
 * observable or an invalidation schedules the bindings on the main thread.
 */
public abstract class ViewDataBinding extends BaseObservable {
    /**
     * Rebinds are posted to a main-looper Handler, where the library schedules them through
     * Choreographer frame callbacks.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The binding of the layout that includes this one; it runs this binding's rebinds. */
    public ViewDataBinding containingBinding;
    private final View root;
    private BaseObservable registered;
    private Observable.OnPropertyChangedCallback listener;
    private boolean pendingRebind;
    private boolean executing;
    /**
     * Runs whether or not the root is attached to a window, where the library waits for
     * reattachment before binding.
     */
    private final Runnable rebindRunnable = () -> {
        synchronized (this) {
            pendingRebind = false;
        }
        executePendingBindings();
    };

    /**
     * Takes only the root view, unlike the library constructor, which also takes a binding
     * component and a local field count.
     */
    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Pushes the bound values into the views. */
    public abstract void executeBindings();

    /** True while a rebind is pending. */
    public abstract boolean hasPendingBindings();

    /** Marks everything dirty and schedules a rebind. */
    public abstract void invalidateAll();

    /** The registered observable changed property fieldId; true when that needs a rebind. */
    public abstract boolean onFieldChange(BaseObservable observable, int fieldId);

    /** Runs the pending bindings now, through the including binding when there is one. */
    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    /** Runs this binding's pending bindings now (an including binding calls it on its includes). */
    public void executeBindingsInternal() {
        // Unlike the library, no rebind callbacks are told before executeBindings, so a rebind
        // cannot be halted.
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    /** Schedules executePendingBindings on the main thread, once however often it is asked. */
    public void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        MAIN.post(rebindRunnable);
    }

    /** Like updateRegistration(0, observable): listens to observable instead of the one held before; true when it changed. */
    public boolean updateRegistration(BaseObservable observable) {
        // Holds one observable through a strong listener, where the library keeps a weak listener
        // per local field id.
        if (registered == observable) {
            return false;
        }
        if (registered != null) {
            registered.removeOnPropertyChangedCallback(listener);
        }
        registered = observable;
        if (observable != null) {
            if (listener == null) {
                listener = new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        if (onFieldChange((BaseObservable) sender, propertyId)) {
                            requestRebind();
                        }
                    }
                };
            }
            observable.addOnPropertyChangedCallback(listener);
        }
        return true;
    }

    /** Like notifyPropertyChanged(BR.viewModel): tells this binding's own observers that its view model changed. */
    public void notifyViewModelChanged() {
        notifyChange();
    }

    /**
     * Fills bindings from the view tree under view: a tagged layout root or "binding_N" view goes
     * to its index, an untagged view to the index viewsWithIds gives its id, and an included
     * layout (a child whose tag names a layout listed in includes for the bound parent) to the
     * index includes gives it, as the binding DataBindingUtil makes for it.
     */
    public static void mapBindings(View view, Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        // Takes no binding component, and binds one child per included layout, where the library
        // also binds merge includes spanning several children.
        String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
        int indexInIncludes = -1;
        boolean bound = false;
        if (isRoot && tag != null && tag.startsWith("layout") && tag.lastIndexOf('_') > 0) {
            int index = parseIndex(tag, tag.lastIndexOf('_') + 1);
            if (index >= 0) {
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                indexInIncludes = includes == null ? -1 : index;
                bound = true;
            }
        } else if (tag != null && tag.startsWith("binding_")) {
            int index = parseIndex(tag, 8);
            if (index >= 0) {
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                indexInIncludes = includes == null ? -1 : index;
                bound = true;
            }
        }
        if (!bound && viewsWithIds != null && view.getId() > 0) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (indexInIncludes < 0 || !bindInclude(child, bindings, includes, indexInIncludes)) {
                mapBindings(child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static boolean bindInclude(View child, Object[] bindings, IncludedLayouts includes, int indexInIncludes) {
        if (!(child.getTag() instanceof String)) {
            return false;
        }
        String tag = (String) child.getTag();
        if (!tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return false;
        }
        String name = tag.substring(7, tag.length() - 2);
        String[] layouts = includes.layouts[indexInIncludes];
        if (layouts == null) {
            return false;
        }
        for (int i = 0; i < layouts.length; i++) {
            if (layouts[i].equals(name)) {
                int index = includes.indexes[indexInIncludes][i];
                if (bindings[index] == null) {
                    bindings[index] = DataBindingUtil.bind(child, includes.layoutIds[indexInIncludes][i]);
                }
                return true;
            }
        }
        return false;
    }

    private static int parseIndex(String tag, int start) {
        if (start >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /** The layouts included in a binding's layout: for each bound parent index, their names, binding indexes and layout ids. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
