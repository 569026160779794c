package com.samsung.android.service.airviewdictionary.ui.settings;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps the app bar from being dragged. TranslateSettingsActivity installs it on the app bar
 * behavior of the pop-over screen, whose bar stays collapsed.
 */
public final class AppBarDragCallback extends AppBarLayout.Behavior.DragCallback {
    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return false;
    }
}
