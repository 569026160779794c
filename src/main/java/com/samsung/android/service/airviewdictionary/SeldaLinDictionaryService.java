/*
 * Runs a full-screen overlay translation and dictionary window as a foreground service. onCreate
 * posts a notification and enters the foreground. onStartCommand first refuses to launch while
 * certain accessibility features are on; otherwise it builds a SeldaLinDictionaryController and
 * registers broadcast receivers, setting observers, hover monitoring, cover, fold and task-stack
 * listeners. onConfigurationChanged either stops the service or re-lays out the translation
 * window, and onDestroy unregisters what onStartCommand set up and writes back the saved pen
 * hovering setting. The controller, running and dictionaryLoader fields carry state between these
 * callbacks, and the touch, attach and configuration callbacks dereference the controller without
 * a null check, so a successful onStartCommand must come first.
 */
package com.samsung.android.service.airviewdictionary;

import selnoza.AnalysisResultHolder;
import seldalin.SeldaLinAppController;
import seldalin.SeldaLinUtils;
import seldalin.FoldStateWatcher;
import checks.Assertions;
import app.core.MultiModeHolder;
import app.exchange.ExchangeHelper;
import feature.FeatureConfig;
import app.translate.DictionaryLoader;
import hover.HoverMonitor;
import logging.Logger2;
import seldalin.main.SeldaLinDictionaryController;
import seldalin.main.MainClickListener;
import seldalin.main.CoverStateListener;
import power.PowerController;
import prefs.PreferenceEditor;
import seldalin.hover.SpenGestureHoverStub;
import app.viewing.OcrController;
import app.seldalin.util.LocaleUtils;
import reflection.ViewTreeObserverReflection;
import settings.SettingKey;
import settings.SettingObserver;
import app.ui.SupportedLanguageRepository;
import seldalin.TaskStackListener;
import app.toast.ToastHelper;
import app.toast.ToastManager;
import app.toast.ToastRunnable;
import app.seldalin.controller.SeldaLinDictionaryMainController;
import app.seldalin.controller.ObjectList;
import app.ui2.LanguageController;

import android.app.ActivityTaskManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.UserHandle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.picker.widget.LanguagePicker;

import com.samsung.android.app.SemUiSupportService;
import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.view.SemWindowManager;

import sem.SemCompat;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Hosts the overlay window; apart from window parameters and the launch checks, each lifecycle
 * callback hands its work to the controller created in onStartCommand.
 */
public class SeldaLinDictionaryService extends SemUiSupportService {
    /**
     * Null until onStartCommand passes its launch checks while running is false; each such start
     * replaces it with a new instance. onDestroy checks it for null, but dispatchTouchEvent,
     * onAttachedToWindow and onConfigurationChanged do not.
     */
    public SeldaLinDictionaryController controller;
    /**
     * Created in onCreate; its hashCode is the foreground notification id, and onDestroy calls
     * stopForeground through its service.
     */
    public DictionaryLoader dictionaryLoader;
    /**
     * Set in onStartCommand once launching is allowed and cleared in onDestroy, so a repeated
     * start command on a live service returns early instead of building a second controller and
     * registering receivers twice.
     */
    public boolean running = false;

    /**
     * Formats the not-supported message from the app name and the given feature name, then posts
     * it to the shared toast manager's handler so it is shown on that handler's thread;
     * onStartCommand calls it for each accessibility feature that blocks launch.
     */
    public final void showToast(int featureNameId) {
        String message = getString(R.string.not_supported_language_pack, new Object[]{getString(R.string.AIR_TRANSLATE), getString(featureNameId)});
        ToastManager manager = ToastHelper.manager;
        manager.handler.post(new ToastRunnable(manager, message, true, this));
    }

    @Override
    public final WindowManager.LayoutParams createLayoutParams() {
        Logger2.debug("SeldaLinDictionaryService", "createLayoutParams", null);
        WindowManager.LayoutParams createLayoutParams = super.createLayoutParams();
        createLayoutParams.x = 0;
        createLayoutParams.y = 0;
        createLayoutParams.width = -1;
        int height = -1;
        Context context = getContext();
        SemDesktopModeManager semDesktopModeManager = (SemDesktopModeManager) context.getSystemService("desktopmode");
        SemDesktopModeState desktopModeState = semDesktopModeManager == null ? null : semDesktopModeManager.getDesktopModeState();
        // Both desktop state values must match, otherwise height stays -1. Example: a screen 1080
        // pixels tall with a task bar dimension of 48 pixels gives 1032; if the dimension resource
        // is not found, the identifier is 0 and nothing is subtracted.
        if (desktopModeState != null && desktopModeState.enabled == 4 && desktopModeState.getDisplayType() == 101) {
            // Leave room for the desktop mode task bar
            int screenHeight = SeldaLinUtils.getScreenBounds(context).height();
            int identifier = context.getResources().getIdentifier("task_bar_height", "dimen", "android");
            height = screenHeight - (identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0);
        }
        createLayoutParams.height = height;
        createLayoutParams.type = 0x7e8;
        // OR-ed onto the existing flags rather than assigned, so bits set by
        // super.createLayoutParams survive.
        createLayoutParams.flags |= 0x1000408;
        SemCompat.semAddExtensionFlags(createLayoutParams, 131072);
        createLayoutParams.layoutInDisplayCutoutMode = 2;
        createLayoutParams.gravity = 8388659;
        // The current user id is appended so windows created for different users get different
        // titles.
        createLayoutParams.setTitle("Air translate" + SemCompat.semGetMyUserId());
        // Fits only system bar insets, and the next call keeps those insets applied even while the
        // bars are hidden, so the content area does not jump when the bars show or hide.
        createLayoutParams.setFitInsetsTypes(WindowInsets.Type.systemBars());
        SemCompat.applyWindowExtension(createLayoutParams);
        createLayoutParams.setFitInsetsIgnoringVisibility(true);
        Logger2.debug("SeldaLinDictionaryService", "lp.flags = " + createLayoutParams.flags, null);
        return createLayoutParams;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        SeldaLinDictionaryController controller2 = this.controller;
        if (event.getAction() == 4) {
            Logger2.debug("SeldaLinDictionaryMainController", "dispatchTouchEvent : ACTION_OUTSIDE", null);
            // first() may return null when the stack is empty; entries already marked finished are
            // left alone, so only live work is flagged as cancelled.
            SeldaLinDictionaryMainController contentManager = controller2.viewStack.first();
            if (contentManager != null && !contentManager.finished) {
                Logger2.debug("SeldaLinDictionaryMainController", "dispatchTouchEvent : Cancels the current transaction", null);
                contentManager.cancelled = true;
            }
            if (controller2.translationController != null) {
                controller2.dismissTranslation();
            }
        }
        // Read again after a possible dismissTranslation and applied to every action, not only to
        // outside touches.
        LanguageController top = controller2.translationController;
        if (top != null) {
            top.toolbar.setToolbarEnabled(true);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Registers the controller's insetsCalculator as the decor view's internal-insets listener
     * through the shared reflection helper; the same object is saved on the helper so onDestroy
     * removes exactly this listener.
     */
    public final void onAttachedToWindow() {
        SeldaLinDictionaryController controller2 = this.controller;
        Object listener = controller2.insetsCalculator;
        // Lazily creates the process-wide helper; onDestroy uses the same lazy code, so both share
        // one class cache and one stored listener.
        if (ViewTreeObserverReflection.instance == null) {
            ViewTreeObserverReflection.instance = new ViewTreeObserverReflection();
        }
        ViewTreeObserverReflection reflection = ViewTreeObserverReflection.instance;
        ViewTreeObserver viewTreeObserver = controller2.seldaLinService.getWindow().getDecorView().getViewTreeObserver();
        // The listener interface is hidden, so it is looked up by name and cached
        HashMap classCache = (HashMap) reflection.classCache;
        Class listenerClass = (Class) classCache.get("android.view.ViewTreeObserver$OnComputeInternalInsetsListener");
        // If loadClass returns null nothing is cached, the lookup is retried on the next call, and
        // the parameter type array holds null.
        if (listenerClass == null) {
            listenerClass = LocaleUtils.loadClass("android.view.ViewTreeObserver$OnComputeInternalInsetsListener");
            if (listenerClass != null) {
                classCache.put("android.view.ViewTreeObserver$OnComputeInternalInsetsListener", listenerClass);
            }
        }
        Class[] parameterTypes = {listenerClass};
        // Stored before the reflective call so the removal in onDestroy passes this same object.
        reflection.listener = listener;
        reflection.invokeMethod(viewTreeObserver, "addOnComputeInternalInsetsListener", parameterTypes, listener);
        Logger2.debug("ViewTreeObserverReflection", "addOnComputeInternalInsetsListener", null);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        boolean up;
        Logger2.debug("SeldaLinDictionaryService", "onConfigurationChanged", null);
        SeldaLinDictionaryController controller2 = this.controller;
        Logger2.debug("SeldaLinDictionaryMainController", "onConfigurationChanged", null);
        boolean isNightModeActive = configuration.isNightModeActive();
        // The translation window is recreated on a night-mode flip even when the checks below go
        // on to stop the service.
        if (controller2.nightMode != isNightModeActive) {
            controller2.nightMode = isNightModeActive;
            controller2.recreateTranslationWindow();
        }
        // Recomputed on every configuration change; below, it forces updateLayout for the cover
        // display.
        controller2.isCoverDevice = SemCompat.semDisplayDeviceType(configuration) == 5;
        String localeString = configuration.getLocales().get(0).toString();
        // Locale, density and font scale are compared with the values stored in onStartCommand
        // (localeString, densityDpi, fontScale). Any change stops the service instead of re-laying
        // it out.
        if (!localeString.equals(controller2.localeString)) {
            Logger2.debug("SeldaLinDictionaryMainController", "onConfigurationChanged : locale changed. " + controller2.localeString + " -> " + localeString, null);
            up = true;
        } else {
            up = false;
        }
        if (configuration.densityDpi != controller2.densityDpi) {
            Logger2.debug("SeldaLinDictionaryMainController", "onConfigurationChanged : density changed. " + controller2.densityDpi + " -> " + configuration.densityDpi, null);
            up = true;
        }
        if (configuration.fontScale != controller2.fontScale) {
            Logger2.debug("SeldaLinDictionaryMainController", "onConfigurationChanged : font scale changed. " + controller2.fontScale + " -> " + configuration.fontScale, null);
            up = true;
        }
        // Example: font scale going from 1.0 to 1.1 with the same locale and density sets up, so
        // the service stops and the pointer icon is hidden; a change in anything else, such as
        // orientation, leaves up false and takes the re-layout branch.
        if (up) {
            Logger2.debug("SeldaLinDictionaryMainController", "onConfigurationChanged : Stopping the service due to configuration change", null);
            controller2.stopUiSupportService2();
            SeldaLinUtils.showPointerIcon(controller2.seldaLinService, false);
        } else {
            SeldaLinDictionaryMainController contentManager = controller2.viewStack.first();
            if (contentManager != null && !contentManager.finished) {
                Logger2.debug("SeldaLinDictionaryMainController", "onConfigurationChanged : Cancels current working transaction..", null);
                contentManager.cancelled = true;
            }
            // The translation is dismissed before refreshLayout, and updateLayout additionally
            // runs only on a cover display or while the translation activity is in the foreground.
            if (controller2.translationController != null) {
                controller2.dismissTranslation();
                controller2.translationController.refreshLayout();
                if (controller2.isCoverDevice || controller2.isTranslationActivityForeground()) {
                    controller2.translationController.updateLayout();
                }
            }
        }
        // The base class sees the change only after the controller has handled it.
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onCreate() {
        Logger2.warn("SeldaLinDictionaryService", "onCreate 5.1.11", null);
        super.setTheme(android.R.style.Theme_DeviceDefault_Light);
        super.onCreate();
        this.dictionaryLoader = new DictionaryLoader(this);
        // The same app-name string is read twice: once as the channel name and once as the
        // substitute name and title argument.
        String channelName = getString(R.string.AIR_TRANSLATE);
        Object[] formatArgs = new Object[1];
        String substituteName = getString(R.string.AIR_TRANSLATE);
        formatArgs[0] = substituteName;
        Logger2.debug("ForegroundServiceHelper", "startForegroundWithNotification : TRANSLATE / " + channelName, null);
        NotificationChannel channel = new NotificationChannel("TRANSLATE", channelName, 2);
        ((NotificationManager) getSystemService("notification")).createNotificationChannel(channel);
        String title = getString(2131820886, formatArgs);
        String text = getString(2131820620);
        Notification.Builder builder = new Notification.Builder(this, "TRANSLATE");
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 335544320);
        builder.setSmallIcon(2131231308).setColor(getColor(2131099713)).setContentTitle(title)
                .setContentText(text).setContentIntent(activity)
                .setStyle(new Notification.BigTextStyle().bigText(text));
        Notification notification = builder.build();
        // The null check guards the extras write; the substitute name shown in the notification is
        // the app name.
        if (notification != null) {
            notification.extras.putCharSequence("android.substName", substituteName);
        }
        // A failure to enter the foreground is only logged, so onCreate still completes and the
        // service keeps running.
        try {
            startForeground(this.dictionaryLoader.hashCode(), notification);
        } catch (Exception e) {
            Logger2.logException("startForegroundWithNotification exception : ", e, "ForegroundServiceHelper", null);
        }
    }

    @Override
    public final void onDestroy() {
        Logger2.debug("SeldaLinDictionaryService", "onDestroy", null);
        SeldaLinDictionaryController controller2 = this.controller;
        if (controller2 != null) {
            boolean restore = !controller2.skipRestoreSeldaLinSetting;
            if (restore) {
                Context context = controller2.seldaLinService;
                try {
                    // getInt without a default throws SettingNotFoundException when the setting is
                    // absent; it is caught, so restore keeps its value.
                    if (Settings.System.getInt(context.getContentResolver(), "ultra_powersaving_mode") == 1) {
                        restore = false;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    Logger2.warn("Utils", "isUltraSavingMode : maybe never enable ultra saving mode. " + e, null);
                }
            }
            // The saved value is not restored when skipRestoreSeldaLinSetting was set or when ultra
            // power saving mode reads 1. If that setting does not exist, restore stays true. The
            // skip flag is reset here, so it affects only this one teardown.
            if (restore) {
                // Dereferenced without a null check, so this relies on onStartCommand having
                // created the session.
                SeldaLinAppController appController = controller2.translationSession;
                // Holds the pen_hovering value read at start, before onStartCommand forced the
                // setting to 0; writing it back returns the user's value.
                Integer lastValue = appController.lastValue;
                if (lastValue != null) {
                    appController.putPenHoveringValue(lastValue);
                } else {
                    Logger2.warn("SeldaLinAppController", "restoreSeldaLinSettingValue : No backup air view setting value", null);
                }
            } else {
                Logger2.debug("SeldaLinDictionaryMainController", "Do not restore air view setting", null);
                controller2.skipRestoreSeldaLinSetting = false;
            }
            // Mirrors onAttachedToWindow, removing the listener stored on the shared helper; any
            // exception is logged so the rest of the teardown still runs.
            try {
                if (ViewTreeObserverReflection.instance == null) {
                    ViewTreeObserverReflection.instance = new ViewTreeObserverReflection();
                }
                ViewTreeObserverReflection reflection = ViewTreeObserverReflection.instance;
                ViewTreeObserver viewTreeObserver = controller2.seldaLinService.getWindow().getDecorView().getViewTreeObserver();
                HashMap classCache = (HashMap) reflection.classCache;
                Class listenerClass = (Class) classCache.get("android.view.ViewTreeObserver$OnComputeInternalInsetsListener");
                if (listenerClass == null) {
                    listenerClass = LocaleUtils.loadClass("android.view.ViewTreeObserver$OnComputeInternalInsetsListener");
                    if (listenerClass != null) {
                        classCache.put("android.view.ViewTreeObserver$OnComputeInternalInsetsListener", listenerClass);
                    }
                }
                reflection.invokeMethod(viewTreeObserver, "removeOnComputeInternalInsetsListener", new Class[]{listenerClass}, reflection.listener);
            } catch (Exception e) {
                Logger2.logException("unregisterTouchableRegionCalculator exception : ", e, "SeldaLinDictionaryMainController", null);
            }
            // The controller itself was registered as the preference listener in onStartCommand,
            // and the fold watcher there too.
            controller2.preferences.unregisterOnSharedPreferenceChangeListener(controller2);
            SemWindowManager.getInstance().unregisterFoldStateListener(controller2.foldStateWatcher);
            ScoverManager coverManager = controller2.coverManager;
            if (coverManager != null) {
                try {
                    coverManager.unregisterListener(controller2.coverStateListener);
                } catch (Exception e) {
                    Logger2.debug("SeldaLinDictionaryMainController", "failed mCoverManager.unregisterListener(mCoverStateChangeListener) = " + e, null);
                }
            }
            SeldaLinAppController translationSession = controller2.translationSession;
            // Unregisters the session's receiver and its two setting observers, then drops the
            // result listener reference.
            if (translationSession != null) {
                Context context = translationSession.context;
                try {
                    context.unregisterReceiver(translationSession.pendingTask);
                    try {
                        ContentResolver contentResolver = context.getContentResolver();
                        contentResolver.unregisterContentObserver(translationSession.penHoveringObserver);
                        contentResolver.unregisterContentObserver(translationSession.airButtonObserver);
                    } catch (Exception e) {
                        Logger2.debug("SeldaLinAppController", "unregisterSettingChangeObserver: e = " + e, null);
                    }
                } catch (Exception e) {
                    Logger2.logException("release : e = ", e, "SeldaLinAppController", e);
                }
                if (translationSession.seldaLinController != null) {
                    translationSession.seldaLinController = null;
                }
            }
            LanguagePicker settingManager = controller2.accessibilitySettingManager;
            if (settingManager != null) {
                ContentResolver contentResolver = ((Context) controller2.seldaLinService).getApplicationContext().getContentResolver();
                // For each setting key, the observer is unregistered and its field nulled, so a
                // later registration does not report it as already registered; keys with no
                // observer are only logged.
                for (SettingKey entry : (SettingKey[]) settingManager.target) {
                    SettingObserver settingObserver = entry.observer;
                    String name = entry.name;
                    if (settingObserver != null) {
                        try {
                            contentResolver.unregisterContentObserver(settingObserver);
                        } catch (Exception e) {
                            Logger2.warn("AccessibilitySettingManager", "unregisterSettingChangeObserver : name=" + name + " e=" + e, null);
                        }
                        entry.observer = null;
                    } else {
                        Logger2.warn("AccessibilitySettingManager", "unregisterSettingChangeObserver : Observer is not registered. name=".concat(name), null);
                    }
                }
                controller2.accessibilitySettingManager = null;
            }
            OcrController recognitionController = controller2.recognitionConfig;
            if (recognitionController != null) {
                Logger2.debug("RecognitionController", "release", null);
                if (recognitionController.resultParser != null) {
                    Logger2.debug("LibraryTypeOcrRecognizer", "release", null);
                }
            }
            // One unregister removes both registrations of this receiver made in onStartCommand,
            // the general filter and the permission-guarded kids-home filter;
            // IllegalArgumentException is thrown if it is not registered and is only printed.
            try {
                ((Context) controller2.seldaLinService).unregisterReceiver(controller2.onLanguageChange);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Closes the translation window, then records usage events: toolbar position as "1" or
            // "0", the translation and dictionary counts, the minimized state as "b" or "a", and
            // the source and target languages.
            if (controller2.translationController != null) {
                controller2.clearTranslation();
                controller2.dismissTranslation();
                controller2.translationController.close(false);
                if (controller2.translationController.toolbar.positionState == 1) {
                    app.seldalin.util2.SeldaLinUtils.insertEventLog("1", 202, 2006);
                } else {
                    app.seldalin.util2.SeldaLinUtils.insertEventLog("0", 202, 2006);
                }
                app.seldalin.util2.SeldaLinUtils.insertEventLog(String.valueOf(controller2.translationCount), 201, 2004);
                app.seldalin.util2.SeldaLinUtils.insertEventLog(String.valueOf(controller2.dictionaryCount), 201, 2005);
                if (controller2.translationController.isMinimized()) {
                    app.seldalin.util2.SeldaLinUtils.insertEventLog("b", 202, 2009);
                } else {
                    app.seldalin.util2.SeldaLinUtils.insertEventLog("a", 202, 2009);
                }
                app.seldalin.util2.SeldaLinUtils.insertEventLog(controller2.sourceLanguage.toString(), 202, 2010);
                app.seldalin.util2.SeldaLinUtils.insertEventLog(controller2.targetLanguage.toString(), 202, 2011);
            }
            HoverMonitor hoverMonitor = controller2.hoverMonitor;
            // Reference-counted: the decrement turns off hover stay detection once the count
            // reaches 0 or below and clamps it at 0. Example: startMonitoring left it at 1, so one
            // stop drops it to 0 and disables detection.
            if (hoverMonitor != null) {
                if (hoverMonitor.gestureService != null && hoverMonitor.listenerProxy != null) {
                    if (--hoverMonitor.activeCount <= 0) {
                        Logger2.debug("HoverMonitor", "stopMonitoring : Disable hover stay detection. active count=" + hoverMonitor.activeCount, null);
                        ((SupportedLanguageRepository) hoverMonitor.gestureService).setHoverStayDetect(false);
                        hoverMonitor.activeCount = 0;
                    }
                    SupportedLanguageRepository gestureService = (SupportedLanguageRepository) hoverMonitor.gestureService;
                    Object listenerProxy = hoverMonitor.listenerProxy;
                    // The listener interface is loaded by name and the method resolved
                    // reflectively; if it cannot be found, the listener stays registered and only
                    // a log line is written.
                    Method method = LocaleUtils.findMethod("unregisterHoverListener",
                            new Class[]{LocaleUtils.loadClass("com.samsung.android.content.smartclip.ISpenGestureHoverListener")});
                    if (method == null) {
                        Logger2.debug("ISpenGestureServiceReflection", "unregisterHoverListener method is NULL", null);
                    } else {
                        Object[] args = {listenerProxy};
                        LocaleUtils.invokeMethod(gestureService.languages, method, args);
                    }
                    hoverMonitor.callback = null;
                    Logger2.debug("HoverMonitor", "stopMonitoring : Success", null);
                } else {
                    Logger2.warn("HoverMonitor", "stopMonitoring : Cannot unregister the listener", null);
                }
            }
            AnalysisResultHolder activitySwitchDetector = controller2.activitySwitchDetector;
            // The registered flag is cleared before the unregister call, and its check keeps a
            // detector that never registered from being unregistered.
            if (activitySwitchDetector != null && activitySwitchDetector.registered) {
                activitySwitchDetector.registered = false;
                activitySwitchDetector.topActivity = null;
                try {
                    ActivityTaskManager.getService().unregisterTaskStackListener((TaskStackListener) activitySwitchDetector.taskStackListener);
                } catch (Exception e) {
                    Logger2.logException("unregister exception : e = ", e, "ActivitySwitchDetector", null);
                }
            }
            // Pairs with setServiceEnabled(true) in onStartCommand.
            controller2.setServiceEnabled(false);
            PowerController powerController = controller2.powerController;
            Logger2.debug("PowerController", "release : cnt=" + powerController.count, null);
            // The wake lock is a static field shared across instances; it is released once, then
            // nulled and the count decremented, so a second teardown skips the release.
            if (PowerController.wakeLock != null) {
                powerController.refresh();
                PowerController.wakeLock.release();
                powerController.count--;
                PowerController.wakeLock = null;
            }
        }
        DictionaryLoader dictionaryLoader2 = this.dictionaryLoader;
        // stopForeground(true) also removes the notification posted in onCreate.
        if (dictionaryLoader2 != null) {
            ((Service) dictionaryLoader2.service).stopForeground(true);
        }
        // Cleared before super.onDestroy.
        this.running = false;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug("SeldaLinDictionaryService", "onStartCommand", null);
        String enabledServices = Settings.Secure.getString(getContentResolver(), "enabled_accessibility_services");
        // The setting lists enabled services in one string, so a substring match finds the switch
        // access service; the setting is null when no service is enabled.
        if (enabledServices != null && enabledServices.contains("com.android.switchaccess.SwitchAccessService")) {
            Logger2.warn("SeldaLinDictionaryService", "isPossibleToLaunch : Switch access enabled", null);
            showToast(R.string.switch_access_description);
        } else if (LanguagePicker.isTalkBackEnabled(this)) {
            Logger2.warn("SeldaLinDictionaryService", "isPossibleToLaunch : Talkback enabled", null);
            showToast(R.string.talkback);
        } else if (Settings.System.getInt(getContentResolver(), "finger_magnifier", 0) == 1) {
            Logger2.warn("SeldaLinDictionaryService", "isPossibleToLaunch : magnification window enabled.", null);
            showToast(R.string.magnification_window);
        } else if (Settings.Secure.getInt(getContentResolver(), "accessibility_display_magnification_enabled", 0) == 1
                || Settings.Secure.getInt(getContentResolver(), "accessibility_display_magnification_navbar_enabled", 0) == 1) {
            Logger2.warn("SeldaLinDictionaryService", "isPossibleToLaunch : magnification gesture or navigation button enabled.", null);
            showToast(R.string.full_screen_magnification);
        } else {
            // This branch does not call stopUiSupportService, so the live instance and its
            // controller stay as they are.
            if (this.running && getApplicationContext() != null) {
                Logger2.warn("SeldaLinDictionaryService", "onStartCommand : The service is already running!", null);
                return 2;
            }
            this.running = true;
            this.controller = new SeldaLinDictionaryController();
            SeldaLinDictionaryController controller2 = this.controller;
            controller2.seldaLinService = this;
            // Snapshot of locale, density and font scale that onConfigurationChanged compares
            // against to decide whether to stop the service.
            Configuration configuration = getResources().getConfiguration();
            controller2.densityDpi = configuration.densityDpi;
            controller2.fontScale = configuration.fontScale;
            controller2.localeString = configuration.getLocales().get(0).toString();
            controller2.baiduModeAtStart = SeldaLinUtils.isBaiduMode(controller2.seldaLinService);
            controller2.languageSettings = MultiModeHolder.getInstance(controller2.seldaLinService);
            controller2.nightMode = configuration.isNightModeActive();
            // Both calls run before any receiver or listener is registered below.
            controller2.initControllers();
            controller2.updateSupportedLanguages();
            // One receiver, onLanguageChange, gets screen, user, dock, start, permission, menu,
            // pen insertion, SIM, keyguard, data subscription and language-pack broadcasts; the
            // kids-home action below is registered separately and accepted only from senders
            // holding that permission.
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.USER_PRESENT");
            filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            filter.addAction("android.intent.action.USER_SWITCHED");
            filter.addAction("com.samsung.android.action.START_DOCK_OR_HOME");
            filter.addAction("com.samsung.android.service.airviewdictionary.START");
            filter.addAction("com.samsung.airviewdictionary.permissions.granted");
            filter.addAction("com.samsung.airviewdictionary.mainmenu.show");
            filter.addAction("com.samsung.pen.INSERT");
            filter.addAction("android.intent.action.SIM_STATE_CHANGED");
            filter.addAction("com.samsung.keyguard.KEYGUARD_STATE_UPDATE");
            filter.addAction("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED");
            filter.addAction("com.samsung.android.settings.action.LANGUAGE_PACK_ADDED");
            filter.addAction("com.samsung.android.settings.action.LANGUAGE_PACK_REMOVED");
            Context serviceContext = controller2.seldaLinService;
            serviceContext.registerReceiver(controller2.onLanguageChange, filter, 2);
            IntentFilter kidsHomeFilter = new IntentFilter("com.sec.android.app.kidshome.action.DEFAULT_HOME_CHANGE");
            ((Context) controller2.seldaLinService).registerReceiver(controller2.onLanguageChange, kidsHomeFilter,
                    "com.samsung.kidshome.broadcast.DEFAULT_HOME_CHANGE_PERMISSION", null, 2);
            controller2.setServiceEnabled(true);
            controller2.createTranslationController(new Point(0, 0), null);
            (controller2.preferences = PreferenceEditor.PreferenceStoreProvider.getInstance(controller2.seldaLinService).getSharedPreferences())
                    .registerOnSharedPreferenceChangeListener(controller2);
            // Global static flag read once per start from the device floating feature set.
            FeatureConfig.surveyMode = SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE");
            Logger2.info("FeatureConfig", "init() SurveyMode[" + FeatureConfig.surveyMode + "]");
            ExchangeHelper.init(controller2.seldaLinService);
            // onDestroy releases the static wake lock that this controller manages.
            controller2.powerController = new PowerController(controller2.seldaLinService);
            controller2.powerController.refresh();
            HoverMonitor hoverMonitor = new HoverMonitor();
            controller2.hoverMonitor = hoverMonitor;
            Logger2.debug("HoverMonitor", "startMonitoring", null);
            // A fresh monitor always has a null callback here; the callback is set last below, so
            // the check fails only if monitoring starts twice on one monitor.
            Assertions.checkState(null, hoverMonitor.callback == null);
            try {
                IBinder binder;
                // A failed service lookup leaves the binder null; any exception from the rest of
                // the setup is caught by the outer handler, so startup continues without hover
                // monitoring.
                try {
                    binder = (IBinder) app.seldalin.util.SeldaLinUtils.callServiceManagerGetService("spengestureservice");
                } catch (Exception e) {
                    Logger2.debug("HoverMonitor", "getSpenGestureService : Failed to getSpenGestureService. e = " + e, e);
                    binder = null;
                }
                hoverMonitor.gestureService = app.seldalin.util.SeldaLinUtils.getSpenGestureService(binder);
                Object listenerProxy = SpenGestureHoverStub.createProxy(hoverMonitor.hoverListener);
                hoverMonitor.listenerProxy = listenerProxy;
                if (listenerProxy == null) {
                    Logger2.debug("HoverMonitor", "startMonitoring : Failed to create listener proxy", null);
                } else {
                    SupportedLanguageRepository gestureService = (SupportedLanguageRepository) hoverMonitor.gestureService;
                    Method method = LocaleUtils.findMethod("registerHoverListener",
                            new Class[]{LocaleUtils.loadClass("com.samsung.android.content.smartclip.ISpenGestureHoverListener")});
                    if (method == null) {
                        Logger2.debug("ISpenGestureServiceReflection", "registerHoverListener method is NULL", null);
                    } else {
                        Object[] args = {listenerProxy};
                        LocaleUtils.invokeMethod(gestureService.languages, method, args);
                    }
                    // First start: the count becomes 1, so hover stay detection is turned on and
                    // the count clamped to 1; onDestroy reverses this.
                    if (++hoverMonitor.activeCount <= 1) {
                        Logger2.debug("HoverMonitor", "startMonitoring : enable hover stay detection. active count=" + hoverMonitor.activeCount, null);
                        ((SupportedLanguageRepository) hoverMonitor.gestureService).setHoverStayDetect(true);
                        hoverMonitor.activeCount = 1;
                    }
                    SupportedLanguageRepository gestureService2 = (SupportedLanguageRepository) hoverMonitor.gestureService;
                    // If the method cannot be resolved, detection stays on with whatever values
                    // the service already has, and only a log line is written.
                    Method setHoverStayValues = LocaleUtils.findMethod("setHoverStayValues", new Class[]{int.class, int.class, int.class});
                    if (setHoverStayValues == null) {
                        Logger2.debug("ISpenGestureServiceReflection", "setHoverStayValues method is NULL", null);
                    } else {
                        Object[] args = {10, 10, 300};
                        LocaleUtils.invokeMethod(gestureService2.languages, setHoverStayValues, args);
                    }
                    hoverMonitor.callback = controller2.onSettingsChange;
                    Logger2.debug("HoverMonitor", "startMonitoring : Success", null);
                }
            } catch (Exception e) {
                Logger2.logException("startMonitoring : Failed to init SepnGesture svc. e=", e, "HoverMonitor", e);
            }
            // The two strings become the "target" extra of the close broadcast sent on the first
            // START action below.
            SeldaLinAppController translationSession = new SeldaLinAppController(controller2.seldaLinService, new String[]{"spen_vision", "magnify"});
            controller2.translationSession = translationSession;
            // The result listener may be given only once per session; onDestroy clears it.
            Assertions.checkState("The listener can be given just one time", translationSession.seldaLinController == null);
            translationSession.seldaLinController = controller2.onTranslationResult;
            IntentFilter appsFilter = new IntentFilter();
            appsFilter.addAction("com.samsung.android.action.CLOSE_SELDALIN_APPS");
            appsFilter.addAction("com.samsung.android.action.SELDALIN_SETTING_RESTORE_VALUE");
            translationSession.context.registerReceiver(translationSession.pendingTask, appsFilter,
                    "com.samsung.android.permission.SELDALIN_APPS_INTERACTION", null, 2);
            ContentResolver appsResolver = translationSession.context.getContentResolver();
            try {
                appsResolver.registerContentObserver(Settings.System.getUriFor("pen_hovering"), false, translationSession.penHoveringObserver);
                appsResolver.registerContentObserver(Settings.System.getUriFor("air_button_onoff"), false, translationSession.airButtonObserver);
            } catch (Exception e) {
                Logger2.debug("SeldaLinAppController", "registerSettingChangeObserver : e=" + e, null);
            }
            SeldaLinAppController storedSession = controller2.translationSession;
            // Saves the current pen_hovering value, 0 if missing, and then forces it to 0.
            // Example: a user value of 1 is stored in lastValue, the setting reads 0 while the
            // service runs, and onDestroy writes 1 back unless it skips the restore.
            storedSession.lastValue = Settings.System.getInt(storedSession.context.getContentResolver(), "pen_hovering", 0);
            controller2.translationSession.putPenHoveringValue(0);
            LanguagePicker manager = controller2.accessibilitySettingManager = new LanguagePicker(18);
            Context context = controller2.seldaLinService;
            MainClickListener dataSource = new MainClickListener(controller2);
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            // Each entry without an observer gets one on the main looper, so callbacks reach
            // dataSource on the main thread; entries that already have one are only logged.
            for (SettingKey entry : (SettingKey[]) manager.target) {
                SettingObserver registeredObserver = entry.observer;
                String str = entry.name;
                if (registeredObserver != null) {
                    Logger2.warn("AccessibilitySettingManager", "registerSettingChangeObserver : Listener is already registered! name = ".concat(str), null);
                } else {
                    SettingObserver settingObserver = new SettingObserver(new Handler(Looper.getMainLooper()), dataSource, entry);
                    // A scope of 1 maps to System settings and 2 to Secure settings; any other
                    // scope throws IncompatibleClassChangeError, which is not caught here.
                    int scope = entry.scope - 1;
                    Uri uriFor;
                    if (scope != 0) {
                        if (scope != 1) {
                            throw new IncompatibleClassChangeError();
                        }
                        uriFor = Settings.Secure.getUriFor(str);
                    } else {
                        uriFor = Settings.System.getUriFor(str);
                    }
                    try {
                        contentResolver.registerContentObserver(uriFor, false, settingObserver);
                        // Assigned only after registration succeeds, so a failed key keeps a null
                        // observer and onDestroy only logs it.
                        entry.observer = settingObserver;
                    } catch (Exception e) {
                        Logger2.logException("registerSettingChangeObserver : e=", e, "AccessibilitySettingManager", null);
                    }
                }
            }
            // The view stack used by dispatchTouchEvent and onConfigurationChanged exists only
            // from this point on.
            controller2.viewStack = new ObjectList();
            // The cover listener and fold watcher registered here are the same objects onDestroy
            // unregisters.
            controller2.coverManager = new ScoverManager(controller2.seldaLinService);
            CoverStateListener coverStateListener = new CoverStateListener(controller2);
            controller2.coverStateListener = coverStateListener;
            controller2.coverManager.registerListener(coverStateListener);
            FoldStateWatcher foldStateWatcher = new FoldStateWatcher(new MainClickListener(controller2));
            controller2.foldStateWatcher = foldStateWatcher;
            SemWindowManager.getInstance().registerFoldStateListener(foldStateWatcher, null);
            SeldaLinDictionaryService service = controller2.seldaLinService;
            AnalysisResultHolder activitySwitchDetector = new AnalysisResultHolder(service);
            controller2.activitySwitchDetector = activitySwitchDetector;
            activitySwitchDetector.results = new MainClickListener(controller2);
            // Sets the registered flag and records the current top activity before adding the
            // task-stack listener; a registration failure is only logged and leaves the flag set.
            if (!activitySwitchDetector.registered) {
                activitySwitchDetector.registered = true;
                activitySwitchDetector.topActivity = app.seldalin.util2.SeldaLinUtils.getTopActivity(service);
                try {
                    ActivityTaskManager.getService().registerTaskStackListener((TaskStackListener) activitySwitchDetector.taskStackListener);
                } catch (Exception e) {
                    Logger2.logException("register exception : e = ", e, "ActivitySwitchDetector", null);
                }
            }
            SeldaLinDictionaryController controller4 = this.controller;
            // Only the START action does more work here; a null intent or any other action falls
            // through to return 2, with all setup above still done.
            if (intent != null) {
                String action = intent.getAction();
                Logger2.logString("onStartCommand : action = ", action, "SeldaLinDictionaryMainController", null);
                if ("com.samsung.android.service.airviewdictionary.START".equals(action)) {
                    controller4.updateFloatingFeatures();
                    // The close-webview broadcast and the floating-feature refresh run on every
                    // START action, even after the first.
                    Intent closeWebViewIntent = new Intent("com.samsung.android.action.CLOSE_WEBVIEW");
                    controller4.seldaLinService.sendBroadcast(closeWebViewIntent);
                    // Only the first START action enables the service again and broadcasts
                    // CLOSE_SELDALIN_APPS to the current user with the sender, the request flag
                    // for the air view setting value and the target names, limited to holders of
                    // the interaction permission; only this path returns the base class result.
                    if (!controller4.started) {
                        controller4.started = true;
                        controller4.setServiceEnabled(true);
                        SeldaLinAppController appController = controller4.translationSession;
                        String sender = appController.providerName;
                        Assertions.checkNotNull(sender);
                        String[] targets = appController.arguments;
                        Assertions.checkNotNull(targets);
                        Intent closeAppsIntent = new Intent();
                        closeAppsIntent.setAction("com.samsung.android.action.CLOSE_SELDALIN_APPS");
                        closeAppsIntent.putExtra("sender", sender);
                        closeAppsIntent.putExtra("require_air_view_setting_value", true);
                        closeAppsIntent.putExtra("target", targets);
                        appController.context.sendBroadcastAsUser(closeAppsIntent, SemCompat.semCurrent(), "com.samsung.android.permission.SELDALIN_APPS_INTERACTION");
                        return super.onStartCommand(intent, flags, startId);
                    }
                }
            }
            return 2;
        }
        // Reached only from a blocking accessibility check; the toast is already posted, and the
        // service is stopped before any controller exists.
        stopUiSupportService();
        return 2;
    }
}
