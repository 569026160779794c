/*
 * Resolves a string resource and posts a ToastRunnable to the shared manager's main-looper
 * handler, so it can be called from any thread; showImmediately also cancels every toast still
 * tracked.
 */
package app.toast;

import android.content.Context;

public abstract class ToastHelper {

    public static final ToastManager manager = new ToastManager();

    public static void show(Context context, int messageId) {
        String message = context.getString(messageId);
        manager.handler.post(new ToastRunnable(manager, message, false, context));
    }

    public static void showImmediately(Context context, int messageId) {
        String message = context.getString(messageId);
        manager.handler.post(new ToastRunnable(manager, message, true, context));
    }
}
