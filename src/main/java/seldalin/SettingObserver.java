/*
 * Re-reads one of two system settings when it changes and, for certain values, stops the
 * dictionary UI through the main controller. Nothing happens while the app controller has no
 * seldaLinController. The mode fixed at construction picks the setting, and callbacks are
 * delivered on the Handler passed in.
 */
package seldalin;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import seldalin.main.SeldaLinDictionaryController;
import seldalin.main.MainClickListener;

import logging.Logger2;

public final class SettingObserver extends ContentObserver {
    public final SeldaLinAppController controller;
    public final int mode;

    public SettingObserver(SeldaLinAppController controller, Handler handler, int mode) {
        super(handler);
        this.mode = mode;
        this.controller = controller;
    }

    // Mode 0 watches the pen hovering setting, any other mode the air button setting.
    @Override
    public final void onChange(boolean z) {
        switch (mode) {
            case 0:
                final MainClickListener seldaLinController = controller.seldaLinController;
                if(seldaLinController != null) {
                    SeldaLinDictionaryController controller= seldaLinController.controller;
                    // The change flag is ignored and the value is read fresh each time, with 0
                    // returned when the setting is missing.
                    int value = Settings.System.getInt(controller.translationSession.context.getContentResolver(), "pen_hovering", 0);
                    Logger2.info("SeldaLinDictionaryMainController", "onSeldaLinSettingChanged : value=" + value, null);
                    // Only value 1 closes the UI, and it shows a toast first; any other value is
                    // only logged.
                    if(value == 1) {
                        Logger2.info("SeldaLinDictionaryMainController", "onSeldaLinSettingChanged : close by changed value ", null);
                        // The skip flag is set before stopping, so the stop is seen as caused by
                        // the setting and the saved value is not restored.
                        controller.skipRestoreSeldaLinSetting = true;
                        controller.showUnsupportedToast();
                        controller.stopUiSupportService2();
                    }
                    break;
                }
                // With no main listener set, the callback returns without reading anything.
                return;
            default:
                final MainClickListener c = controller.seldaLinController;
                if(c != null) {
                    SeldaLinDictionaryController controller= c.controller;
                    // The air button setting is likewise read fresh and treated as 0 when it is
                    // missing.
                    int value = Settings.System.getInt(controller.translationSession.context.getContentResolver(), "air_button_onoff", 0);
                    Logger2.info("SeldaLinDictionaryMainController", "onAirButtonSettingChanged : value=" + value, null);
                    // Here value 0 closes the UI without a toast and leaves the skip flag
                    // untouched.
                    if(value == 0) {
                        Logger2.info("SeldaLinDictionaryMainController", "onAirButtonSettingChanged : close by changed value ", null);
                        controller.stopUiSupportService2();
                    }
                    break;
                }
        }
    }
}
