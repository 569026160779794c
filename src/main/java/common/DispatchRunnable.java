/*
 * Keeps the manager and the toast, so the removal can happen later on whichever handler this was
 * posted to.
 */
package common;

import android.widget.Toast;

import app.toast.ToastManager;

/**
 * Posted by ToastRunnable for each toast it shows; when it runs, the toast is no longer tracked.
 */
public final class DispatchRunnable implements Runnable {
    public final ToastManager manager;
    public final int kind;
    public final Toast toast;

    public DispatchRunnable(ToastManager manager, int kind, Toast toast) {
        this.manager = manager;
        this.kind = kind;
        this.toast = toast;
    }

    @Override
    public final void run() {
        // Only the toast is used here; kind is stored but run never reads it.
        this.manager.removeToast(this.toast);
    }
}
