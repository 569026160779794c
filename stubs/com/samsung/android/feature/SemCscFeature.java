package com.samsung.android.feature;

/**
 * Stand-in for the vendor's carrier (CSC) feature store. A feature's value comes from the system
 * property of the same name, so a run can set it; otherwise the caller's default holds.
 */
public class SemCscFeature {
    private static final SemCscFeature INSTANCE = new SemCscFeature();

    public static SemCscFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
