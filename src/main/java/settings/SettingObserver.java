/*
 * Reacts to a change of one watched setting by reading its current value through the service's
 * content resolver and deciding whether it blocks the service. A blocking value becomes the string
 * resource naming the feature. That resource is shown as a toast before the controller stops the
 * service; any other value is only logged.
 */
package settings;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import androidx.picker.widget.LanguagePicker;

import com.samsung.android.service.airviewdictionary.R;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import logging.Logger2;
import seldalin.main.MainClickListener;

/**
 * Observes one accessibility setting while the translate service runs. When the change turns on a
 * feature the service cannot run with, the service shows the same toast as at start-up and stops.
 */
public final class SettingObserver extends ContentObserver {
    public final MainClickListener callback;
    public final SettingKey key;

    public SettingObserver(Handler handler, MainClickListener callback, SettingKey key) {
        super(handler);
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void onChange(boolean selfChange) {
        SeldaLinDictionaryService service = callback.controller.seldaLinService;
        ContentResolver resolver = service.getContentResolver();
        // Zero means nothing blocks; any other value is the string resource of the blocking
        // feature, used both as the toast text and as the signal to stop.
        int blockingFeature = 0;
        if ("enabled_accessibility_services".equals(key.name)) {
            String enabledServices = Settings.Secure.getString(resolver, key.name);
            // Switch Access is checked first, so when it and TalkBack are both on, the toast names
            // Switch Access.
            if (enabledServices != null && enabledServices.contains("com.android.switchaccess.SwitchAccessService")) {
                blockingFeature = R.string.switch_access_description;
            } else if (LanguagePicker.isTalkBackEnabled(service)) {
                blockingFeature = R.string.talkback;
            }
        } else {
            // Every scope other than 1 is read as Secure; an unset setting reads as 0, which never
            // blocks.
            int value = key.scope == 1 ? Settings.System.getInt(resolver, key.name, 0) : Settings.Secure.getInt(resolver, key.name, 0);
            if (value == 1) {
                // Only the exact value 1 counts as on; finger_magnifier names window magnification
                // and every other int setting names full-screen magnification.
                blockingFeature = "finger_magnifier".equals(key.name) ? R.string.magnification_window : R.string.full_screen_magnification;
            }
        }
        Logger2.debug("AccessibilitySettingManager", "onChange : name=" + key.name + " blocking=" + (blockingFeature != 0), null);
        if (blockingFeature != 0) {
            service.showToast(blockingFeature);
            callback.controller.stopUiSupportService2();
        }
    }
}
