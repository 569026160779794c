/*
 * Sends the restore broadcast when run, built from the stored value and the app controller. kind
 * is kept but does not affect run.
 */
package app.seldalin.ui;

import android.content.Intent;

import seldalin.SeldaLinAppController;

/**
 * Posted when another app asks this one to close and wants its pen hovering setting back. The
 * broadcast carries the value and this app's name; with no value known yet, "air_view" is left
 * out and the receivers treat it as absent.
 */
public final class DelayedTask implements Runnable {
    public final Integer value;
    public final int kind;
    public final SeldaLinAppController app;

    public DelayedTask(Integer value, int kind, SeldaLinAppController app) {
        this.value = value;
        this.kind = kind;
        this.app = app;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("com.samsung.android.action.SELDALIN_SETTING_RESTORE_VALUE");
        // A null value leaves the extra out entirely, rather than sending a default such as 0.
        if (this.value != null) {
            intent.putExtra("air_view", this.value.intValue());
        }
        // Reads providerName and context from the controller at run time, so both must be set
        // before the task runs.
        intent.putExtra("sender", this.app.providerName);
        this.app.context.sendBroadcast(intent);
    }
}
