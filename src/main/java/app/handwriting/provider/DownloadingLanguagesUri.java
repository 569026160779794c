/*
 * Holds the content URI for querying the languages being downloaded, parsed once when the class
 * loads.
 */
package app.handwriting.provider;

import android.net.Uri;

/**
 * The handwriting SDK provider's list of downloading languages.
 */
public final class DownloadingLanguagesUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.sdk.handwriting.resourcemanager/downloading");
}
