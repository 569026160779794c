package com.samsung.android.knox;

/**
 * Stand-in for the vendor's Knox persona manager (system service "persona"). The host has no Knox
 * containers: the focused Knox id is always 0 (the owner), so neither check below matches it.
 */
public class SemPersonaManager {
    public int getFocusedKnoxId() {
        return 0;
    }

    /** Knox container user ids lie from 100 to 200. */
    public static boolean isKnoxId(int userId) {
        return userId >= 100 && userId <= 200;
    }

    /** Secure Folder user ids lie from 150 to 160. */
    public static boolean isSecureFolderId(int userId) {
        return userId >= 150 && userId <= 160;
    }
}
