/*
 * Subclasses supply show, dismiss and the visibility test, and the base builds on them;
 * isProcessing and stop are final and always follow the subclass's isShowing.
 */
package dialog;

import android.app.AlertDialog;
import android.view.WindowManager;

import java.util.ArrayList;

import app.locale.LanguageId;
import app.seldalin.ui.LanguageListType;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import seldalin.main.MainClickListener;

/**
 * Base of the language pickers: LanguageListDialog for the on-device provider and
 * LanguageSelectionDialog for the web providers. The controller holds one as its
 * languagePicker.
 */
public abstract class LanguageDialog {

    /**
     * Window attributes shared by both pickers, applied before the dialog is first shown.
     */
    public static void adjustLayoutParams(WindowManager.LayoutParams attributes) {
        // The picker sits over the toolbar's pass-through window and dims it like an ordinary
        // dialog, whatever the dialog theme says.
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    public abstract void show(SeldaLinDictionaryService service, LanguageListType languageListType, LanguageId languageId, ArrayList<LanguageId> languages, MainClickListener listener);

    public abstract AlertDialog getDialog();

    public abstract boolean isShowing();

    public abstract void dismiss();

    /**
     * Toolbar clicks are ignored while a picker is open.
     */
    public final boolean isProcessing() {
        // Busy is exactly the open state, so a dismissed picker no longer blocks clicks.
        return isShowing();
    }

    public final void stop() {
        // The check makes stop harmless to call when no picker is open.
        if (isShowing()) {
            dismiss();
        }
    }
}
