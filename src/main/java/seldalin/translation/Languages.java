/*
 * Holds static language tables: pairs of LanguageId and short code string, turned into a lookup
 * map, and an ordered LanguageId array wrapped into two IdLists. getLanguageName reads the map and
 * passes the result to a not-null check, so a LanguageId without a pair gets no name.
 */
package seldalin.translation;

import app.locale.IdList;
import app.locale.LanguageId;
import checks.Assertions;
import java.util.Arrays;
import java.util.HashMap;

public abstract class Languages
{
    public static final Object[][] languageNames;
    public static final HashMap languageNameMap;
    public static final LanguageId[] languages;
    public static final IdList supportedLanguages;
    public static final IdList selectableLanguages;

    public static String getLanguageName(final LanguageId languageId) {
        final String s = (String) Languages.languageNameMap.get(languageId);
        // The message calls languageId.name() before the check runs, so a null argument throws
        // NullPointerException here.
        Assertions.checkNotNull(s, "Language code is not exist. language name = " + languageId.name());
        return s;
    }

    static {
        // Each row is {LanguageId, code}; AUTO has a row here but is absent from the languages
        // array, so it can be named yet is in neither IdList. A repeated LanguageId would keep
        // only its last code.
        languageNames = new Object[][] { { LanguageId.AUTO, "auto" }, { LanguageId.ARABIC, "ara" }, { LanguageId.BULGARIAN, "bul" }, { LanguageId.CANTONESE, "yue" }, { LanguageId.CHINESE_CLASSIC, "wyw" }, { LanguageId.CHINESE_SIMPLIFIED, "zh" }, { LanguageId.CHINESE_TRADITIONAL, "cht" }, { LanguageId.CZECH, "cs" }, { LanguageId.DANISH, "dan" }, { LanguageId.DUTCH, "nl" }, { LanguageId.ENGLISH, "en" }, { LanguageId.ESTONIAN, "est" }, { LanguageId.FINNISH, "fin" }, { LanguageId.FRENCH, "fra" }, { LanguageId.GERMAN, "de" }, { LanguageId.GREEK, "el" }, { LanguageId.HUNGARIAN, "hu" }, { LanguageId.ITALIAN, "it" }, { LanguageId.JAPANESE, "jp" }, { LanguageId.KOREAN, "kor" }, { LanguageId.POLISH, "pl" }, { LanguageId.PORTUGUESE, "pt" }, { LanguageId.ROMANIAN, "rom" }, { LanguageId.RUSSIAN, "ru" }, { LanguageId.SLOVENIAN, "slo" }, { LanguageId.SPANISH, "spa" }, { LanguageId.SWEDISH, "swe" }, { LanguageId.THAI, "th" }, { LanguageId.VIETNAMESE, "vie" } };
        languages = new LanguageId[] { LanguageId.ARABIC, LanguageId.BULGARIAN, LanguageId.CANTONESE, LanguageId.CHINESE_CLASSIC, LanguageId.CHINESE_SIMPLIFIED, LanguageId.CHINESE_TRADITIONAL, LanguageId.CZECH, LanguageId.DANISH, LanguageId.DUTCH, LanguageId.ENGLISH, LanguageId.ESTONIAN, LanguageId.FINNISH, LanguageId.FRENCH, LanguageId.GERMAN, LanguageId.GREEK, LanguageId.HUNGARIAN, LanguageId.ITALIAN, LanguageId.JAPANESE, LanguageId.KOREAN, LanguageId.POLISH, LanguageId.PORTUGUESE, LanguageId.ROMANIAN, LanguageId.RUSSIAN, LanguageId.SLOVENIAN, LanguageId.SPANISH, LanguageId.SWEDISH, LanguageId.THAI, LanguageId.VIETNAMESE };
        languageNameMap = new HashMap();
        // Runs after languageNames is assigned; building the map any earlier would find the array
        // still null.
        for (final Object[] array : Languages.languageNames) {
            Languages.languageNameMap.put((LanguageId)array[0], (String) array[1]);
        }
        // Both lists are built from the same 28 languages, in this array's order.
        final IdList allLanguages = new IdList(Arrays.asList(Languages.languages));
        supportedLanguages = new IdList(allLanguages);
        selectableLanguages = new IdList(allLanguages);
    }

}
