/*
 * Reacts to the language selection dialog closing: it logs, posts a notification for the dialog's
 * callback to the main thread, and drops the dialog reference.
 */
package app.seldalin.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import seldalin.main.MainClickListener;
import logging.Logger2;
import app.task.CallbackRunnable;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final LanguageSelectionDialog dialog;

    public DialogDismissListener(LanguageSelectionDialog languageSelectionDialog) {
        this.dialog = languageSelectionDialog;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        LanguageSelectionDialog selectionDialog = this.dialog;
        Logger2.logDebug("LanguageSelectionDialog", "onDismiss : Dialog is dismissed", null);
        MainClickListener listener = selectionDialog.callback;
        if (listener != null) {
            // Posted rather than called directly, so the callback runs in a later main-looper
            // message. Nothing is posted when no callback was set.
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(6, listener));
        }
        // This runs on every dismissal path, including back and outside touch. Clearing the
        // reference makes isShowing false.
        selectionDialog.dialog = null;
    }
}
