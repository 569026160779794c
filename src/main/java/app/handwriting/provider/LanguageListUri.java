/*
 * Holds the content URI for querying all available languages, parsed once when the class loads.
 */
package app.handwriting.provider;

import android.net.Uri;

/**
 * The handwriting SDK provider's list of available languages.
 */
public final class LanguageListUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.sdk.handwriting.resourcemanager/available");
}
