/*
 * At startup the code makes sure EventSender.instance holds a sender with a client, and mirrors it
 * in AppLogger.sender. It then reports a one-entry preference map through a TrackerTask built on
 * that sender's client. Last, it stores the application context in SeldaLinUtils. The sender state
 * is read once without a lock and again under a lock on EventSender.class, so the choice to
 * replace or create is made while holding the lock. The report must come after this setup because
 * it reads the sender that setup leaves in place.
 */
package com.samsung.android.service;

import app.actionbar.ActionBarCallback;
import app.actionbar.EventSender;

import app.seldalin.util2.SeldaLinUtils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import diagnostics.Diagnostics;

import executor.TaskExecutor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import logger.AppLogger;

import tracker.EventClient;
import tracker.TrackerTask;

/**
 * Sets up the shared event sender, queues the status-preference report, then gives SeldaLinUtils
 * the application context.
 */
public class AirTranslateApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();

        // Set up the shared sender unless one with a configuration is already in place
        ActionBarCallback actionBarCallback = new ActionBarCallback();
        actionBarCallback.flag = -1;
        actionBarCallback.finished = true;
        EventSender eventSender = EventSender.instance;
        setUp:
        {
            // Fast path without the lock: when a sender with a client already exists and
            // diagnostics are suppressed or its client already has a callback, setup is skipped.
            if (eventSender != null) {
                EventClient client = eventSender.client;
                if (client != null) {
                    if (eventSender == null || client == null) {
                        break setUp;
                    }
                    Context applicationContext = getApplicationContext();
                    ActionBarCallback current = (ActionBarCallback) EventSender.instance.client.callback;
                    if (Diagnostics.isSuppressed(applicationContext) || current != null) {
                        break setUp;
                    }
                }
            }
            // The state is read again under the lock because another thread may have changed
            // EventSender.instance after the fast path read it.
            synchronized (EventSender.class) {
                EventSender eventSender2 = EventSender.instance;
                boolean update;
                if (eventSender2 != null && eventSender2.client != null) {
                    Context applicationContext = getApplicationContext();
                    ActionBarCallback current = (ActionBarCallback) EventSender.instance.client.callback;
                    update = !Diagnostics.isSuppressed(applicationContext) && current == null;
                } else {
                    update = false;
                }
                // An existing client with no callback, while diagnostics are not suppressed, makes
                // AppLogger.sender the shared instance. If AppLogger.sender is null, the check
                // below then creates a new sender.
                if (update) {
                    EventSender.instance = AppLogger.sender;
                }

                EventSender eventSender3 = EventSender.instance;
                // On every path, a missing sender or one without a client is replaced by a new
                // sender built from this application and the callback above, and it is stored in
                // both static fields.
                if (eventSender3 == null || eventSender3.client == null) {
                    AppLogger.sender = EventSender.instance = new EventSender(this, actionBarCallback);
                }
            }
        }

        // Register the settings key reported for the status preferences
        HashMap<String, Set<String>> preferenceMap = new HashMap<>();
        if (TextUtils.isEmpty("3001")) {
            Diagnostics.logError("Failure to build logs [setting preference] : Setting key cannot be null.");
        }

        if (!preferenceMap.containsKey("air_translate_sa_status_shared_prefs") && !TextUtils.isEmpty("air_translate_sa_status_shared_prefs")) {
            preferenceMap.put("air_translate_sa_status_shared_prefs", new HashSet<>());
        } else if (TextUtils.isEmpty("air_translate_sa_status_shared_prefs")) {
            Diagnostics.logError("Failure to build logs [setting preference] : Preference name cannot be null.");
        }
        // The set created above must exist here, or get returns null and add throws.
        preferenceMap.get("air_translate_sa_status_shared_prefs").add("3001");
        EventSender sender = EventSender.getInstance();
        AppLogger.debug(preferenceMap.toString());
        // A null sender throws NullPointerException at the field read. It is caught and logged, so
        // onCreate still reaches the context assignment below.
        try {
            EventClient client = sender.client;
            TaskExecutor executor = TaskExecutor.getInstance();
            TrackerTask task = new TrackerTask(client, preferenceMap, 1);
            TaskExecutor.execute(task);
        } catch (NullPointerException e) {
            AppLogger.error(EventSender.class, e);
        }
        SeldaLinUtils.appContext = getApplicationContext();
    }
}
