package com.samsung.android.desktopmode;

/**
 * Stand-in for the vendor's desktop mode state: enabled holds the state code (4 = enabled) and
 * getDisplayType the display type (101 = the device's own display).
 */
public class SemDesktopModeState {
    public final int enabled;
    private final int displayType;

    public SemDesktopModeState(int enabled, int displayType) {
        this.enabled = enabled;
        this.displayType = displayType;
    }

    public int getDisplayType() {
        return displayType;
    }
}
