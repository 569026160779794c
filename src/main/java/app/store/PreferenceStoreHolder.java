/*
 * Creates the PreferenceEditor on the first request and returns that same instance on every later
 * call, whichever of the four getters is used. All of them go through the synchronized
 * getInstance. The editor is built from the application context, so the context passed in is not
 * stored.
 */
package app.store;

import android.content.Context;

import prefs.PreferenceEditor;

/** Hands out the one {@link PreferenceEditor} of the application, under each name its callers use. */
public class PreferenceStoreHolder {
    private PreferenceEditor editor;

    /**
     * synchronized makes the null check and the creation one step, so two first calls on the same
     * holder build only one editor. The field belongs to the holder, so two holders would have two
     * editors.
     */
    public synchronized PreferenceEditor getInstance(Context context) {
        if (editor == null) {
            editor = new PreferenceEditor(context.getApplicationContext());
        }
        return editor;
    }

    public PreferenceEditor getEditor(Context context) { return getInstance(context); }
    public PreferenceEditor get(Context context) { return getInstance(context); }
    public PreferenceEditor getStore(Context context) { return getInstance(context); }
}
