/*
 * A two-option radio preference for choosing the translate provider. Each bind looks up both
 * option rows, adjusts two texts for tablets and the Baidu translator, and attaches a
 * TranslateProviderClickListener with mode 0 or 1. It then checks the radio that matches the
 * stored "translate_provider" value. The view fields are public because the listener writes the
 * radios directly on click.
 */
package com.samsung.android.service.airviewdictionary.ui.settings;

import seldalin.SeldaLinUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.samsung.android.service.airviewdictionary.R;
import com.samsung.android.service.airviewdictionary.settings.SettingsPreference;

import prefs.PreferenceEditor;

public class TranslateModePreference extends SettingsPreference {
    public RadioButton firstRadio;
    public TextView secondSummary;
    public TextView firstTitle;
    public RadioButton secondRadio;
    public LinearLayout secondOptionLayout;
    public LinearLayout firstOptionLayout;

    public TranslateModePreference(Context context) {
        this(context, null);
    }

    public TranslateModePreference(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute instead of the theme's preferenceStyle that
        // SettingsPreference's two-argument constructor would resolve.
        this(context, attrs, 0);
    }

    public TranslateModePreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public TranslateModePreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder viewHolder) {
        // Runs first so the row gets the inherited background and title scaling before the option
        // views are wired.
        super.onBindViewHolder(viewHolder);

        // These fields are replaced on every bind, so the listeners always reach the radios of the
        // row currently shown.
        secondOptionLayout = (LinearLayout) viewHolder.findViewById(R.id.translate_second_option);
        secondRadio = (RadioButton) viewHolder.findViewById(R.id.translate_second_option_radio);
        firstTitle = (TextView) viewHolder.findViewById(R.id.translate_first_option_title);
        firstOptionLayout = (LinearLayout) viewHolder.findViewById(R.id.translate_first_option);
        firstRadio = (RadioButton) viewHolder.findViewById(R.id.translate_first_option_radio);
        secondSummary = (TextView) viewHolder.findViewById(R.id.translate_second_option_summary);
        if (SeldaLinUtils.isTablet()) {
            secondSummary.setText(2131821022);
        }
        if (app.seldalin.util2.SeldaLinUtils.isBaiduTranslator(getContext())) {
            firstTitle.setText(2131821033);
        }
        firstOptionLayout.setOnClickListener(new TranslateProviderClickListener(this, 0));
        secondOptionLayout.setOnClickListener(new TranslateProviderClickListener(this, 1));
        // A stored "0", or no stored value since the default is "0", checks the first radio; any
        // other value checks the second, so exactly one is checked.
        boolean isHuawei = String.valueOf(0).equals(PreferenceEditor.PreferenceStoreProvider.getEditor(getContext()).getString("translate_provider", "0"));
        firstRadio.setChecked(isHuawei);
        secondRadio.setChecked(!isHuawei);
    }
}
