/*
 * Holds only the settings provider address that queries go to.
 */
package settings;

import android.net.Uri;

/**
 * Stand-in for the vendor's desktop-mode (DeX) settings provider contract: the provider address
 * the "getSettings" call goes to. No such provider is installed, so the call finds none.
 */
public class DesktopSettings {
    public static final Uri CONTENT_URI = Uri.parse("content://desktopmode.settings/settings");
}
