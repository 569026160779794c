/*
 * Styles dialog buttons once a dialog is shown. Kind 0 reads the callback of a
 * LanguageSelectionDialog at show time and skips it when null. Any other kind treats the owner
 * itself as the MainClickListener.
 */
package app.seldalin.ui;

import android.content.DialogInterface;

import seldalin.main.MainClickListener;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final Object owner;

    public final int kind;

    public DialogShowListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                MainClickListener callback = ((LanguageSelectionDialog) this.owner).callback;
                if (callback != null) {
                    callback.styleDialogButton();
                }
                return;
            default:
                ((MainClickListener) this.owner).styleDialogButton();
                return;
        }
    }
}
