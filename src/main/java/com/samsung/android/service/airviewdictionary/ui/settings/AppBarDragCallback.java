package com.samsung.android.service.airviewdictionary.ui.settings;

import com.google.android.material.appbar.h_2;

/**
 * Adds nothing to h_2. TranslateSettingsActivity installs it on the app bar behavior.
 */
public final class AppBarDragCallback extends h_2 {
}
