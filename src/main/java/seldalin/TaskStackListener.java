/*
 * Reacts to system task stack changes by comparing the current top activity with the one the
 * AnalysisResultHolder last saw. The check runs on the main thread through a Handler and is
 * skipped while the detector is unregistered. On a change it saves the new top activity before
 * dismissing, so repeated events for the same activity dismiss only once.
 */
package seldalin;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import app.seldalin.util2.SeldaLinUtils;

import logging.Logger2;

import seldalin.main.MainClickListener;

import selnoza.AnalysisResultHolder;

/**
 * The activity-switch detector's task stack listener. When another activity comes to the top, the
 * detector keeps it as its top activity and the shown translation is dismissed.
 */
public final class TaskStackListener extends android.app.TaskStackListener {
    public final AnalysisResultHolder detector;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public TaskStackListener(AnalysisResultHolder detector) {
        this.detector = detector;
    }

    @Override
    public final void onTaskStackChanged() {
        // Binder calls arrive on a binder thread; the UI is touched on the main thread
        handler.post(() -> {
            if (!detector.registered) {
                return;
            }
            ComponentName topActivity = SeldaLinUtils.getTopActivity(detector.context);
            // equals is called on the fresh value, so a null saved topActivity, as before the
            // first event, counts as a change.
            if (!topActivity.equals(detector.topActivity)) {
                Logger2.debug("ActivitySwitchDetector", "onTaskStackChanged : " + detector.topActivity + " -> " + topActivity, null);
                detector.topActivity = topActivity;
                MainClickListener callback = (MainClickListener) detector.results;
                // With no callback set, the new top activity is still recorded and nothing is
                // dismissed.
                if (callback != null) {
                    callback.controller.dismissTranslation();
                }
            }
        });
    }
}
