package com.samsung.android.desktopmode;

/**
 * Stand-in for the vendor's desktop mode manager (system service "desktopmode"). The host has no
 * desktop mode, so the state reads as disabled on the device's own display.
 */
public class SemDesktopModeManager {
    public SemDesktopModeState getDesktopModeState() {
        return new SemDesktopModeState(2, 0);
    }
}
