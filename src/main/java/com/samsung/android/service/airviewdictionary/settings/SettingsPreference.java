/*
 * A Preference whose bound row gets the theme's selectable-item background and, at large
 * accessibility font levels, a title size taken from a scale table. The shorter constructors chain
 * to the four-argument one. The two-argument form takes its default style from the app theme's
 * preferenceStyle, falling back to the platform attribute. Subclasses call onBindViewHolder first
 * to inherit this styling.
 */
package com.samsung.android.service.airviewdictionary.settings;

import com.samsung.android.feature.SemFloatingFeature;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.TypedArrayUtils;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.service.airviewdictionary.R;

import sem.SemCompat;

import shared.Shared;

public class SettingsPreference extends Preference {
    public SettingsPreference(Context context) {
        this(context, null);
    }

    public SettingsPreference(Context context, AttributeSet attrs) {
        // TypedArrayUtils.getAttr returns the first attribute if the theme defines it, otherwise
        // the second.
        this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.preferenceStyle, android.R.attr.preferenceStyle));
    }

    public SettingsPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public SettingsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        TypedValue outValue = new TypedValue();
        // With resolveRefs true, outValue.resourceId holds the drawable resource that
        // setBackgroundResource needs.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        View view = viewHolder.itemView;
        view.setBackgroundResource(outValue.resourceId);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        if (title != null) {
            Context context = title.getContext();
            // An absent setting counts as level 2, which never reaches the scaling branch.
            int fontLevel = Settings.Global.getInt(context.getContentResolver(), "font_size", 2);
            if (Settings.Global.getInt(context.getContentResolver(), "accessiblity_font_switch", 0) == 1) {
                // Below level 6 the title keeps the size from its layout.
                if (fontLevel >= 6) {
                    // Throws if Shared.instance was never created;
                    // TranslateSettingsActivity.updateLayoutWeights creates it.
                    Intrinsics.checkNotNull(Shared.instance);
                    String[] defaultScales;
                    // A fold-type device with country ISO "CN" reads a different scale table.
                    if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD") && "CN".equalsIgnoreCase(SemCompat.semSystemPropertiesGetCountryIso())) {
                        defaultScales = context.getResources().getStringArray(2130903041);
                    } else {
                        defaultScales = context.getResources().getStringArray(2130903040);
                    }
                    // The index is clamped to the table's last entry; for example, level 9 with an
                    // 8-entry table reads index 7.
                    float scale = Float.parseFloat(defaultScales[Math.min(fontLevel, defaultScales.length - 1)]);
                    Log.d("ViewHelper", "returning font scale=" + scale);
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is the integer resource
                    // in dp multiplied by the parsed scale.
                    title.setTextSize(1, ((float) context.getResources().getInteger(2131361795)) * scale);
                }
            }
        }
    }
}
