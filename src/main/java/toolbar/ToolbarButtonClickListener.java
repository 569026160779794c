/*
 * Maps the clicked view's id to a toolbar action and forwards it to the controller's current main
 * click listener. The listener is read at click time, so one set after this object was built still
 * receives clicks.
 */
package toolbar;

import android.view.View;

import com.samsung.android.service.airviewdictionary.R;

import seldalin.main.MainClickListener;

/**
 * Turns a click on a toolbar view into its ToolbarButton and hands it to the controller's
 * MainClickListener. A click before a listener is set, or on another view, does nothing.
 */
public final class ToolbarButtonClickListener implements View.OnClickListener {
    public final ToolbarController controller;

    public ToolbarButtonClickListener(ToolbarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        ToolbarButton button;
        // The ids do not line up with the actions by name: left_layout reports FLIP, right_layout
        // SOURCE, imgBtnFlip EXPAND and toolbar_close PIN.
        int id = view.getId();
        if (id == R.id.left_layout) {
            button = ToolbarButton.FLIP;
        } else if (id == R.id.right_layout) {
            button = ToolbarButton.SOURCE;
        } else if (id == R.id.dst_language_layout) {
            button = ToolbarButton.TARGET;
        } else if (id == R.id.imgBtnFlip) {
            button = ToolbarButton.EXPAND;
        } else if (id == R.id.toolbar_close) {
            button = ToolbarButton.PIN;
        } else if (id == R.id.iv_primaryTranslate) {
            button = ToolbarButton.DEFINITION;
        } else if (id == R.id.iv_secondaryTranslate) {
            button = ToolbarButton.SENTENCE;
        } else if (id == R.id.switch_button_frame) {
            // The frame stands for whichever mode icon it shows
            button = controller.primaryIcon.getVisibility() == View.VISIBLE ? ToolbarButton.DEFINITION : ToolbarButton.SENTENCE;
        } else {
            // An unknown id returns before the listener is read, so nothing is reported.
            return;
        }
        // Read once into a local, so the null check and the call use the same listener.
        MainClickListener listener = controller.mainClickListener;
        if (listener != null) {
            listener.onToolbarClick(button);
        }
    }
}
