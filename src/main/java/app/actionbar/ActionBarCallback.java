package app.actionbar;

import view.AnimationListener;

import androidx.appcompat.widget.ActionBarContextView;

import types.KotlinClassType;

public final class ActionBarCallback implements AnimationListener {
    public Object actionBar;
    public int flag;
    /**
     * Set by cancel so that the following onAnimationEnd skips its cleanup.
     */
    public boolean finished;

    public ActionBarCallback(KotlinClassType actionBar, int flag, boolean finished) {
        this.actionBar = actionBar;
        this.flag = flag;
        this.finished = finished;
    }

    @Override
    public final void onAnimationCancel() {
        this.finished = true;
    }

    @Override
    public final void onAnimationStart() {
        // Clearing finished on start means an end after a restart runs its cleanup even if the
        // earlier run was cancelled.
        ActionBarContextView.a((ActionBarContextView) this.actionBar);
        this.finished = false;
    }

    @Override
    public final void onAnimationEnd() {
        if (this.finished) {
            return;
        }
        // actionBar must be an ActionBarContextView at runtime, whatever the constructor's
        // parameter type; otherwise this throws ClassCastException.
        ActionBarContextView actionBarContextView = (ActionBarContextView) this.actionBar;
        actionBarContextView.i = null;
        ActionBarContextView.b(actionBarContextView, this.flag);
    }

    /**
     * Leaves actionBar null, which the animation callbacks then cast and pass on.
     */
    public ActionBarCallback() {}
}
