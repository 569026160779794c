/*
 * A field holder with raw HashMaps: kind is fixed at construction and the rest is filled in later,
 * and RecognizerSession reads the keys of installedLanguages.
 */
package handwriting.sdk;

import java.util.HashMap;

import app.handwriting.language.LanguageListState;

/**
 * The handwriting SDK's language lists, by language code: all of them, the installed ones and
 * the downloadable ones (null until the lists are read).
 */
public final class LanguageManager {
    public final int kind;
    public LanguageListState state;
    public HashMap languages;
    public HashMap installedLanguages;
    public HashMap downloadableLanguages;

    public LanguageManager(int kind) {
        this.kind = kind;
    }
}
