/*
 * Handles one global layout pass in one of two ways, picked by kind, with target cast to that
 * branch's type. The snackbar branch unregisters itself and, when the action button is visible,
 * posts a DeferredAction. The popup branch keeps a showing popup in step with its anchor view.
 */
package app.ui;

// Library code for two more kinds of GlobalLayoutListener: kind 0 (material SnackbarContentLayout)
// and kind 1 (SESL popup dialog). Nothing in the app constructs these kinds. Not compiled (excluded
// in pom.xml): they reach members that the served libraries do not make public.

import actions.DeferredAction;

import android.view.View;
import android.widget.Button;

import com.google.android.material.snackbar.SnackbarContentLayout;

import popup.PopupDialog;

final class GlobalLayoutListenerLibrary {
    public final int kind = 0;
    public final Object target = null;

    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) this.target;
                // Removing the listener first makes this branch run on the first layout pass only.
                snackbarContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // When h is null nothing is posted, but the listener has already been removed.
                if (snackbarContentLayout.h != null) {
                    Button button = snackbarContentLayout.e;
                    // Visibility 0 is VISIBLE. Nothing is posted when e is missing or hidden.
                    if (button != null && button.getVisibility() == 0) {
                        // Posting runs the action after this layout pass returns, not inside it.
                        snackbarContentLayout.h.post(new DeferredAction(3, this));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Unlike kind 0, this branch never removes the listener, so it runs on every
                // layout pass while it is registered.
                PopupDialog popupDialog = (PopupDialog) this.target;
                // While the dialog shows, each layout pass dismisses it if the anchor is null or
                // not shown. Otherwise popup.show() is called again.
                if (popupDialog.isShowing()) {
                    View view = popupDialog.anchorView;
                    if (view == null || !view.isShown()) {
                        popupDialog.dismiss();
                        return;
                    } else {
                        popupDialog.popup.show();
                        return;
                    }
                }
                return;
        }
    }
}
