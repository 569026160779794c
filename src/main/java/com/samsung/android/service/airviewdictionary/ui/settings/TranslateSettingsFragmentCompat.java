package com.samsung.android.service.airviewdictionary.ui.settings;

import app.seldalin.ui.ActionBroadcastReceiver;

import language.EnvironmentSupportLanguageLoader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.service.airviewdictionary.scs.data.EnvironmentSupportLanguage;
import com.samsung.android.service.airviewdictionary.settings.SettingsPreference;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger2;

import reflection.ReflectionUtils;

import sem.SemCompat;

import prefs.PreferenceEditor;

import app.seldalin.util2.SeldaLinUtils;

/**
 * Translation settings screen. It keeps the language pack entry's summary and visibility in step
 * with the preference store. sharedPreferences is set only in onCreate, and onDestroy relies on
 * onCreate having completed.
 */
public class TranslateSettingsFragmentCompat extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Registered on the application context in onCreate for the language pack added and removed
     * actions, and unregistered on that same context in onDestroy.
     */
    public final ActionBroadcastReceiver languagePackReceiver = new ActionBroadcastReceiver(3, this);
    public SharedPreferences sharedPreferences;

    @Override
    public final void onPause() {
        Logger2.debug("TranslateSettingsFragmentCompat", "onPause", null);
        // Remove every dialog fragment other than this one
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment != this && (fragment instanceof DialogFragment)) {
                Logger2.info("TranslateSettingsFragmentCompat", "onPause : removing the dialog fragment : " + fragment);
                FragmentManager fragmentManager = getParentFragmentManager();
                fragmentManager.beginTransaction().remove((DialogFragment) fragment).commit();
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        Logger2.debug("TranslateSettingsFragmentCompat", "onResume", null);
        super.onResume();
        updateLanguagePackSummary();
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // Any other key falls straight through to super. This key still reaches super once the
        // launch and the event are done.
        if ("key_language_packs_for_translation".equals(preference.getKey())) {
            Intent intent = new Intent("com.samsung.android.settings.action.LANGUAGE_PACK_SETTINGS");
            intent.addFlags(268468224);
            intent.putExtra("package", getAppContext().getPackageName());
            // Starting the activity needs a host. A detached fragment throws here, so no event is
            // logged for a launch that never happened.
            startActivity(intent);
            SeldaLinUtils.insertEventLog(null, 301, 3004);
        }
        return super.onPreferenceTreeClick(preference);
    }

    public final Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * Rebuilds the entry's summary and visibility. It does nothing when the manager, the screen or
     * the entry is missing. It runs on onResume and on every preference change.
     */
    public final void updateLanguagePackSummary() {
        SettingsPreference settingsPreference = findPreference("key_language_packs_for_translation");
        if (settingsPreference != null) {
            new TypedValue();
            Context context = settingsPreference.getContext();
            SemCompat.seslSetSummaryColor(settingsPreference, context.getResources().getColorStateList(2131099724, context.getTheme()));
            Context app = getAppContext();
            String json = EnvironmentSupportLanguageLoader.getSupportLanguagesJson(app);
            ArrayList arrayList = (ArrayList) new GsonBuilder().create().fromJson(json, new TypeToken<ArrayList<EnvironmentSupportLanguage>>() {
            }.getType());
            String summary = "";
            if (!arrayList.isEmpty()) {
                Iterator it = arrayList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    EnvironmentSupportLanguage environmentSupportLanguage = (EnvironmentSupportLanguage) it.next();
                    PackageManager packageManager = app.getPackageManager();
                    // Only languages whose package is installed are listed
                    try {
                        packageManager.getApplicationInfo(environmentSupportLanguage.getPackageName(), 0);
                        String languageDisplayName = environmentSupportLanguage.getLanguageDisplayName();
                        // Names join with ", ". With A, B and C supported and only A and C
                        // installed, the summary is "A, C". With none installed it stays "".
                        if (TextUtils.isEmpty(summary)) {
                            summary = summary + languageDisplayName;
                        } else {
                            summary = summary + ", " + languageDisplayName;
                        }
                    } catch (Exception e) {
                        Logger2.debug("TranslateSettingsFragmentCompat", "getSummaryLanguagePacks: Exception = " + e, null);
                    }
                }
            }
            // A direct summary is refused while a SummaryProvider is attached, so this throws
            // instead of overriding it.
            settingsPreference.setSummary(summary);
            // The entry is visible only while translate_provider is "0"
            String valueOf = String.valueOf(0);
            Context applicationContext = getAppContext();
            // A missing key reads as "0", so the entry shows by default.
            boolean equals = valueOf.equals(PreferenceEditor.PreferenceStoreProvider.getInstance(applicationContext).getString("translate_provider", "0"));
            settingsPreference.setVisible(equals);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences2, String str) {
        updateLanguagePackSummary();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(2132017161);
        Context appContext = getAppContext();
        this.sharedPreferences = PreferenceEditor.PreferenceStoreProvider.getInstance(appContext).getSharedPreferences();
        this.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.settings.action.LANGUAGE_PACK_ADDED");
        intentFilter.addAction("com.samsung.android.settings.action.LANGUAGE_PACK_REMOVED");
        getAppContext().registerReceiver(this.languagePackReceiver, intentFilter, 2);
    }

    /**
     * The screen comes from the preference xml, added in onCreate.
     */
    @Override
    public final void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        RecyclerView recyclerView = getListView();
        if (recyclerView != null) {
            SemCompat.seslSetRecyclerViewN0(recyclerView, false);
        }
        NestedScrollView nestedScrollView = null;
        // When getActivity() is null, no scroll padding is applied.
        if (getActivity() != null) {
            nestedScrollView = (NestedScrollView) getActivity().findViewById(2131296923);
        }
        if (nestedScrollView != null) {
            int scrollBarPadding = getAppContext().getResources().getDimensionPixelSize(2131166606);
            SemCompat.seslSetScrollBarPadding(nestedScrollView, scrollBarPadding);
            // The scroll bar padding setters are looked up by reflection and skipped when absent
            Method topPaddingMethod = ReflectionUtils.findMethod(View.class, "semSetScrollBarTopPadding", new Class[]{Integer.TYPE});
            if (topPaddingMethod != null) {
                ReflectionUtils.invokeMethod(nestedScrollView, topPaddingMethod, scrollBarPadding);
            }
            Method bottomPaddingMethod = ReflectionUtils.findMethod(View.class, "semSetScrollBarBottomPadding", new Class[]{Integer.TYPE});
            if (bottomPaddingMethod != null) {
                ReflectionUtils.invokeMethod(nestedScrollView, bottomPaddingMethod, scrollBarPadding);
            }
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        // Only onCreate sets the store and registers the receiver. Running this without onCreate
        // would hit a null store, and unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        getAppContext().unregisterReceiver(this.languagePackReceiver);
        super.onDestroy();
    }
}
