package com.samsung.android.feature;

/**
 * Stand-in for the vendor's floating feature store (device feature flags). A feature's value comes
 * from the system property of the same name ("true" turns it on), so a run can set it; otherwise
 * the caller's default holds, false when none is given.
 */
public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
