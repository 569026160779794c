/*
 * Listeners live in one static list shared by all instances, and the Context is ignored.
 */
package com.samsung.android.sdk.cover;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the vendor's cover manager. Listeners are kept for the whole process, and
 * setCoverState (the host opening or closing the cover) tells each of them.
 */
public class ScoverManager {
    private static final ArrayList<StateListener> listeners = new ArrayList<>();

    public abstract static class StateListener {
        public abstract void onCoverStateChanged(ScoverState state);
    }

    public ScoverManager(Context context) {
    }

    public void registerListener(StateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(StateListener listener) {
        listeners.remove(listener);
    }

    public static void setCoverState(boolean open) {
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onCoverStateChanged(new ScoverState(open));
        }
    }
}
