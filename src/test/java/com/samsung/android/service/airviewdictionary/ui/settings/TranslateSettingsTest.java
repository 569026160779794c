/*
 * Drives the translate settings screen under Robolectric. Each test opens the settings activity
 * through open(), which drains the main looper so the fragment is attached before any lookup, and
 * then acts on the provider preference, the language-pack row or system state. Results are read
 * back from three places: the saved provider under translate_provider in the shared preference
 * store, the event client's log list, and the views in the fragment's list. The
 * translator-solution property lives in JVM-wide system properties, so clearCsc removes it after
 * every test.
 */
package com.samsung.android.service.airviewdictionary.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.preference.Preference;

import com.samsung.android.service.airviewdictionary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.actionbar.EventSender;
import prefs.PreferenceEditor;

@RunWith(RobolectricTestRunner.class)
public class TranslateSettingsTest {
    /**
     * System property name for the translator-solution feature; one test sets it to switch the
     * first option's title.
     */
    private static final String CSC = "CscFeature_SPen_ConfigDefTranslatorSolution";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearCsc() {
        // Without this, a value set in one test would change the first title seen by later tests
        // in the same JVM, whatever order they run in.
        System.clearProperty(CSC);
    }

    private TranslateSettingsFragmentCompat open() {
        TranslateSettingsActivity activity = Robolectric.setupActivity(TranslateSettingsActivity.class);
        // Runs posted work, such as the fragment transaction, before findFragmentById is called,
        // so the cast below gets the attached settings fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (TranslateSettingsFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private void install(String pack) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        // Only registers the package with the shadow package manager; the fragment sees it after
        // one of the pack broadcasts triggers a rescan.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private String provider() {
        // Null until a provider has been saved; choosing the second option stores "1" and the
        // first stores "0".
        return PreferenceEditor.PreferenceStoreProvider.getInstance(app).getString("translate_provider", null);
    }

    @Test
    public void launcherOpensSettingsWithProviderOptionsAndLanguagePacksRow() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(TranslateSettingsActivity.class.getName(), launcher.getComponent().getClassName());

        TranslateSettingsFragmentCompat fragment = open();
        ActionBar actionBar = ((TranslateSettingsActivity) fragment.requireActivity()).getSupportActionBar();
        // DISPLAY_HOME_AS_UP is one bit of the display options, so it is masked out rather than
        // compared for equality.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(fragment.findPreference("key_translate_provider") instanceof TranslateModePreference);
        assertTrue(fragment.findPreference("key_language_packs_for_translation").isVisible());
        assertNotNull(fragment.getListView().findViewById(R.id.translate_first_option));
        assertNotNull(fragment.getListView().findViewById(R.id.translate_second_option));
    }

    @Test
    public void choosingProviderSavesItChecksItsRadioLogsAndTogglesPacksRow() {
        TranslateSettingsFragmentCompat fragment = open();
        TranslateModePreference mode = fragment.findPreference("key_translate_provider");
        Preference packs = fragment.findPreference("key_language_packs_for_translation");

        // The click goes to the option's layout, not its radio button, so the layout's listener
        // must both save the provider and check the radio.
        mode.secondOptionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", provider());
        assertFalse(mode.firstRadio.isChecked());
        assertTrue(mode.secondRadio.isChecked());
        assertFalse(packs.isVisible());
        // The "en" entry of the newest log map is the event id; the status write under key 3001
        // lands in a separate shared-preferences file.
        assertEquals("3003", lastEvent());
        assertEquals("3rd party", app.getSharedPreferences("air_translate_sa_status_shared_prefs", Context.MODE_PRIVATE).getString("3001", null));

        // Switching back shows the change works both ways: the radios swap, the packs row returns
        // and a different event id is logged.
        mode.firstOptionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", provider());
        assertTrue(mode.firstRadio.isChecked());
        assertFalse(mode.secondRadio.isChecked());
        assertTrue(packs.isVisible());
        assertEquals("3002", lastEvent());
        assertEquals("Samsung", app.getSharedPreferences("air_translate_sa_status_shared_prefs", Context.MODE_PRIVATE).getString("3001", null));
    }

    private static String lastEvent() {
        // The client's log list is read directly. With an empty list, get(size - 1) becomes
        // get(-1) and throws, so this helper is only called after a click.
        java.util.List<?> logs = EventSender.getInstance().client.logs;
        // String.valueOf turns a missing "en" entry into "null" instead of throwing.
        return String.valueOf(((Map<?, ?>) logs.get(logs.size() - 1)).get("en"));
    }

    @Test
    public void firstOptionTitleFollowsBaiduFeatureAndSimCountry() {
        String google = app.getString(R.string.settings_first_option_title);
        String baidu = app.getString(2131821033);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // With the property unset, the first option keeps its default title; each open() builds a
        // new activity, so the title is recomputed every time.
        assertEquals(google, firstTitle(open()));
        System.setProperty(CSC, "Baidu");
        assertEquals(baidu, firstTitle(open()));
        // With this value the title also depends on the SIM operator: the operator string's
        // leading digits pick between the default title and the other one.
        System.setProperty(CSC, "BaiduPref");
        shadowOf(telephony).setSimOperator("31026");
        assertEquals(google, firstTitle(open()));
        shadowOf(telephony).setSimOperator("46001");
        assertEquals(baidu, firstTitle(open()));
    }

    private static String firstTitle(TranslateSettingsFragmentCompat fragment) {
        return ((TextView) fragment.getListView().findViewById(R.id.translate_first_option_title)).getText().toString();
    }

    @Test
    public void packsRowListsInstalledPacksRefreshesOnBroadcastAndOpensPackSettings() {
        TranslateSettingsFragmentCompat fragment = open();
        Preference packs = fragment.findPreference("key_language_packs_for_translation");
        // No pack is installed yet, so the summary is an empty string rather than null.
        assertEquals("", packs.getSummary().toString());

        install("language_pack_es");
        app.sendBroadcast(new Intent("com.samsung.android.settings.action.LANGUAGE_PACK_ADDED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Spanish", packs.getSummary().toString());
        install("language_pack_en");
        // An unrelated action leaves the summary unchanged even though a second pack is now
        // installed, so only the pack actions trigger a rescan.
        app.sendBroadcast(new Intent("other.ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Spanish", packs.getSummary().toString());
        // The removed action also causes a full rescan, which now lists both installed packs,
        // English first.
        app.sendBroadcast(new Intent("com.samsung.android.settings.action.LANGUAGE_PACK_REMOVED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("English, Spanish", packs.getSummary().toString());

        // Called directly rather than through a click, so only the fragment's own handling of the
        // row is exercised.
        fragment.onPreferenceTreeClick(packs);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.settings.action.LANGUAGE_PACK_SETTINGS", started.getAction());
        // The pack settings screen is told which app opened it through the "package" extra.
        assertEquals(app.getPackageName(), started.getStringExtra("package"));
    }
}
