/*
 * Maps language identifiers to the short language-code strings a translation service expects, and
 * publishes fixed lists of the languages the app knows and offers. The static initializer builds
 * everything once, at class load: a list of every language except AUTO, a lookup map filled from
 * the code table, and the offered-language list trimmed by a build flag. getLanguageCode reads
 * only the map, so it depends on that initializer having copied every table row. The table, the
 * full id list and the offered list are kept by hand and must stay consistent with one another.
 */
package translation;

import config.BuildConfig;
import java.util.Arrays;
import java.util.HashMap;
import app.locale.IdList;
import app.locale.LanguageId;
import checks.Assertions;

/**
 * Every member is static, so callers use the class directly; being abstract only stops plain
 * instantiation, not subclassing.
 */
public abstract class LanguageCodeMapper {
    /**
     * Each row is a two-element pair of LanguageId and code string, read back by index with casts.
     * AUTO maps to the empty string rather than to a real code, and HEBREW uses "iw" while
     * FILIPINO uses "tl". The table holds 109 rows, a count that the fill loop below repeats as a
     * literal.
     */
    public static final Object[][] languageCodes = {
            {LanguageId.AUTO, ""},
            {LanguageId.AFRIKAANS, "af"},
            {LanguageId.ALBANIAN, "sq"},
            {LanguageId.AMHARIC, "am"},
            {LanguageId.ARABIC, "ar"},
            {LanguageId.ARMENIAN, "hy"},
            {LanguageId.AZEERBAIJANI, "az"},
            {LanguageId.BASQUE, "eu"},
            {LanguageId.BELARUSIAN, "be"},
            {LanguageId.BENGALI, "bn"},
            {LanguageId.BOSNIAN, "bs"},
            {LanguageId.BULGARIAN, "bg"},
            {LanguageId.CATALAN, "ca"},
            {LanguageId.CEBUANO, "ceb"},
            {LanguageId.CHICHEWA, "ny"},
            {LanguageId.ORIYA, "or"},
            {LanguageId.CHINESE_SIMPLIFIED, "zh-CN"},
            {LanguageId.CHINESE_TRADITIONAL, "zh-TW"},
            {LanguageId.CORSICAN, "co"},
            {LanguageId.CROATIAN, "hr"},
            {LanguageId.CZECH, "cs"},
            {LanguageId.DANISH, "da"},
            {LanguageId.DUTCH, "nl"},
            {LanguageId.ENGLISH, "en"},
            {LanguageId.ESPERANTO, "eo"},
            {LanguageId.ESTONIAN, "et"},
            {LanguageId.FINNISH, "fi"},
            {LanguageId.FRENCH, "fr"},
            {LanguageId.FRISIAN, "fy"},
            {LanguageId.GALICIAN, "gl"},
            {LanguageId.GEORGIAN, "ka"},
            {LanguageId.GERMAN, "de"},
            {LanguageId.GREEK, "el"},
            {LanguageId.GUJARATI, "gu"},
            {LanguageId.HAITIAN_CREOLE, "ht"},
            {LanguageId.HAUSA, "ha"},
            {LanguageId.HAWAIIAN, "haw"},
            {LanguageId.HEBREW, "iw"},
            {LanguageId.HINDI, "hi"},
            {LanguageId.HMONG, "hmn"},
            {LanguageId.HUNGARIAN, "hu"},
            {LanguageId.ICELANDIC, "is"},
            {LanguageId.IGBO, "ig"},
            {LanguageId.INDONESIAN, "id"},
            {LanguageId.IRISH, "ga"},
            {LanguageId.ITALIAN, "it"},
            {LanguageId.JAPANESE, "ja"},
            {LanguageId.JAVANESE, "jv"},
            {LanguageId.KANNADA, "kn"},
            {LanguageId.KAZAKH, "kk"},
            {LanguageId.KHMER, "km"},
            {LanguageId.KINYARWANDA, "rw"},
            {LanguageId.KOREAN, "ko"},
            {LanguageId.KURDISH, "ku"},
            {LanguageId.KYRGYZ, "ky"},
            {LanguageId.LAO, "lo"},
            {LanguageId.LATVIAN, "lv"},
            {LanguageId.LITHUANIAN, "lt"},
            {LanguageId.LUXEMBOURGISH, "lb"},
            {LanguageId.MACEDONIAN, "mk"},
            {LanguageId.MALAGASY, "mg"},
            {LanguageId.MALAY, "ms"},
            {LanguageId.MALAYALAM, "ml"},
            {LanguageId.MALTESE, "mt"},
            {LanguageId.MAORI, "mi"},
            {LanguageId.MARATHI, "mr"},
            {LanguageId.MONGOLIAN, "mn"},
            {LanguageId.BURMESE, "my"},
            {LanguageId.NEPALI, "ne"},
            {LanguageId.NORWEGIAN, "no"},
            {LanguageId.PASHTO, "ps"},
            {LanguageId.PERSIAN, "fa"},
            {LanguageId.POLISH, "pl"},
            {LanguageId.PORTUGUESE, "pt"},
            {LanguageId.PUNJABI, "pa"},
            {LanguageId.ROMANIAN, "ro"},
            {LanguageId.RUSSIAN, "ru"},
            {LanguageId.SAMOAN, "sm"},
            {LanguageId.SCOTS_GAELIC, "gd"},
            {LanguageId.SERBIAN, "sr"},
            {LanguageId.SESOTHO, "st"},
            {LanguageId.SHONA, "sn"},
            {LanguageId.SINDHI, "sd"},
            {LanguageId.SINHALA, "si"},
            {LanguageId.SLOVAK, "sk"},
            {LanguageId.SLOVENIAN, "sl"},
            {LanguageId.SOMALI, "so"},
            {LanguageId.SPANISH, "es"},
            {LanguageId.SUNDANESE, "su"},
            {LanguageId.SWAHILI, "sw"},
            {LanguageId.SWEDISH, "sv"},
            {LanguageId.FILIPINO, "tl"},
            {LanguageId.TAJIK, "tg"},
            {LanguageId.TAMIL, "ta"},
            {LanguageId.TATAR, "tt"},
            {LanguageId.TELUGU, "te"},
            {LanguageId.THAI, "th"},
            {LanguageId.TURKISH, "tr"},
            {LanguageId.TURKMEN, "tk"},
            {LanguageId.UKRAINIAN, "uk"},
            {LanguageId.URDU, "ur"},
            {LanguageId.UYGHUR, "ug"},
            {LanguageId.UZBEK, "uz"},
            {LanguageId.VIETNAMESE, "vi"},
            {LanguageId.WELSH, "cy"},
            {LanguageId.XHOSA, "xh"},
            {LanguageId.YIDDISH, "yi"},
            {LanguageId.YORUBA, "yo"},
            {LanguageId.ZULU, "zu"}};
    /**
     * Every language id except AUTO, in the same order as the table rows, so AUTO never appears
     * among the choosable languages here.
     */
    public static final IdList allLanguages;
    /**
     * The offered languages in display order, starting with AUTO; it holds 45 entries and is not
     * affected by the build flag.
     */
    public static final LanguageId[] supportedLanguageArray;
    /**
     * A raw map from LanguageId keys to String codes; callers must cast what they get back, as
     * getLanguageCode does.
     */
    public static final HashMap codeMap;
    /**
     * Starts from the same 45 ids as the array above but may lose ARABIC, so its size is 45 or 44
     * depending on the build flag.
     */
    public static final IdList supportedLanguages;

    static {
        // Every language of the table except AUTO, in table order
        LanguageId[] allIds = new LanguageId[]{LanguageId.AFRIKAANS, LanguageId.ALBANIAN, LanguageId.AMHARIC,
                LanguageId.ARABIC, LanguageId.ARMENIAN, LanguageId.AZEERBAIJANI, LanguageId.BASQUE,
                LanguageId.BELARUSIAN, LanguageId.BENGALI, LanguageId.BOSNIAN, LanguageId.BULGARIAN,
                LanguageId.CATALAN, LanguageId.CEBUANO, LanguageId.CHICHEWA, LanguageId.ORIYA,
                LanguageId.CHINESE_SIMPLIFIED, LanguageId.CHINESE_TRADITIONAL, LanguageId.CORSICAN,
                LanguageId.CROATIAN, LanguageId.CZECH, LanguageId.DANISH, LanguageId.DUTCH, LanguageId.ENGLISH,
                LanguageId.ESPERANTO, LanguageId.ESTONIAN, LanguageId.FINNISH, LanguageId.FRENCH,
                LanguageId.FRISIAN, LanguageId.GALICIAN, LanguageId.GEORGIAN, LanguageId.GERMAN, LanguageId.GREEK,
                LanguageId.GUJARATI, LanguageId.HAITIAN_CREOLE, LanguageId.HAUSA, LanguageId.HAWAIIAN,
                LanguageId.HEBREW, LanguageId.HINDI, LanguageId.HMONG, LanguageId.HUNGARIAN, LanguageId.ICELANDIC,
                LanguageId.IGBO, LanguageId.INDONESIAN, LanguageId.IRISH, LanguageId.ITALIAN, LanguageId.JAPANESE,
                LanguageId.JAVANESE, LanguageId.KANNADA, LanguageId.KAZAKH, LanguageId.KHMER,
                LanguageId.KINYARWANDA, LanguageId.KOREAN, LanguageId.KURDISH, LanguageId.KYRGYZ, LanguageId.LAO,
                LanguageId.LATVIAN, LanguageId.LITHUANIAN, LanguageId.LUXEMBOURGISH, LanguageId.MACEDONIAN,
                LanguageId.MALAGASY, LanguageId.MALAY, LanguageId.MALAYALAM, LanguageId.MALTESE, LanguageId.MAORI,
                LanguageId.MARATHI, LanguageId.MONGOLIAN, LanguageId.BURMESE, LanguageId.NEPALI,
                LanguageId.NORWEGIAN, LanguageId.PASHTO, LanguageId.PERSIAN, LanguageId.POLISH,
                LanguageId.PORTUGUESE, LanguageId.PUNJABI, LanguageId.ROMANIAN, LanguageId.RUSSIAN,
                LanguageId.SAMOAN, LanguageId.SCOTS_GAELIC, LanguageId.SERBIAN, LanguageId.SESOTHO,
                LanguageId.SHONA, LanguageId.SINDHI, LanguageId.SINHALA, LanguageId.SLOVAK, LanguageId.SLOVENIAN,
                LanguageId.SOMALI, LanguageId.SPANISH, LanguageId.SUNDANESE, LanguageId.SWAHILI,
                LanguageId.SWEDISH, LanguageId.FILIPINO, LanguageId.TAJIK, LanguageId.TAMIL, LanguageId.TATAR,
                LanguageId.TELUGU, LanguageId.THAI, LanguageId.TURKISH, LanguageId.TURKMEN, LanguageId.UKRAINIAN,
                LanguageId.URDU, LanguageId.UYGHUR, LanguageId.UZBEK, LanguageId.VIETNAMESE, LanguageId.WELSH,
                LanguageId.XHOSA, LanguageId.YIDDISH, LanguageId.YORUBA, LanguageId.ZULU};
        // Wraps the id array as a list and passes it to IdList; the table order is kept.
        allLanguages = new IdList(Arrays.asList(allIds));
        codeMap = new HashMap();
        int idx = 0;
        // The bound of 109 matches the table's row count exactly, so a row added to the table is
        // left out of the map unless this number is raised too.
        while (idx < 109) {
            // Row 0 puts AUTO with "" into the map, so a lookup for AUTO finds a non-null empty
            // string. A duplicate id in the table would keep only the later row's code.
            codeMap.put((LanguageId) (languageCodes[idx][0]), (String) (languageCodes[idx][1]));
            ++idx;
        }
        // Chinese, Japanese and English come right after AUTO, and ARABIC is placed last so that
        // removing it does not shift any other entry.
        supportedLanguageArray = new LanguageId[]{LanguageId.AUTO, LanguageId.CHINESE_SIMPLIFIED,
                LanguageId.CHINESE_TRADITIONAL, LanguageId.JAPANESE, LanguageId.ENGLISH, LanguageId.CROATIAN,
                LanguageId.CZECH, LanguageId.DANISH, LanguageId.DUTCH, LanguageId.FINNISH, LanguageId.FRENCH,
                LanguageId.GERMAN, LanguageId.GREEK, LanguageId.INDONESIAN, LanguageId.ITALIAN, LanguageId.IRISH,
                LanguageId.KOREAN, LanguageId.MALAY, LanguageId.NORWEGIAN, LanguageId.POLISH,
                LanguageId.PORTUGUESE, LanguageId.RUSSIAN, LanguageId.SPANISH, LanguageId.SWEDISH,
                LanguageId.TURKISH, LanguageId.UKRAINIAN, LanguageId.AFRIKAANS, LanguageId.BULGARIAN,
                LanguageId.CATALAN, LanguageId.ESTONIAN, LanguageId.BASQUE, LanguageId.HUNGARIAN,
                LanguageId.ICELANDIC, LanguageId.LITHUANIAN, LanguageId.LATVIAN, LanguageId.MACEDONIAN,
                LanguageId.ROMANIAN, LanguageId.SLOVAK, LanguageId.SLOVENIAN, LanguageId.ALBANIAN,
                LanguageId.SERBIAN, LanguageId.VIETNAMESE, LanguageId.HINDI, LanguageId.THAI, LanguageId.ARABIC};
        // Built from the array, so the array itself still contains ARABIC even when the list drops
        // it below.
        supportedLanguages = new IdList(Arrays.asList(supportedLanguageArray));
        // Arabic stays in the supported list only when the build flag allows it
        if (!BuildConfig.arabicSupported) {
            supportedLanguages.remove(LanguageId.ARABIC);
        }
    }

    public LanguageCodeMapper() {
    }

    /**
     * Looks up a language's code string in the map that the static initializer filled from the
     * table.
     */
    public static String getLanguageCode(LanguageId id) {
        // A plain HashMap get returns null for an id with no table row, which is the case the
        // check below reports.
        String code = (String) codeMap.get(id);
        // The message is built on every call, even when the code is found, and it names the id
        // through name(). If id is null, the map lookup yields null and the name() call then
        // throws NullPointerException before the check is reached.
        StringBuilder sb = new StringBuilder();
        sb.append("Language code is not exist. language name = ");
        sb.append(id.name());
        // For example, ENGLISH passes with "en", and AUTO passes with "" because only null fails
        // the check.
        Assertions.checkNotNull(code, sb.toString());
        // The code is returned exactly as the table stores it, including region suffixes such as
        // "zh-CN".
        return code;
    }
}
