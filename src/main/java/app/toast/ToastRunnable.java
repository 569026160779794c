/*
 * Shows one toast on the main-looper handler and tracks it in the manager's list. When immediate
 * is set, every tracked toast is cancelled and removed first, so the new message replaces them.
 * After showing, it checks that the toast is not yet tracked, adds it, and posts a
 * DispatchRunnable after the manager's duration.
 */
package app.toast;

import common.DispatchRunnable;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import logging.Logger2;
import checks.Assertions;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String message;
    public final ToastManager manager;
    public final boolean immediate;

    public ToastRunnable(ToastManager manager, String message, boolean immediate, Context context) {
        this.manager = manager;
        this.message = message;
        this.immediate = immediate;
        this.context = context;
    }

    @Override
    public final void run() {
        Logger2.log("ToastManager", "showToast : " + message + " imm=" + immediate, null);
        ArrayList toasts = manager.toasts;
        if (immediate) {
            int size = toasts.size();
            if (size > 0) {
                Logger2.log("ToastManager", "cancelAllToasts : arraySize=" + size, null);
                // Start at the last index; for example, size 3 visits indices 2, 1 and 0.
                size--;
                // Cancel from the end so removal does not shift the remaining indices
                for (; size >= 0; size--) {
                    Toast toast = (Toast) toasts.get(size);
                    toast.cancel();
                    manager.removeToast(toast);
                }
            }
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        // The check runs before the add, so a toast must never be tracked twice.
        Assertions.check(null, !toasts.contains(toast));
        toasts.add(toast);
        Logger2.log("ToastManager", "addToastToArray : " + toast + " / arraySizeAfterAdd=" + toasts.size(), null);
        manager.handler.postDelayed(new DispatchRunnable(manager, 9, toast), ToastManager.DURATION);
    }
}
