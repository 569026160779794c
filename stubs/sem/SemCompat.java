/*
 * Every member is a no-op, a fixed value or a pass-through to the matching AOSP call, so the
 * arguments of the no-op and fixed-value members are ignored.
 */
package sem;

import android.content.res.Configuration;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.view.PointerIcon;
import android.view.WindowManager;

/**
 * Stand-in for the vendor's members of Android classes (the sem* fields and methods AOSP lacks):
 * one static method per member, called where the code used the member. Each answers as the host
 * device would: no vendor window extensions, the phone's own display, no keyboard cover, the
 * system pointer icon.
 */
public final class SemCompat {
    private SemCompat() {
    }

    /** WindowManager.LayoutParams.semAddExtensionFlags: the host has no vendor window extensions. */
    public static void semAddExtensionFlags(WindowManager.LayoutParams params, int flags) {
    }

    /** The vendor's window extension for overlay windows: the host has none to apply. */
    public static void applyWindowExtension(WindowManager.LayoutParams params) {
    }

    /** UserHandle.semGetMyUserId. */
    public static int semGetMyUserId() {
        return UserHandle.myUserId();
    }

    /** UserHandle.SEM_CURRENT. */
    public static UserHandle semCurrent() {
        return UserHandle.CURRENT;
    }

    /** Configuration.semDisplayDeviceType: 0, the main display (5 would be the cover display). */
    public static int semDisplayDeviceType(Configuration configuration) {
        return 0;
    }

    /** Configuration.semMobileKeyboardCovered: 0, no keyboard cover attached. */
    public static int semMobileKeyboardCovered(Configuration configuration) {
        return 0;
    }

    /** PointerIcon.semSetDefaultPointerIcon: the host keeps its system pointer icon. */
    public static void semSetDefaultPointerIcon(int type, PointerIcon icon) {
    }

    /** SemSystemProperties.get: the system property, or the default when it is unset. */
    public static String semSystemPropertiesGet(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    /** SemSystemProperties.get: the system property, or "" when it is unset. */
    public static String semSystemPropertiesGet(String key) {
        return SystemProperties.get(key);
    }

    /** View.semSetRoundedCorners: the host draws no vendor rounded corners. */
    public static void semSetRoundedCorners(android.view.View view, int corners) {
    }

    /** View.semSetRoundedCornerColor: the host draws no vendor rounded corners. */
    public static void semSetRoundedCornerColor(android.view.View view, int corners, int color) {
    }

    /** TextView.semSetMultiSelectionEnabled: the host has no vendor multi-selection. */
    public static void semSetMultiSelectionEnabled(android.widget.TextView view, boolean enabled) {
    }

    /** WindowManager.LayoutParams.semClearExtensionFlags: the host has no vendor window extensions. */
    public static void semClearExtensionFlags(WindowManager.LayoutParams params, int flags) {
    }

    /** Configuration.semIsPopOver: the host shows no app as a pop-over window. */
    public static boolean semIsPopOver(Configuration configuration) {
        return false;
    }

    /** SemSystemProperties.getCountryIso: "", the host has no vendor country code. */
    public static String semSystemPropertiesGetCountryIso() {
        return "";
    }

    /** The hidden IWindowManager.getTopFocusedDisplayId: the host has one display, the default one. */
    public static int getTopFocusedDisplayId() throws android.os.RemoteException {
        // RemoteException is declared but never thrown here, unlike the binder call this stands
        // for.
        return android.view.Display.DEFAULT_DISPLAY;
    }

    /** Preference.seslSetSummaryColor (vendor androidx fork): the host's preference keeps its theme's summary colour. */
    public static void seslSetSummaryColor(androidx.preference.Preference preference, android.content.res.ColorStateList color) {
    }

    /** The vendor androidx fork's RecyclerView flag N0: the host's RecyclerView has no such flag. */
    public static void seslSetRecyclerViewN0(androidx.recyclerview.widget.RecyclerView view, boolean value) {
    }

    /** The vendor androidx fork's NestedScrollView scroll bar padding: the host's NestedScrollView draws no vendor scroll bar. */
    public static void seslSetScrollBarPadding(androidx.core.widget.NestedScrollView view, int padding) {
    }
}
