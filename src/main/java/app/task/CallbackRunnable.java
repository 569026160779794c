/*
 * When run, turns the translation toolbar back on through the target's controller. target must be
 * a MainClickListener, or run throws ClassCastException.
 */
package app.task;

import seldalin.main.MainClickListener;

/**
 * Posted when a language picker closes. Kind 6 gives the toolbar back, which styleDialogButton
 * disabled when the picker was shown.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((MainClickListener) this.target).controller.translationController.setToolbarEnabled(true);
    }
}
