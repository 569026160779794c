/*
 * Unlike the library's DataBindingUtil, this stub has only bind(View, int): no inflate,
 * setContentView or default component.
 */
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.samsung.android.service.airviewdictionary.DataBinderMapperImpl;

/**
 * Stand-in for the data-binding runtime's DataBindingUtil (androidx.databinding:databinding-runtime
 * is not served): binds an inflated layout through the app's mapper and the mappers it depends on.
 */
public class DataBindingUtil {
    private static final List<DataBinderMapper> MAPPERS = new ArrayList<>();

    private DataBindingUtil() {
    }

    /** The binding of the layout inflated at root (its root view carries the layout's tag), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        synchronized (MAPPERS) {
            if (MAPPERS.isEmpty()) {
                add(new DataBinderMapperImpl());
            }
        }
        for (DataBinderMapper mapper : MAPPERS) {
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    private static void add(DataBinderMapper mapper) {
        MAPPERS.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }
}
