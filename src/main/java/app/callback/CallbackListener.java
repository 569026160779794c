/*
 * Turns a view's click into a call on a shared CallbackHandler, so one handler can tell many views
 * apart by the id fixed at construction.
 */
package app.callback;

import android.view.View;

/**
 * Click listener of one bound view (the data-binding compiler's generated callback): hands the
 * click to the binding with the view's callback id.
 */
public final class CallbackListener implements View.OnClickListener {
    public final CallbackHandler handler;
    public final int id;

    public CallbackListener(CallbackHandler handler, int id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored; only the id stored at construction reaches the handler.
        this.handler.onCallback(this.id);
    }
}
