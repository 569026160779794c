/*
 * Drives SeldaLinDictionaryService through Robolectric's ServiceController. setUp switches on
 * pen_hovering and air_button_onoff, clears the shared preferences and seeds the source and target
 * languages. start() builds the service with the START intent, creates it, delivers one start
 * command and idles the main looper. Each test then acts through window views, dialogs, settings
 * observers, broadcasts or configuration changes and checks the toolbar, the stored preferences
 * and pen_hovering. Every action is followed by idle(), so work the service posts to the main
 * looper has run before anything is asserted.
 */
package com.samsung.android.service.airviewdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.samsung.android.sdk.cover.ScoverManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import prefs.PreferenceEditor;
import toolbar.ToolbarController;

/** The translate overlay service: start, toolbar buttons, refusal, stop paths and restore. */
@RunWith(RobolectricTestRunner.class)
public class SeldaLinDictionaryServiceTest {
    private ContentResolver resolver;
    /**
     * Replaced by each start(), so a test that starts twice always acts on the newest service.
     */
    private ServiceController<SeldaLinDictionaryService> controller;
    private SeldaLinDictionaryService service;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both settings start at 1, so forcing pen_hovering off and writing it back can be seen as
        // a change from 1 to 0 and back.
        Settings.System.putInt(resolver, "pen_hovering", 1);
        Settings.System.putInt(resolver, "air_button_onoff", 1);
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(RuntimeEnvironment.getApplication());
        // The one editor outlives a test; its preferences are cleared so each test starts afresh
        prefs.getPreferences().edit().clear().commit();
        prefs.putString("source_language", "SCS_EN");
        prefs.putString("target_language", "SCS_ES");
        // The rate fetch at the service's start goes to this machine (no server there), not out
        PreferenceEditor.PreferenceStoreProvider.getInstance(RuntimeEnvironment.getApplication()).putString("oanda_exchange_url", "http://127.0.0.1:9/");
    }

    private void start() {
        controller = Robolectric.buildService(SeldaLinDictionaryService.class,
                new Intent("com.samsung.android.service.airviewdictionary.START"));
        // create() runs onCreate and startCommand(0, 1) delivers the intent with flags 0 and
        // startId 1; the window and toolbar can only be checked after the idle that follows.
        service = controller.create().get();
        controller.startCommand(0, 1);
        idle();
    }

    private static void idle() {
        // Advances the paused main looper's clock by six seconds and runs every task that falls
        // due within that time, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    private ToolbarController toolbar() {
        // Reaches through the service's controller fields; after a refused start
        // service.controller is null and this would throw.
        return service.controller.translationController.toolbar;
    }

    private void click(int id) {
        // The lookup runs only under the service window's decor view, so views in dialogs can't be
        // clicked this way, and a missing id fails with NullPointerException.
        service.getWindow().getDecorView().findViewById(id).performClick();
        idle();
    }

    /** Stopped by itself, window removed; after onDestroy pen_hovering reads the given value. */
    private void assertStoppedAndRestored(int penHovering) {
        // Both checks come before destroy, so they prove the service stopped and removed its
        // window by itself and not through the controller.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(service.getWindow().getDecorView().isAttachedToWindow());
        controller.destroy();
        // The -1 default tells an unset setting apart from both 0 and 1.
        assertEquals(penHovering, Settings.System.getInt(resolver, "pen_hovering", -1));
    }

    @Test
    public void startShowsNotificationAndWindowWithToolbarAndForcesPenHoveringOff() {
        start();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(service.getWindow().getDecorView().isAttachedToWindow());
        assertEquals(View.VISIBLE, toolbar().toolbarView.getVisibility());
        assertEquals("English", toolbar().sourceLanguageView.languageNameText.getText().toString());
        assertEquals("Spanish", toolbar().targetLanguageView.languageNameText.getText().toString());
        // The 1 set in setUp reads 0 while the service runs.
        assertEquals(0, Settings.System.getInt(resolver, "pen_hovering", -1));
    }

    /** The third-party provider asks for consent once; cancel stops the service, OK is remembered. */
    @Test
    public void dataWarningConsentDeclinedStopsAcceptedIsRemembered() {
        // Cleared in finally so the feature property can't leak into later tests even when an
        // assertion fails.
        System.setProperty("CscFeature_SPen_ConfigDefTranslatorSolution", "Baidu");
        try {
            // Together with the property, provider "1" is the setup under which the consent dialog
            // appears in this test.
            PreferenceEditor.PreferenceStoreProvider.getInstance(RuntimeEnvironment.getApplication()).putString("translate_provider", "1");
            start();
            android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The toolbar stays invisible while consent is pending.
            assertEquals(View.INVISIBLE, toolbar().toolbarView.getVisibility());
            dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            // Declining stops the service, and once it is destroyed pen_hovering is back to 1.
            assertStoppedAndRestored(1);

            start();
            dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(View.VISIBLE, toolbar().toolbarView.getVisibility());
            controller.destroy();
            start();
            // The check is isShowing and not null, because the earlier dismissed dialog is still
            // the latest one when no new dialog is shown.
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, toolbar().toolbarView.getVisibility());
        } finally {
            System.clearProperty("CscFeature_SPen_ConfigDefTranslatorSolution");
        }
    }

    @Test
    public void toolbarButtonsSwapSwitchModeAndCollapse() {
        start();
        click(R.id.left_layout);
        assertEquals("Spanish", toolbar().sourceLanguageView.languageNameText.getText().toString());
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(service);
        assertEquals("SCS_ES", prefs.getString("source_language", null));
        assertEquals("SCS_EN", prefs.getString("target_language", null));

        // setUp cleared the preferences, so a value here must have been written by start(); a null
        // would fail at mode.equals with NullPointerException.
        String mode = prefs.getString("translate_mode", null);
        click(R.id.switch_button_frame);
        // Only asserts that the mode changed, so the test passes whichever value start() stored.
        assertFalse(mode.equals(prefs.getString("translate_mode", null)));

        click(R.id.imgBtnFlip);
        assertTrue(service.controller.translationController.isMinimized());
        click(R.id.imgBtnFlip);
        assertFalse(service.controller.translationController.isMinimized());
    }

    @Test
    public void toolbarAndGuideAreLaidOutOnLowDensityScreen() {
        // 1dp is under a pixel: the guide popup's arrow is still sized
        RuntimeEnvironment.setQualifiers("ldpi");
        start();
        assertEquals(View.VISIBLE, toolbar().toolbarView.getVisibility());
        assertTrue(toolbar().guidePopup.findViewById(R.id.guide_popup_arrow).getLayoutParams().width > 0);
    }

    @Test
    public void conflictingAccessibilityFeatureRefusesWithToast() {
        // Setting this secure flag before start makes the service refuse to run.
        Settings.Secure.putInt(resolver, "accessibility_display_magnification_enabled", 1);
        start();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(service.getString(R.string.full_screen_magnification)));
        // A null controller shows that the refusal comes before the controller is built.
        assertNull(service.controller);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Read without destroy: pen_hovering is still 1, so it was never forced off.
        assertEquals(1, Settings.System.getInt(resolver, "pen_hovering", -1));
    }

    @Test
    public void closeButtonAndCoverStopAndRestorePenHovering() {
        start();
        click(R.id.toolbar_close);
        assertStoppedAndRestored(1);

        start();
        // Closing the cover is a second, separate stop path, and it restores pen_hovering like the
        // close button.
        ScoverManager.setCoverState(false);
        idle();
        assertStoppedAndRestored(1);
    }

    @Test
    public void penHoveringTurnedOnStopsWithoutRestoreAndAirButtonOffRestores() {
        // Starting with 0 means the service found hovering already off before it forced it.
        Settings.System.putInt(resolver, "pen_hovering", 0);
        start();
        Settings.System.putInt(resolver, "pen_hovering", 1);
        // The change is announced explicitly so the service's observer for that URI runs.
        resolver.notifyChange(Settings.System.getUriFor("pen_hovering"), null);
        idle();
        // pen_hovering keeps the 1 the user set; nothing is written over it.
        assertStoppedAndRestored(1);

        Settings.System.putInt(resolver, "pen_hovering", 0);
        start();
        Settings.System.putInt(resolver, "air_button_onoff", 0);
        resolver.notifyChange(Settings.System.getUriFor("air_button_onoff"), null);
        idle();
        // Here the value held at start, 0, is the one written back, not 1.
        assertStoppedAndRestored(0);
    }

    @Test
    public void closeAppsBroadcastStopsWithoutRestoreAndLocaleChangeStops() {
        start();
        // The extras name a sender, target the "translate" entry and set the require flag; the
        // broadcast is sent with the permission the receiver is registered under.
        service.sendBroadcast(new Intent("com.samsung.android.action.CLOSE_SELDALIN_APPS")
                .putExtra("sender", "spen_vision").putExtra("target", new String[]{"translate"})
                .putExtra("require_air_view_setting_value", true), "com.samsung.android.permission.SELDALIN_APPS_INTERACTION");
        idle();
        // After this stop the forced-off 0 stays in place.
        assertStoppedAndRestored(0);
        // Turned back on by hand so the second start has a value to force off and later restore.
        Settings.System.putInt(resolver, "pen_hovering", 1);

        start();
        // "+es" adds Spanish to the current qualifiers, and onConfigurationChanged is called
        // directly so the running service sees the new locale.
        RuntimeEnvironment.setQualifiers("+es");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        idle();
        assertStoppedAndRestored(1);
    }

    @Test
    public void languageListChoiceIsSavedAndShown() {
        start();
        click(R.id.right_layout);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(R.id.language_list);
        View spanish = null;
        // Only the rows that are currently laid out are searched; if Spanish were scrolled out of
        // view, spanish would stay null and the click would throw. choose() avoids this by binding
        // rows itself.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((android.widget.TextView) row.findViewById(R.id.language_item_name)).getText().toString().equals("Spanish")) {
                spanish = row.findViewById(R.id.language_item_click_area);
            }
        }
        spanish.performClick();
        idle();
        assertEquals("Spanish", toolbar().sourceLanguageView.languageNameText.getText().toString());
        assertEquals("SCS_ES", PreferenceEditor.PreferenceStoreProvider.getInstance(service).getString("source_language", null));
    }

    /** Opens a language list by its toolbar label and returns the items it shows, in order. */
    private java.util.List<app.seldalin.ui.LanguageItem> openList(int id) {
        click(id);
        androidx.recyclerview.widget.RecyclerView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.language_list);
        // Returns the adapter's own languageList field, read right after the list opens.
        return ((app.seldalin.ui.LanguageListAdapter) list.getAdapter()).languageList;
    }

    /** Binds the row of the open list named name (scrolled out of sight or not) and taps it. */
    private void choose(String name) {
        androidx.recyclerview.widget.RecyclerView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.language_list);
        app.seldalin.ui.LanguageListAdapter adapter = (app.seldalin.ui.LanguageListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.languageList.size(); i++) {
            if (name.equals(((app.seldalin.ui.LanguageItem) adapter.languageList.get(i)).name)) {
                // A fresh holder of view type 0 is bound to position i, so a row outside the
                // laid-out children still gets its click listener and can be tapped.
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(holder, i);
                holder.itemView.findViewById(R.id.language_item_click_area).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * AUTO first in the source list only, then the recent languages newest first, the divider and
     * every other language once, sorted.
     */
    private static void assertAutoRecentThenSorted(java.util.List<app.seldalin.ui.LanguageItem> items, boolean source, app.locale.LanguageId... recent) {
        if (source) {
            // Only the source list starts with AUTO, and it is dropped before the remaining checks
            // so both lists share one layout.
            assertEquals(app.locale.LanguageId.AUTO, items.get(0).language);
            items = items.subList(1, items.size());
        }
        for (int i = 0; i < recent.length; i++) {
            assertEquals(recent[i], items.get(i).language);
        }
        // The divider is the item with a null language, sitting right after the recent entries.
        assertNull(items.get(recent.length).language);
        // rest is copied, sorted by LanguageItem's natural order and compared, so it is equal only
        // if it was already sorted. With recent SCS_ES, SCS_EN, a source list reads AUTO, SCS_ES,
        // SCS_EN, divider, then the sorted others.
        java.util.List<app.seldalin.ui.LanguageItem> rest = new java.util.ArrayList<>(items.subList(recent.length + 1, items.size()));
        java.util.List<app.seldalin.ui.LanguageItem> sorted = new java.util.ArrayList<>(rest);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, rest);
        for (app.seldalin.ui.LanguageItem item : rest) {
            // No recent language and no AUTO may show up again below the divider, so each language
            // appears once.
            assertFalse(java.util.Arrays.asList(recent).contains(item.language) || item.language == app.locale.LanguageId.AUTO);
        }
    }

    @Test
    public void chosenLanguageBecomesFirstRecentAboveDividerAndSortedRestWithAutoOnTopOfSourceOnly() {
        start();
        // The target list keeps its own history and has no AUTO
        assertAutoRecentThenSorted(openList(R.id.dst_language_layout), false, app.locale.LanguageId.SCS_ES);
        // Closing the target list first makes getLatestDialog refer to the source list that opens
        // next.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.language_list_close).performClick();
        idle();
        // Before any choice, the only recent source language is the SCS_EN seeded in setUp.
        assertAutoRecentThenSorted(openList(R.id.right_layout), true, app.locale.LanguageId.SCS_EN);
        choose("Spanish");
        assertAutoRecentThenSorted(openList(R.id.right_layout), true, app.locale.LanguageId.SCS_ES, app.locale.LanguageId.SCS_EN);
        choose("English");
        // Choosing English again moves it to the front; a duplicate entry would push the divider
        // down one place and fail the check at the divider's index.
        assertAutoRecentThenSorted(openList(R.id.right_layout), true, app.locale.LanguageId.SCS_EN, app.locale.LanguageId.SCS_ES);
    }

    /** Taps the row named name in the web provider's language list (a ListView). */
    private void chooseInWebList(String name) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Breadth-first walk from the dialog's decor view until the head of the queue is a
        // ListView.
        while (!(views.peek() instanceof android.widget.ListView)) {
            View view = views.poll();
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        android.widget.ListView list = (android.widget.ListView) views.peek();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // A null convertView makes the adapter build each row afresh, so rows that aren't on
            // screen are searched too.
            View row = list.getAdapter().getView(position, null, list);
            // The instanceof check also skips rows without a name TextView, because instanceof is
            // false for null.
            if (row.findViewById(R.id.language_item_name) instanceof android.widget.TextView
                    && name.contentEquals(((android.widget.TextView) row.findViewById(R.id.language_item_name)).getText())) {
                // performItemClick passes the row, position and item id, so the list's item-click
                // listener runs as it would on a tap.
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void nonSpacingSourceChoiceForcesSentenceMode() {
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(RuntimeEnvironment.getApplication());
        // Web provider in WORD mode, with the languages stored as the web list's upper-case ids.
        prefs.putString("translate_provider", "1");
        prefs.putString("source_language", "ENGLISH");
        prefs.putString("target_language", "SPANISH");
        prefs.putString("translate_mode", "WORD");
        start();
        click(R.id.right_layout);
        chooseInWebList("French");
        // Choosing French leaves WORD in place.
        assertEquals("WORD", prefs.getString("translate_mode", null));
        assertEquals("FRENCH", prefs.getString("source_language", null));
        click(R.id.right_layout);
        chooseInWebList("Japanese");
        // Choosing Japanese switches the mode to SENTENCE and shows a toast that names Japanese.
        assertEquals("SENTENCE", prefs.getString("translate_mode", null));
        assertEquals("JAPANESE", prefs.getString("source_language", null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Japanese"));
    }

    @Test
    public void chosenLanguagesAreShownAfterRestart() {        start();
        openList(R.id.right_layout);
        choose("Spanish");
        openList(R.id.dst_language_layout);
        choose("English");
        click(R.id.toolbar_close);
        controller.destroy();
        start();
        assertEquals("Spanish", toolbar().sourceLanguageView.languageNameText.getText().toString());
        assertEquals("English", toolbar().targetLanguageView.languageNameText.getText().toString());
    }

    /** Web provider, no web languages saved: the default target is the web English, so the swap is on. */
    @Test
    public void webProviderDefaultTargetCanBeSwapped() {
        PreferenceEditor.PreferenceStoreProvider.getInstance(RuntimeEnvironment.getApplication()).putString("translate_provider", "1");
        start();
        // Reads the controller's targetLanguage field directly; the SCS_ languages seeded in setUp
        // are the only saved ones.
        assertEquals(app.locale.LanguageId.ENGLISH, service.controller.targetLanguage);
        // An enabled left icon means the swap is available.
        assertTrue(toolbar().leftIcon.isEnabled());
    }
}
