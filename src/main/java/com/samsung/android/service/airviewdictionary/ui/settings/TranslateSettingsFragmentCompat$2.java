/*
 * A Gson TypeToken subclass whose superclass type argument keeps
 * ArrayList<EnvironmentSupportLanguage> at runtime, despite erasure.
 */
package com.samsung.android.service.airviewdictionary.ui.settings;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.service.airviewdictionary.scs.data.EnvironmentSupportLanguage;

import java.util.ArrayList;

class TranslateSettingsFragmentCompat$2 extends TypeToken<ArrayList<EnvironmentSupportLanguage>> {
    public TranslateSettingsFragmentCompat$2() {
    }
}
