/*
 * Any click dismisses the owning dialog. owner must be a LanguageListDialog or the cast throws
 * ClassCastException; context and kind play no part in onClick.
 */
package app.seldalin.ui;

import android.content.Context;
import android.view.View;

/**
 * Close button of the on-device language picker.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final Context context;
    public final int kind;
    public final Object owner;

    public CloseClickListener(Context context, int kind, Object owner) {
        this.context = context;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((LanguageListDialog) this.owner).dismiss();
    }
}
