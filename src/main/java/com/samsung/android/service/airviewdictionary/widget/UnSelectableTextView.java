/*
 * A TextView that, when inflated from XML, calls SemCompat to switch off multi-selection for
 * itself and otherwise behaves as a plain TextView.
 */
package com.samsung.android.service.airviewdictionary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import sem.SemCompat;

public class UnSelectableTextView extends TextView {
    public UnSelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SemCompat.semSetMultiSelectionEnabled(this, false);
    }
}
