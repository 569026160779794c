/*
 * Builds a cancelable dialog that shows the given view; its negative button goes to a kind-0
 * DialogActionListener, which runs the stored DismissAction.
 */
package app.seldalin.ui;

import android.app.AlertDialog;
import android.view.View;

import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

public final class CancelDialogBuilder extends AlertDialog.Builder {
    /**
     * Invoked by DialogActionListener when the negative button is pressed.
     */
    public final DismissAction callback;

    public CancelDialogBuilder(SeldaLinDictionaryService service, View view, DismissAction dismissAction) {
        super(service, 2131886493);
        this.callback = dismissAction;
        setCancelable(true);
        setNegativeButton(2131820590, new DialogActionListener(0, this));
        setView(view);
    }
}
