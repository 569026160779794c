/*
 * Holds the shared toast state: the list of shown toasts and a handler bound to the main looper,
 * where the list is read and changed. removeToast drops a toast if it is tracked and logs the size
 * either way.
 */
package app.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

public final class ToastManager {
    /**
     * Five seconds in milliseconds, 5000; ToastRunnable waits this long before posting the
     * follow-up runnable for each shown toast.
     */
    public static final int DURATION = (int) TimeUnit.SECONDS.toMillis(5L);
    /**
     * Not synchronized; it is touched only from runnables on the main-looper handler.
     */
    public final ArrayList toasts;
    public final Handler handler;

    public ToastManager() {
        this.toasts = new ArrayList();
        this.handler = new Handler(Looper.getMainLooper());
    }


    public final void removeToast(Toast toast) {
        if (toasts.contains(toast)) {
            toasts.remove(toast);
            Logger2.log("ToastManager", "removeToastFromArray : " + toast + " / arraySizeAfterRemove=" + toasts.size(), null);
        } else {
            Logger2.log("ToastManager", "removeToastFromArray : arraySize=" + toasts.size(), null);
        }
    }
}
