/*
 * Checks the state that application start leaves behind, which Robolectric produces by creating
 * the application before the test runs; the test itself only reads it. EventSender's client must
 * carry an ActionBarCallback with flag -1 and finished set, and a log mapping
 * "air_translate_sa_status_shared_prefs" to the set {"3001"}. SeldaLinUtils.appContext must be the
 * application context itself.
 */
package com.samsung.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import app.actionbar.ActionBarCallback;
import app.actionbar.EventSender;
import app.seldalin.util2.SeldaLinUtils;

@RunWith(RobolectricTestRunner.class)
public class AirTranslateApplicationTest {
    @Test
    public void startSetsUpAnalyticsQueuesStatusPreferenceAndKeepsContext() {
        Application application = RuntimeEnvironment.getApplication();

        // EventSender is read as a singleton, so what it holds here can only have been set during
        // application start.
        EventSender sender = EventSender.getInstance();
        ActionBarCallback configuration = (ActionBarCallback) sender.client.callback;
        assertEquals(-1, configuration.flag);
        assertTrue(configuration.finished);
        assertTrue(sender.client.logs.contains(Map.of("air_translate_sa_status_shared_prefs",
                new HashSet<>(Collections.singleton("3001")))));
        assertSame(application.getApplicationContext(), SeldaLinUtils.appContext);
    }
}
