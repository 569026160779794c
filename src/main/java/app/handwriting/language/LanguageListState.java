/*
 * Plain holder for the three provider lists. Each flag records that its list has arrived, and
 * languages maps codes to LanguageInfo as parse fills it.
 */
package app.handwriting.language;

import java.util.HashMap;

/**
 * The handwriting SDK's language lists as they come in from its provider: which lists arrived
 * and the languages by code.
 */
public final class LanguageListState {
    public boolean availableReceived;
    public boolean installedReceived;
    public boolean downloadingReceived;
    public HashMap languages;
    public LanguageCursorParser provider;
}
