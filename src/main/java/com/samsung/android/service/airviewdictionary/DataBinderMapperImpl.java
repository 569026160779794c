package com.samsung.android.service.airviewdictionary;

import app.binding.CurrencyConverterBinding;
import app.binding.DictionaryPopupBinding;
import app.binding.OcrResultBinding;
import app.binding.TranslatedResultBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps layout ids to the generated bindings for four layouts. Any other layout is left to the
 * mappers returned by collectDependencies().
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to case 1-4 in getDataBinder. An id not in the table reads back as 0.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(4);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Mappers of dependent modules, consulted for layouts this class does not map. None of
        // the app's libraries maps a layout of its own.
        return new ArrayList<>();
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        // 0 means the layout is not in the table, so null lets another mapper handle it.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // The tag must match exactly. A mismatch throws instead of returning null, so a view is
        // never bound with the wrong binding.
        if (tag != null) {
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/ocr_dictionary_main_view_0".equals(tag)) {
                        return new OcrResultBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for ocr_dictionary_main_view is invalid. Received: " + tag);
                case 2:
                    if ("layout/ocr_dictionary_result_view_0".equals(tag)) {
                        return new TranslatedResultBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for ocr_dictionary_result_view is invalid. Received: " + tag);
                case 3:
                    if ("layout/translated_result_content_view_0".equals(tag)) {
                        return new DictionaryPopupBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for translated_result_content_view is invalid. Received: " + tag);
                case 4:
                    if ("layout/translated_result_unit_view_0".equals(tag)) {
                        return new CurrencyConverterBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for translated_result_unit_view is invalid. Received: " + tag);
                default:
                    return null;
            }
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for an empty array, an unmapped layout or a tagged first view. It throws
        // only for an untagged first view of a mapped layout.
        if (views.length == 0) {
            return null;
        }
        if (LAYOUT_IDS.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    static {
        // Keys are layout resource ids; values are the case numbers used in getDataBinder.
        LAYOUT_IDS.put(2131492959, 1);
        LAYOUT_IDS.put(2131492960, 2);
        LAYOUT_IDS.put(2131493057, 3);
        LAYOUT_IDS.put(2131493058, 4);
    }
}
