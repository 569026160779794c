/*
 * Holds the content URI for querying the installed languages, parsed once when the class loads.
 */
package app.handwriting.provider;

import android.net.Uri;

/**
 * The handwriting SDK provider's list of installed languages.
 */
public final class InstalledLanguagesUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.sdk.handwriting.resourcemanager/installed");
}
