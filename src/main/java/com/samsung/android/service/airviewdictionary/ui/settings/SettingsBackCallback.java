/*
 * Both entry points make the same finishAndRemoveTask call, so back leaves the screen the same way
 * whichever path the platform uses.
 */
package com.samsung.android.service.airviewdictionary.ui.settings;

import android.window.OnBackInvokedCallback;

import androidx.activity.OnBackPressedCallback;

/**
 * Back on the settings screen, as a back-invoked callback (SDK 36 and above) or a back-pressed
 * callback: finishes the screen and removes its task, so it does not stay in recents.
 */
public final class SettingsBackCallback extends OnBackPressedCallback implements OnBackInvokedCallback {
    public final TranslateSettingsActivity activity;

    public SettingsBackCallback(TranslateSettingsActivity activity) {
        // Passing true enables the callback as soon as it is built, so it takes back presses
        // without a later setEnabled call.
        super(true);
        this.activity = activity;
    }

    @Override
    public void onBackInvoked() {
        this.activity.finishAndRemoveTask();
    }

    @Override
    public void handleOnBackPressed() {
        this.activity.finishAndRemoveTask();
    }
}
