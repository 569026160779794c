/*
 * Handles a dismiss in two steps. It queues a kind-6 CallbackRunnable for the main click listener
 * on the main thread, and it clears the dialog's window reference so that the language list can be
 * shown again from scratch.
 */
package app.seldalin.ui;

import seldalin.main.MainClickListener;
import app.task.CallbackRunnable;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Dismiss listener for the language list dialog; it also drops the dialog's reference to its
 * window.
 */
public final class ListDialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainClickListener listener;
    public final LanguageListDialog languageListDialog;

    public ListDialogDismissListener(MainClickListener mainListener, LanguageListDialog languageListDialog) {
        this.listener = mainListener;
        this.languageListDialog = languageListDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The runnable captures the listener given at construction, so kind 6 always runs against
        // that listener.
        MainClickListener currListener = this.listener;
        // A Handler bound to the main looper keeps the callback on the UI thread, whichever thread
        // reports the dismiss; a new one is made for each dismiss.
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper rather than run inline, so it runs after this dismiss callback
        // has returned.
        handler.post(new CallbackRunnable(6, currListener));
        // Cleared so that isShowing() reports false and the next show() builds a new dialog.
        this.languageListDialog.dialog = null;
    }
}
