package com.samsung.android.service.airviewdictionary.ui.settings;

import app.seldalin.ui.ActionBroadcastReceiver;

import C0.h_2;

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
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import b0.s_2;
import b0.v_2;
import b0.w_2;
import b0.x_2;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.service.airviewdictionary.scs.data.EnvironmentSupportLanguage;
import com.samsung.android.service.airviewdictionary.settings.SettingsPreference;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger2;

import reflection.ReflectionUtils;

import prefs.PreferenceEditor;

import analytics.EventLogger;

import app.core.j_2;

/**
 * Translation settings screen. It keeps the language pack entry's summary and visibility in step
 * with the preference store. sharedPreferences is set only in v, and x relies on v having
 * completed.
 */
public class TranslateSettingsFragmentCompat extends s_2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Registered on the application context in v for the language pack added and removed actions,
     * and unregistered on that same context in x.
     */
    public final ActionBroadcastReceiver languagePackReceiver = new ActionBroadcastReceiver(3, this);
    public SharedPreferences sharedPreferences;

    @Override
    public final void B() {
        Logger2.debug("TranslateSettingsFragmentCompat", "onPause", null);
        // Remove every dialog fragment other than this one
        for (Fragment fragment : (List<Fragment>) k().c.y()) {
            if (fragment != this && (fragment instanceof DialogFragment)) {
                Logger2.info("TranslateSettingsFragmentCompat", "onPause : removing the dialog fragment : " + fragment);
                FragmentManager fragmentManager = k();
                BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
                fragmentTransaction.g((DialogFragment) fragment);
                fragmentTransaction.d(false);
            }
        }
        this.F = true;
    }

    @Override
    public final void C() {
        Logger2.debug("TranslateSettingsFragmentCompat", "onResume", null);
        this.F = true;
        updateLanguagePackSummary();
    }

    @Override
    public final boolean Q(Preference preference) {
        // Any other key falls straight through to super.Q. This key still reaches super.Q once the
        // launch and the event are done.
        if (preference.n.equals("key_language_packs_for_translation")) {
            Intent intent = new Intent("com.samsung.android.settings.action.LANGUAGE_PACK_SETTINGS");
            intent.addFlags(268468224);
            intent.putExtra("package", getAppContext().getPackageName());
            // Starting the activity needs a host. A detached fragment throws here, so no event is
            // logged for a launch that never happened.
            FragmentHostCallback<?> fragmentHostCallback = this.v;
            if (fragmentHostCallback != null) {
                fragmentHostCallback.h.startActivity(intent, null);
            } else {
                throw new IllegalStateException("Fragment " + this + " not attached to Activity");
            }
            EventLogger.logEvent(null, 301, 3004);
        }
        return super.Q(preference);
    }

    public final Context getAppContext() {
        return f().getApplicationContext();
    }

    /**
     * Rebuilds the entry's summary and visibility. It does nothing when the manager, the screen or
     * the entry is missing. It runs on C and on every preference change.
     */
    public final void updateLanguagePackSummary() {
        PreferenceGroup preferenceGroup;
        x_2 preferenceManager = this.Y;
        Preference preference = null;
        if (!(preferenceManager == null || (preferenceGroup = preferenceManager.g) == null)) {
            preference = preferenceGroup.A("key_language_packs_for_translation");
        }
        SettingsPreference settingsPreference = (SettingsPreference) preference;
        if (settingsPreference != null) {
            new TypedValue();
            Context context = settingsPreference.d;
            settingsPreference.V = context.getResources().getColorStateList(2131099724, context.getTheme());
            settingsPreference.U = true;
            Context app = getAppContext();
            String json = EnvironmentSupportLanguageLoader.getSupportLanguagesJson(app);
            ArrayList arrayList = (ArrayList) new j_2().a().c(json, new TypeToken<ArrayList<EnvironmentSupportLanguage>>() {
            }.b);
            String str2 = "";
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
                        if (TextUtils.isEmpty(str2)) {
                            str2 = str2 + languageDisplayName;
                        } else {
                            str2 = str2 + ", " + languageDisplayName;
                        }
                    } catch (Exception e) {
                        Logger2.debug("TranslateSettingsFragmentCompat", "getSummaryLanguagePacks: Exception = " + e, null);
                    }
                }
            }
            // A direct summary is refused while a SummaryProvider is attached, so this throws
            // instead of overriding it.
            if (settingsPreference.O != null) {
                throw new IllegalStateException("Preference already has a SummaryProvider set.");
            } else if (!TextUtils.equals(settingsPreference.k, str2)) {
                settingsPreference.k = str2;
                settingsPreference.i();
            }
            // The entry is visible only while translate_provider is "0"
            String valueOf = String.valueOf(0);
            Context applicationContext = getAppContext();
            // A missing key reads as "0", so the entry shows by default.
            boolean equals = valueOf.equals(PreferenceEditor.PreferenceStoreProvider.getInstance(applicationContext).getString("translate_provider", "0"));
            if (settingsPreference.y != equals) {
                settingsPreference.y = equals;
                v_2 preferenceGroupAdapter = settingsPreference.J;
                if (preferenceGroupAdapter != null) {
                    Handler handler = preferenceGroupAdapter.i;
                    h_2 syncRunnable = preferenceGroupAdapter.j;
                    // Removing before posting keeps at most one pending sync, however often
                    // visibility flips.
                    handler.removeCallbacks(syncRunnable);
                    handler.post(syncRunnable);
                }
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences2, String str) {
        updateLanguagePackSummary();
    }

    @Override
    public final void v(Bundle bundle) {
        super.v(bundle);
        x_2 preferenceManager = this.Y;
        if (preferenceManager != null) {
            Context context = K();
            PreferenceScreen preferenceScreen = this.Y.g;
            preferenceManager.e = true;
            w_2 preferenceInflater = new w_2(context, preferenceManager);
            XmlResourceParser xml = context.getResources().getXml(2132017161);
            try {
                PreferenceScreen preferenceScreen2 = (PreferenceScreen) preferenceInflater.c(xml, preferenceScreen);
                preferenceScreen2.l(preferenceManager);
                SharedPreferences.Editor editor = preferenceManager.d;
                if (editor != null) {
                    editor.apply();
                }
                preferenceManager.e = false;
                PreferenceScreen preferenceScreen3 = this.Y.g;
                if (preferenceScreen2 != preferenceScreen3) {
                    if (preferenceScreen3 != null) {
                        preferenceScreen3.o();
                    }
                    this.Y.g = preferenceScreen2;
                    this.a0 = true;
                    if (this.b0) {
                        Handler handler = this.q0;
                        // The hasMessages check keeps at most one message 1 queued.
                        if (!handler.hasMessages(1)) {
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }
                }
                // Registration sits inside the try, so the parser is closed even if registering
                // throws.
                Context appContext = getAppContext();
                this.sharedPreferences = PreferenceEditor.PreferenceStoreProvider.getInstance(appContext).getSharedPreferences();
                this.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.samsung.android.settings.action.LANGUAGE_PACK_ADDED");
                intentFilter.addAction("com.samsung.android.settings.action.LANGUAGE_PACK_REMOVED");
                getAppContext().registerReceiver(this.languagePackReceiver, intentFilter, 2);
            } finally {
                xml.close();
            }
        } else {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
    }

    @Override
    public final View w(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.w(layoutInflater, viewGroup, bundle);
        RecyclerView recyclerView = this.Z;
        if (recyclerView != null) {
            recyclerView.N0 = false;
        }
        NestedScrollView nestedScrollView = null;
        // When f() is null, no scroll padding is applied.
        if (f() != null) {
            nestedScrollView = (NestedScrollView) f().findViewById(2131296923);
        }
        if (nestedScrollView != null) {
            nestedScrollView.I = getAppContext().getResources().getDimensionPixelSize(2131166606);
            // The scroll bar padding setters are looked up by reflection and skipped when absent
            Method topPaddingMethod = ReflectionUtils.getMethod(View.class, "semSetScrollBarTopPadding", new Class[]{Integer.TYPE});
            if (topPaddingMethod != null) {
                ReflectionUtils.invoke(nestedScrollView, topPaddingMethod, nestedScrollView.I);
            }
            int i = nestedScrollView.I;
            Method bottomPaddingMethod = ReflectionUtils.getMethod(View.class, "semSetScrollBarBottomPadding", new Class[]{Integer.TYPE});
            if (bottomPaddingMethod != null) {
                ReflectionUtils.invoke(nestedScrollView, bottomPaddingMethod, i);
            }
        }
        return view;
    }

    @Override
    public final void x() {
        // Only v sets the store and registers the receiver. Running this without v would hit a
        // null store, and unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        getAppContext().unregisterReceiver(this.languagePackReceiver);
        this.F = true;
    }
}
