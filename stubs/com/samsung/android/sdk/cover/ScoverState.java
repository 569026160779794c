/*
 * The switch flag is fixed at construction.
 */
package com.samsung.android.sdk.cover;

/**
 * Stand-in for the vendor's cover state: whether the cover switch is open (true) or closed.
 */
public class ScoverState {
    private final boolean switchState;

    public ScoverState(boolean switchState) {
        this.switchState = switchState;
    }

    public boolean getSwitchState() {
        return switchState;
    }
}
