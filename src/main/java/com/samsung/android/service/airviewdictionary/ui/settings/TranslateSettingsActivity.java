/*
 * Hosts TranslateSettingsFragmentCompat in a collapsing-toolbar layout. onCreate and
 * onConfigurationChanged both run updateLayoutWeights, updateRoundedCorners and updateWindowFlags,
 * so the padding weights, option corners and fullscreen flag follow the current screen. In
 * pop-over configuration the app bar starts collapsed and cannot be dragged. When
 * semDisplayDeviceType reports 5, or when desktop windowing focuses a display carrying flag
 * 131072, startAdvancedFeatures leaves the screen. Back handling uses an OnBackInvokedCallback on
 * SDK 36 and later and an OnBackPressedCallback otherwise.
 */
package com.samsung.android.service.airviewdictionary.ui.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.exchange2.BasicEntityExtractor;
import app.seldalin.util2.SeldaLinUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.service.airviewdictionary.R;
import com.samsung.android.service.airviewdictionary.ui.common.DisableableAppBarLayoutBehavior;
import com.samsung.android.service.airviewdictionary.widget.UnSelectableTextView;

import com.samsung.android.feature.SemFloatingFeature;

import logging.Logger2;

import sem.SemCompat;

import shared.Shared;

public class TranslateSettingsActivity extends AppCompatActivity {
    public OnBackInvokedDispatcher backInvokedDispatcher;
    /**
     * The single instance created in the constructor, so onDestroy unregisters the same object
     * that onCreate registered.
     */
    public final SettingsBackCallback backCallback;

    public TranslateSettingsActivity() {
        backCallback = new SettingsBackCallback(this);
    }

    /**
     * A null view is ignored, which lets callers pass views the current layout may lack. A
     * non-null view must sit in a LinearLayout, or the cast throws.
     */
    public static void setViewWeight(View view, float weight) {
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.weight = weight;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rerun because screen size and orientation may have changed.
        updateLayoutWeights();
        updateRoundedCorners();
        updateWindowFlags();
        if (SemCompat.semDisplayDeviceType(configuration) == 5) {
            startAdvancedFeatures();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the update methods, whose findViewById calls would
        // otherwise all return null and change nothing.
        setContentView(2131493056);
        updateLayoutWeights();
        updateRoundedCorners();
        updateWindowFlags();

        // Use the toolbar as the support action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow this enables is handled in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_layout);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getTitle());
        }

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false);
        }

        // For pop-over, a behavior is created if the layout params lack one, so the drag callback
        // always has a behavior to attach to.
        if (BasicEntityExtractor.Companion.isPopOver(getResources().getConfiguration())) {
            LinearLayout linearLayout = (AppBarLayout) this.findViewById(R.id.appbar);
            if (linearLayout != null) {
                CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) linearLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) coordinatorLayoutParams.getBehavior();
                if (behavior == null) {
                    behavior = new AppBarLayout.Behavior();
                    coordinatorLayoutParams.setBehavior(behavior);
                }

                AppBarDragCallback callback = new AppBarDragCallback();
                // canDrag returns false, so touch drags on the bar do nothing.
                behavior.setDragCallback(callback);
                // A DisableableAppBarLayoutBehavior also ignores nested scrolls, so the bar cannot
                // expand from content scrolling either.
                if (behavior instanceof DisableableAppBarLayoutBehavior) {
                    ((DisableableAppBarLayoutBehavior) behavior).enabled = false;
                }
            }
        }

        TranslateSettingsFragmentCompat fragment = new TranslateSettingsFragmentCompat();
        // commitAllowingStateLoss commits even after state has been saved instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings, fragment).commitAllowingStateLoss();
        SeldaLinUtils.insertScreenLog(301);

        OnBackInvokedDispatcher onBackInvokedDispatcher = getOnBackInvokedDispatcher();
        backInvokedDispatcher = onBackInvokedDispatcher;
        // A null dispatcher or an SDK below 36 takes the fallback. The fallback callback is tied
        // to this activity's lifecycle through addCallback.
        if (onBackInvokedDispatcher != null && Build.VERSION.SDK_INT >= 36) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(-2, backCallback);
        } else {
            Logger2.logInfo("TranslateSettingsActivity", "Can't register OnBackedInvokedCallback, so add OnBackPressedCallback instead", null);
            getOnBackPressedDispatcher().addCallback(this, new SettingsBackCallback(this));
        }
    }

    @Override
    public final void onBackPressed() {
        // Ends the whole task rather than only this activity.
        finishAndRemoveTask();
    }

    @Override
    public final void onDestroy() {
        if (backInvokedDispatcher != null) {
            backInvokedDispatcher.unregisterOnBackInvokedCallback(backCallback);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            Intent parentActivityIntent = getParentActivityIntent();
            if (parentActivityIntent != null) {
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP reuse an existing parent
                // instance and drop the activities above it.
                parentActivityIntent.setFlags(67108864 | 536870912);
                startActivity(parentActivityIntent);
            }
            // Finishes even when there is no parent intent.
            finish();
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }

    @Override
    public final void onResume() {
        Context context = getApplicationContext();
        if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_DESKTOP_WINDOWING")) {
            // Stays 0 if the lookup method is missing or the remote call fails, and 0 skips the
            // check below.
            int displayId = 0;
            try {
                displayId = SemCompat.getTopFocusedDisplayId();
            } catch (NoSuchMethodError noSuchMethod) {
                Log.e("DisplayUtils", "getFocusedDisplayId : e = " + noSuchMethod);
            } catch (RemoteException remote) {
                Log.e("DisplayUtils", "getFocusedDisplayId : e = " + remote);
            }

            if (displayId != 0) {
                Log.d("DisplayUtils", "getFocusedDisplayId : displayId = " + displayId);
            }

            Logger2.logInfo("DesktopModeUtils", "focusedDisplayId :" + displayId, null);
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Ids 0 and -1 are excluded before the display is fetched. The call runs before
            // super.onResume, so the activity can finish while resuming.
            if (displayId != 0 && displayId != -1 && (displayManager.getDisplay(displayId).getFlags() & 131072) != 0) {
                startAdvancedFeatures();
            }
        }
        super.onResume();
    }

    public final void updateWindowFlags() {
        // Skipped in multi-window mode, or when any display carries flag 131072.
        if (getWindow() != null && !isInMultiWindowMode()) {
            Context context = getApplicationContext();
            if (context != null) {
                Display[] displays = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays();
                for (Display display : displays) {
                    if ((display.getFlags() & 131072) != 0) {
                        return;
                    }
                }
            }
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            Configuration configuration = getResources().getConfiguration();
            // For example, a 400 x 900 dp screen in landscape (orientation 2) has smallest width
            // 400 < 420, so FLAG_FULLSCREEN (1024) is set. Otherwise -1025 clears just that bit.
            int smallestWidthDp = Math.min(configuration.screenWidthDp, configuration.screenHeightDp);
            if (smallestWidthDp < 420 && configuration.orientation == 2) {
                layoutParams.flags |= 1024;
                SemCompat.semAddExtensionFlags(layoutParams, 1);
            } else {
                layoutParams.flags &= -1025;
                SemCompat.semClearExtensionFlags(layoutParams, 1);
            }
            getWindow().setAttributes(layoutParams);
        }
    }

    public final void updateLayoutWeights() {
        LinearLayout settings = findViewById(R.id.settings);
        LinearLayout leftPadding = findViewById(R.id.left_padding);
        LinearLayout rightPadding = findViewById(R.id.right_padding);
        LinearLayout topPadding = findViewById(R.id.top_padding);
        LinearLayout bottomPadding = findViewById(R.id.bottom_padding);
        UnSelectableTextView toolbarTitle = findViewById(R.id.toolbar_title);

        // The top and bottom paddings reuse the horizontal weight, and the toolbar title shares
        // the settings weight.
        float horizontalWeight = BasicEntityExtractor.Companion.getSettingsRatio(this, 2131166608, 2);
        float settingsWeight = BasicEntityExtractor.Companion.getSettingsRatio(this, 2131166607, 1);

        setViewWeight(leftPadding, horizontalWeight);
        setViewWeight(rightPadding, horizontalWeight);
        setViewWeight(settings, settingsWeight);
        setViewWeight(topPadding, horizontalWeight);
        setViewWeight(bottomPadding, horizontalWeight);
        setViewWeight(toolbarTitle, settingsWeight);

        // Double-checked creation: the second null test inside the lock stops two threads from
        // both creating the instance.
        Object lock = Shared.lock;
        if (Shared.instance == null) {
            synchronized (lock) {
                if (Shared.instance == null) {
                    Shared.instance = new Shared();
                }
            }
        }

        // On fold devices the title's margins are reset to zero.
        if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD") && toolbarTitle != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbarTitle.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    public final void updateRoundedCorners() {
        // Any of these views may be absent from the current layout; setViewWeight skips nulls.
        View topFirst = findViewById(R.id.translate_first_option_top_round);
        View topLast = findViewById(R.id.translate_second_option_top_round);
        LinearLayout bottomBar = (LinearLayout) findViewById(R.id.translate_setting_bottom_bar);
        View bottomRound = findViewById(R.id.translate_setting_bottom_round);
        View middleFirst = findViewById(R.id.translate_option_left_round);
        View middleLast = findViewById(R.id.translate_option_right_round);
        LinearLayout middleBar = (LinearLayout) findViewById(R.id.translate_second_option_bottom_bar);
        View middleRound = findViewById(R.id.translate_second_option_bottom_round);

        float horizontalWeight = BasicEntityExtractor.Companion.getSettingsRatio(this, 2131166608, 2);
        float settingsWeight = BasicEntityExtractor.Companion.getSettingsRatio(this, 2131166607, 1);

        setViewWeight(topFirst, horizontalWeight);
        setViewWeight(topLast, horizontalWeight);
        setViewWeight(bottomBar, settingsWeight);
        setViewWeight(middleFirst, horizontalWeight);
        setViewWeight(middleLast, horizontalWeight);
        setViewWeight(middleBar, settingsWeight);

        // The middle corners use mask 15 and the bottom corners mask 12, both in the same color
        // resource.
        if (middleRound != null) {
            SemCompat.semSetRoundedCorners(middleRound, 15);
            SemCompat.semSetRoundedCornerColor(middleRound, 15, getResources().getColor(2131100850, null));
        }

        if (bottomRound != null) {
            SemCompat.semSetRoundedCorners(bottomRound, 12);
            SemCompat.semSetRoundedCornerColor(bottomRound, 12, getResources().getColor(2131100850, null));
        }
    }

    public final void startAdvancedFeatures() {
        Intent intent;
        // The settings screen opens only when there is no parent intent; the activity finishes in
        // either case.
        if (getParentActivityIntent() == null) {
            intent = new Intent("com.samsung.settings.USEFUL_FEATURE_MAIN_SETTINGS");
            intent.setFlags(67108864 | 536870912);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                // A missing target is logged, and the activity still finishes below.
                Logger2.logError("TranslateSettingsActivity", "startAdvancedFeatures : e = " + activityNotFoundException, null);
            }
        }
        finish();
    }
}
