/*
 * Reads the default locale on every call, so the result follows locale changes.
 */
package language;

import java.util.Locale;

/**
 * The device language the text-info service works in, as "ko_KR".
 */
public final class DeviceLanguage {
    private DeviceLanguage() {
    }

    public static String getLanguage() {
        return Locale.getDefault().toString();
    }
}
