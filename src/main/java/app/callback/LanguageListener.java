/*
 * Handles two kinds of SDK callbacks, chosen by the kind given at construction, and target must
 * match that kind: a HandwritingManager for recognition results or a LanguageListState for
 * language lists. Recognition candidates are posted to the manager's Handler, so they are handled
 * later on that handler's thread rather than inside the callback. Language lists are merged into
 * the state's shared map as they arrive, in whatever order they come.
 */
package app.callback;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import app.handwriting.language.LanguageInfo;
import app.handwriting.language.LanguageListState;
import handwriting.HandwritingManager;

/**
 * Kind 6 takes a handwriting recogniser's candidates to the handwriting manager's handler
 * (message 2002); kind 13 gathers the handwriting SDK's language lists into a LanguageListState.
 */
public final class LanguageListener {
    public final int kind;
    public final Object target;

    public LanguageListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Requires target to be a HandwritingManager; any other target makes the cast throw
     * ClassCastException.
     */
    public void onRecognitionResult(String[] candidates) {
        ((Handler) ((HandwritingManager) this.target).handler).obtainMessage(2002, candidates).sendToTarget();
    }

    /**
     * Each list comes alone, the others null: all languages with their status, the installed ones
     * (status 0 unless already installed) or the downloading ones (status 2).
     */
    public void onLanguageListsUpdated(Map available, Map installed, Map downloading) {
        LanguageListState state = (LanguageListState) this.target;
        HashMap languages = state.languages;
        if (available != null) {
            // putAll replaces entries with the same code, so an available list that arrives after
            // the installed or downloading list overwrites the statuses those lists set.
            languages.putAll(available);
            // The received flags record which of the three lists have been merged so far; nothing
            // here clears them.
            state.availableReceived = true;
        }
        if (installed != null) {
            for (Object code : installed.keySet()) {
                LanguageInfo info = (LanguageInfo) languages.get(code);
                if (info == null) {
                    // An installed code missing from the map is added with the installed list's
                    // own entry object, keeping whatever status that entry carries.
                    languages.put(code, installed.get(code));
                } else if (info.status != 0 && info.status != 4) {
                    info.status = 0;
                }
            }
            state.installedReceived = true;
        }
        if (downloading != null) {
            for (Object code : downloading.keySet()) {
                LanguageInfo info = (LanguageInfo) languages.get(code);
                if (info == null) {
                    // Unknown codes get a new entry; known ones are set to 2 whatever status they
                    // had, including 0.
                    languages.put(code, new LanguageInfo((String) code, 2));
                } else {
                    info.status = 2;
                }
            }
            state.downloadingReceived = true;
        }
    }
}
