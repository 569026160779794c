/*
 * Handles dialog button clicks for two owners. Kind 0 runs a CancelDialogBuilder's DismissAction,
 * and any other kind dismisses a LanguageSelectionDialog, which also clears that dialog's field.
 */
package app.seldalin.ui;

import android.content.DialogInterface;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object owner;

    public DialogActionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                CancelDialogBuilder builder = (CancelDialogBuilder) this.owner;
                builder.callback.invoke();
                return;
            default:
                ((LanguageSelectionDialog) this.owner).dismiss();
                return;
        }
    }
}
