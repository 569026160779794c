/*
 * One receiver class serves several owners. The constructor's type picks the branch of onReceive
 * that runs, and target is cast to that branch's owner: a web view activity for 0, a ticker
 * service for 1, the dictionary controller for 2, a settings fragment for 3, and an app controller
 * for any other value. Branch 2 first turns the intent action into a small index, then dispatches
 * on it to hide, show or stop the translation UI. The default branch handles broadcasts between
 * apps that ask this app to close or to take a setting value. The cast only happens when a
 * broadcast arrives, so a type paired with the wrong target fails with ClassCastException at
 * receive time, not at construction.
 */
package app.seldalin.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.service.airviewdictionary.ui.settings.TranslateSettingsFragmentCompat;
import com.samsung.android.service.airviewdictionary.widget.WebViewDummyActivity;
import com.samsung.android.service.hermes.HermesTickerService;

import java.util.ArrayList;
import java.util.Arrays;

import seldalin.SeldaLinAppController;
import seldalin.SeldaLinUtils;
import seldalin.main.SeldaLinDictionaryController;
import seldalin.main.MainClickListener;
import app.ui2.LanguageController;
import checks.Assertions;
import logging.Logger2;
import translation.TranslatorEngine;
import prefs.PreferenceEditor;

public final class ActionBroadcastReceiver extends BroadcastReceiver {
    /**
     * Selects the branch of onReceive. It is fixed at construction, so one instance always handles
     * the same kind of owner.
     */
    public final int type;
    /**
     * Owner object. Its concrete class must match type, because each branch casts it without
     * checking.
     */
    public final Object target;

    public ActionBroadcastReceiver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Starts at -1, so an action missing from the mapping below reaches the default of the
        // index switch and is ignored.
        int i = -1;
        Object object = this.target;
        switch (this.type) {
            case 0:
                if (intent != null) {
                    String action = intent.getAction();
                    Logger2.info("WebViewDummyActivity", "onReceive => " + action, null);
                    // Only the close action finishes the activity. Any other action is only
                    // logged.
                    if (action.equals("com.samsung.android.action.CLOSE_WEBVIEW")) {
                        ((WebViewDummyActivity) object).finish();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // An IllegalArgumentException raised while stopping the service is printed and
                // swallowed, so the receiver still returns normally.
                try {
                    ((HermesTickerService) object).stopUiSupportService();
                    return;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                String action2 = intent.getAction();
                Logger2.logValue("onReceive : action = ", action2, "SeldaLinDictionaryMainController", null);
                // A null action skips the whole dispatch.
                if (action2 != null) {
                    SeldaLinDictionaryController seldaLinDictionaryController = (SeldaLinDictionaryController) object;
                    // Map the action to an index for the dispatch below
                    switch (action2) {
                        case "android.intent.action.USER_SWITCHED":
                            i = 12;
                            break;
                        case "android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED":
                            i = 7;
                            break;
                        case "com.samsung.android.settings.action.LANGUAGE_PACK_ADDED":
                            i = 14;
                            break;
                        case "com.samsung.pen.INSERT":
                            i = 3;
                            break;
                        case "android.intent.action.CLOSE_SYSTEM_DIALOGS":
                            i = 2;
                            break;
                        case "com.samsung.android.action.START_DOCK_OR_HOME":
                            i = 10;
                            break;
                        case "android.intent.action.USER_PRESENT":
                            i = 11;
                            break;
                        case "android.intent.action.SCREEN_OFF":
                            i = 0;
                            break;
                        case "android.intent.action.SCREEN_ON":
                            i = 1;
                            break;
                        case "com.samsung.android.settings.action.LANGUAGE_PACK_REMOVED":
                            i = 15;
                            break;
                        case "com.samsung.keyguard.KEYGUARD_STATE_UPDATE":
                            i = 6;
                            break;
                        case "android.intent.action.SIM_STATE_CHANGED":
                            i = 5;
                            break;
                        case "com.samsung.airviewdictionary.permissions.granted":
                            i = 4;
                            break;
                        case "com.samsung.android.service.airviewdictionary.START":
                            i = 9;
                            break;
                        case "com.samsung.airviewdictionary.mainmenu.show":
                            i = 13;
                            break;
                        case "com.sec.android.app.kidshome.action.DEFAULT_HOME_CHANGE":
                            i = 8;
                            break;
                    }
                    switch (i) {
                        // On screen off, the picker closes and the translation UI is hidden and
                        // dismissed. Nothing happens before translationController exists.
                        case 0:
                            if (seldaLinDictionaryController.translationController != null) {
                                seldaLinDictionaryController.dismissLanguagePicker();
                                seldaLinDictionaryController.translationController.setViewVisibility(8);
                                seldaLinDictionaryController.dismissTranslation();
                                seldaLinDictionaryController.translationController.hide();
                                return;
                            }
                            return;
                        // On screen on, the UI stays hidden while the keyguard is up or the
                        // translation activity is in front. Otherwise it is made visible (0), laid
                        // out again and shown.
                        case 1:
                            if (seldaLinDictionaryController.translationController != null) {
                                if (SeldaLinUtils.isKeyguardOn(seldaLinDictionaryController.seldaLinService) || seldaLinDictionaryController.isTranslationActivityForeground()) {
                                    seldaLinDictionaryController.translationController.setViewVisibility(8);
                                    seldaLinDictionaryController.translationController.hide();
                                    return;
                                }
                                seldaLinDictionaryController.translationController.setViewVisibility(0);
                                LanguageController languageController = seldaLinDictionaryController.translationController;
                                languageController.refreshLayout();
                                languageController.show();
                                return;
                            }
                            return;
                        // Closing system dialogs and the dock-or-home action share this path.
                        // Picker and translation are dismissed first. The service then stops if
                        // the mode check holds and "data_warning_granted" does not parse as true.
                        // Because parseBoolean is used, any stored string other than "true" in any
                        // letter case counts as not granted. In activity mode with the translation
                        // activity in front, the UI is left as it is. Otherwise it is refreshed
                        // and shown.
                        case 2:
                        case 10:
                            if (seldaLinDictionaryController.translationController != null) {
                                seldaLinDictionaryController.dismissLanguagePicker();
                                seldaLinDictionaryController.dismissTranslation();
                                if (SeldaLinUtils.isBaiduMode(seldaLinDictionaryController.seldaLinService) && !Boolean.parseBoolean(PreferenceEditor.PreferenceStoreProvider.getInstance(seldaLinDictionaryController.seldaLinService).getString("data_warning_granted", "false"))) {
                                    seldaLinDictionaryController.stopUiSupportService2();
                                    return;
                                } else if (seldaLinDictionaryController.translationActivityMode && seldaLinDictionaryController.isTranslationActivityForeground()) {
                                    return;
                                } else {
                                    LanguageController languageController2 = seldaLinDictionaryController.translationController;
                                    languageController2.refreshLayout();
                                    languageController2.show();
                                    return;
                                }
                            }
                            return;
                        case 3:
                            // A missing "penInsert" extra counts as an insert.
                            boolean booleanExtra = intent.getBooleanExtra("penInsert", true);
                            Logger2.info("SeldaLinDictionaryMainController", "isPenInsert : " + booleanExtra, null);
                            // Stops only for an insert, and only when either
                            // "pen_detect_mode_disabled" is nonzero (1 if unset) or this delivery
                            // is not the initial sticky broadcast. Example: with the setting at 0,
                            // the sticky replay at registration does nothing, while a live insert
                            // broadcast stops the service.
                            if (booleanExtra && (Settings.System.getInt(seldaLinDictionaryController.seldaLinService.getContentResolver(), "pen_detect_mode_disabled", 1) != 0 || !isInitialStickyBroadcast())) {
                                seldaLinDictionaryController.stopUiSupportService2();
                                return;
                            }
                            return;
                        case 4:
                            // Controllers are initialised before the "pen_hovering" setting (0 if
                            // unset) is cached as lastValue, and floating features are refreshed
                            // last.
                            seldaLinDictionaryController.initControllers();
                            SeldaLinAppController seldaLinAppController = seldaLinDictionaryController.translationSession;
                            seldaLinAppController.lastValue = Settings.System.getInt(seldaLinAppController.context.getContentResolver(), "pen_hovering", 0);
                            seldaLinDictionaryController.updateFloatingFeatures();
                            return;
                        case 5:
                            String stringExtra = intent.getStringExtra("ss");
                            Logger2.logValue("simState : ", stringExtra, "SeldaLinDictionaryMainController", null);
                            // Any non-null "ss" extra triggers the same refresh as a change of
                            // data subscription (index 7). The actual state value is not
                            // inspected.
                            if (stringExtra != null) {
                                SeldaLinDictionaryController.onApiChanged(seldaLinDictionaryController);
                                return;
                            }
                            return;
                        case 6:
                            // A missing "showing" extra counts as false, so the UI is hidden only
                            // when the extra is present and true.
                            if (seldaLinDictionaryController.translationController != null && intent.getBooleanExtra("showing", false)) {
                                seldaLinDictionaryController.translationController.setViewVisibility(8);
                                seldaLinDictionaryController.translationController.hide();
                                return;
                            }
                            return;
                        case 7:
                            SeldaLinDictionaryController.onApiChanged(seldaLinDictionaryController);
                            return;
                        case 8:
                            // The extra defaults to true, so a default-home change broadcast
                            // without it also stops the service.
                            boolean booleanExtra2 = intent.getBooleanExtra("kids_home_mode", true);
                            Logger2.info("SeldaLinDictionaryMainController", "isKidsHome  : " + booleanExtra2, null);
                            if (booleanExtra2) {
                                seldaLinDictionaryController.dismissLanguagePicker();
                                seldaLinDictionaryController.showUnsupportedToast();
                                seldaLinDictionaryController.stopUiSupportService2();
                                return;
                            }
                            return;
                        case 9:
                            // The start action enables the service whether or not
                            // translationController exists yet.
                            seldaLinDictionaryController.setServiceEnabled(true);
                            return;
                        case 11:
                            if (seldaLinDictionaryController.translationController != null) {
                                // On unlock, a folded device stops the service with a toast. An
                                // unfolded device shows the UI unless the translation activity is
                                // in front.
                                if (seldaLinDictionaryController.foldStateWatcher.folded) {
                                    Logger2.info("SeldaLinDictionaryMainController", "onReceive : folded state true, translate will be stopped.", null);
                                    seldaLinDictionaryController.dismissLanguagePicker();
                                    seldaLinDictionaryController.showUnsupportedToast();
                                    seldaLinDictionaryController.stopUiSupportService2();
                                    return;
                                } else if (seldaLinDictionaryController.isTranslationActivityForeground()) {
                                    return;
                                } else {
                                    seldaLinDictionaryController.translationController.setViewVisibility(0);
                                    LanguageController languageController3 = seldaLinDictionaryController.translationController;
                                    languageController3.refreshLayout();
                                    languageController3.show();
                                    return;
                                }
                            }
                            return;
                        case 12:
                            // A user switch always stops the service, even before
                            // translationController exists.
                            seldaLinDictionaryController.dismissLanguagePicker();
                            seldaLinDictionaryController.showUnsupportedToast();
                            seldaLinDictionaryController.stopUiSupportService2();
                            return;
                        case 13:
                            if (seldaLinDictionaryController.translationController != null) {
                                // Outside scs mode, the web view flag is cleared before the UI is
                                // shown again.
                                if (!SeldaLinUtils.isScsMode(seldaLinDictionaryController.seldaLinService)) {
                                    LanguageController languageController4 = seldaLinDictionaryController.translationController;
                                    Logger2.info("UiController", "setWebViewVisibility : visibility : false", null);
                                    languageController4.webViewVisible = false;
                                }
                                seldaLinDictionaryController.translationController.setViewVisibility(0);
                                LanguageController languageController5 = seldaLinDictionaryController.translationController;
                                languageController5.refreshLayout();
                                languageController5.show();
                                return;
                            }
                            return;
                        case 14:
                        case 15:
                            ((TranslatorEngine) seldaLinDictionaryController.recognitionController.secondary).updateLanguageList();
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 3:
                String action3 = intent.getAction();
                Logger2.logValue("onReceive : action = ", action3, "TranslateSettingsFragmentCompat", null);
                // Only language pack additions and removals refresh the summary. A null action and
                // every other action return early.
                if (action3 == null || !(action3.equals("com.samsung.android.settings.action.LANGUAGE_PACK_ADDED") || action3.equals("com.samsung.android.settings.action.LANGUAGE_PACK_REMOVED"))) {
                    return;
                }
                ((TranslateSettingsFragmentCompat) object).updateLanguagePackSummary();
                return;
            default:
                String action4 = intent.getAction();
                // "sender" names the app that sent the broadcast. It is compared with providerName
                // below, so this app ignores its own broadcasts.
                String stringExtra2 = intent.getStringExtra("sender");
                SeldaLinAppController seldaLinAppController2 = (SeldaLinAppController) object;
                // The default branch does nothing until seldaLinController is set, and also does
                // nothing when the action is null.
                if (seldaLinAppController2.seldaLinController != null && action4 != null) {
                    String myName = seldaLinAppController2.providerName;
                    Logger2.info("SeldaLinAppController", "onReceive : action = " + action4 + ", sender = " + stringExtra2 + ", mMyName = " + myName, null);
                    if (!action4.equals("com.samsung.android.action.SELDALIN_SETTING_RESTORE_VALUE")) {
                        if (!action4.equals("com.samsung.android.action.CLOSE_SELDALIN_APPS")) {
                            Logger2.warn("SeldaLinAppController", "onReceive : Unknown action - ".concat(action4), null);
                            return;
                        }
                        // When the "target" extra is missing, the list stays empty, contains
                        // fails, and the close request is ignored.
                        ArrayList arrayList = new ArrayList();
                        String[] stringArrayExtra = intent.getStringArrayExtra("target");
                        if (stringArrayExtra != null) {
                            arrayList.addAll(Arrays.asList(stringArrayExtra));
                        }
                        // A missing "require_air_view_setting_value" extra counts as false.
                        boolean booleanExtra3 = intent.getBooleanExtra("require_air_view_setting_value", false);
                        Logger2.info("SeldaLinAppController", "onReceive : target = " + arrayList + ", requireSeldaLinSetting = " + booleanExtra3, null);
                        // Only react to requests from other apps that name this one as a target
                        if ((stringExtra2 == null || !stringExtra2.equals(myName)) && arrayList.contains(myName)) {
                            MainClickListener mainClickListener = seldaLinAppController2.seldaLinController;
                            Logger2.info("SeldaLinDictionaryMainController", "onReceiveKillSeldaLinApp : sender=" + stringExtra2, null);
                            SeldaLinDictionaryController seldaLinDictionaryController2 = mainClickListener.controller;
                            // When the sender asks for the setting value, restoring is skipped and
                            // a DelayedTask carrying lastValue is posted on the main looper 100 ms
                            // later. The toast and the stop then run right away, so the stop is
                            // not delayed.
                            if (booleanExtra3) {
                                seldaLinDictionaryController2.skipRestoreSeldaLinSetting = true;
                                SeldaLinAppController seldaLinAppController3 = seldaLinDictionaryController2.translationSession;
                                Integer settingValue = seldaLinAppController3.lastValue;
                                Logger2.info("SeldaLinAppController", "sendSeldaLinSettingValueBroadcast", null);
                                Assertions.check(seldaLinAppController3.providerName);
                                new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(settingValue, 2, seldaLinAppController3), 100L);
                            }
                            seldaLinDictionaryController2.showUnsupportedToast();
                            seldaLinDictionaryController2.stopUiSupportService2();
                            return;
                        }
                        return;
                    }
                    // -100 is the default used when "air_view" is absent, so it marks a missing
                    // value rather than a real setting.
                    int intExtra = intent.getIntExtra("air_view", -100);
                    if (intExtra == -100) {
                        Logger2.warn("SeldaLinAppController", "onReceive : seldaLinSetting value is not present", null);
                        return;
                    }
                    Logger2.info("SeldaLinAppController", "onReceive : seldaLinSettingValue=" + intExtra, null);
                    // Broadcasts from this app and a value of -1 are ignored. Example: sender
                    // "other" with air_view 1 sets lastValue to 1.
                    if ((stringExtra2 == null || !stringExtra2.equals(myName)) && intExtra != -1) {
                        MainClickListener mainClickListener2 = seldaLinAppController2.seldaLinController;
                        Logger2.info("SeldaLinDictionaryMainController", "onReceiveSeldaLinSettingValue : value=" + intExtra, null);
                        mainClickListener2.controller.translationSession.lastValue = intExtra;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
