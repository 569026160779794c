/*
 * Maps each LanguageId to an integer language code and publishes the set of ids offered to users.
 * Each row of languageTable pairs an id with its code, and a static block copies those rows into
 * codeByLanguage, which getLanguageCode reads. A separate list, languages, becomes
 * supportedLanguages, which BuildConfig.arabicSupported may shrink by removing ARABIC. Static
 * fields and blocks initialise in the order they appear, so the table exists before the map is
 * filled, and the list is built before the Arabic check edits it.
 */
package app.lang;

import config.BuildConfig;
import app.locale.IdList;
import app.locale.LanguageId;
import checks.Assertions;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Declared abstract and holding only static members, so it is used through the class name and
 * never instantiated.
 */
public abstract class LanguageCodeMapper {
	
	/**
	 * Each row is {LanguageId, Integer}, and the static block below relies on that column order.
	 * Codes are not unique: FRENCH and FRENCH_CANADA both give 11, and ENGLISH, AZEERBAIJANI and
	 * SCS_EN all give 1, so the map cannot be reversed to find one id from a code. If an id were
	 * listed twice, the later row would overwrite the earlier one in codeByLanguage.
	 */
	public static final Object[][] languageTable = {
		{LanguageId.AUTO, 1001},
		
		{LanguageId.ENGLISH, 1},
		{LanguageId.FRENCH, 11},
		{LanguageId.FRENCH_CANADA, 11},
		{LanguageId.GERMAN, 13},
		{LanguageId.ITALIAN, 18},
		{LanguageId.SPANISH, 26},
		{LanguageId.SPANISH_MX, 26},
		{LanguageId.SPANISH_US, 26},
		{LanguageId.KOREAN, 40},
		{LanguageId.CHINESE_CLASSIC, 60},
		{LanguageId.CHINESE_SIMPLIFIED, 60},
		{LanguageId.CHINESE_TRADITIONAL, 60},
		{LanguageId.JAPANESE, 70},
		{LanguageId.PORTUGUESE, 24},
		{LanguageId.PORTUGUESE_BR, 24},
		{LanguageId.TURKISH, 30},
		
		{LanguageId.CATALAN, 4},
		{LanguageId.CROATIAN, 5},
		{LanguageId.CZECH, 6},
		{LanguageId.DANISH, 7},
		{LanguageId.NORWEGIAN, 22},
		{LanguageId.DUTCH, 8},
		{LanguageId.ESTONIAN, 9},
		{LanguageId.FINNISH, 10},
		{LanguageId.HUNGARIAN, 14},
		{LanguageId.INDONESIAN, 16},
		{LanguageId.LATVIAN, 19},
		{LanguageId.LITHUANIAN, 20},
		{LanguageId.POLISH, 23},
		{LanguageId.ROMANIAN, 25},
		{LanguageId.SLOVAK, 27},
		{LanguageId.SLOVENIAN, 28},
		{LanguageId.SWEDISH, 29},
		{LanguageId.AZEERBAIJANI, 1},
		{LanguageId.BASQUE, 3},
		{LanguageId.GALICIAN, 12},
		{LanguageId.ICELANDIC, 15},
		{LanguageId.IRISH, 17},
		{LanguageId.MALAY, 21},
		{LanguageId.RUSSIAN, 53},
		{LanguageId.BULGARIAN, 51},
		{LanguageId.UKRAINIAN, 55},
		{LanguageId.SERBIAN, 54},
		{LanguageId.UZBEK, 31},
		{LanguageId.AFRIKAANS, 8},
		{LanguageId.ALBANIAN, 2},
		{LanguageId.MACEDONIAN, 52},
		{LanguageId.VIETNAMESE, 34},
		{LanguageId.HINDI, 91},
		{LanguageId.THAI, 130},
		
		
		{LanguageId.ARABIC, 80},
		
		{LanguageId.SCS_AF, 32},
		{LanguageId.SCS_AR, 80},
		{LanguageId.SCS_ARXA, 80},
		{LanguageId.SCS_ARXB, 80},
		{LanguageId.SCS_ARXC, 80},
		{LanguageId.SCS_BG, 50},
		{LanguageId.SCS_BN, 140},
		{LanguageId.SCS_CA, 4},
		{LanguageId.SCS_CS, 6},
		{LanguageId.SCS_DA, 7},
		{LanguageId.SCS_DE, 13},
		{LanguageId.SCS_DEXA, 13},
		{LanguageId.SCS_DEXB, 13},
		{LanguageId.SCS_DEXC, 13},
		{LanguageId.SCS_EN, 1},
		{LanguageId.SCS_EL, 190},
		{LanguageId.SCS_ES, 26},
		{LanguageId.SCS_ESMX, 26},
		{LanguageId.SCS_ESUS, 26},
		{LanguageId.SCS_ESXA, 26},
		{LanguageId.SCS_ESXB, 26},
		{LanguageId.SCS_ESXC, 26},
		{LanguageId.SCS_ET, 9},
		{LanguageId.SCS_EU, 3},
		{LanguageId.SCS_FI, 10},
		{LanguageId.SCS_FR, 11},
		{LanguageId.SCS_FRCA, 11},
		{LanguageId.SCS_FRXA, 11},
		{LanguageId.SCS_FRXB, 11},
		{LanguageId.SCS_FRXC, 11},
		{LanguageId.SCS_GA, 17},
		{LanguageId.SCS_GL, 12},
		{LanguageId.SCS_GU, 150},
		{LanguageId.SCS_HE, 200},
		{LanguageId.SCS_HI, 91},
		{LanguageId.SCS_HIXA, 91},
		{LanguageId.SCS_HIXB, 91},
		{LanguageId.SCS_HIXC, 91},
		{LanguageId.SCS_HR, 5},
		{LanguageId.SCS_HU, 14},
		{LanguageId.SCS_HY, 210},
		{LanguageId.SCS_ID, 16},
		{LanguageId.SCS_IS, 15},
		{LanguageId.SCS_IT, 18},
		{LanguageId.SCS_ITXA, 18},
		{LanguageId.SCS_ITXB, 18},
		{LanguageId.SCS_ITXC, 18},
		{LanguageId.SCS_JA, 70},
		{LanguageId.SCS_JAXA, 70},
		{LanguageId.SCS_JAXB, 70},
		{LanguageId.SCS_JAXC, 70},
		{LanguageId.SCS_KM, 180},
		{LanguageId.SCS_KN, 120},
		{LanguageId.SCS_KO, 40},
		{LanguageId.SCS_KOXA, 40},
		{LanguageId.SCS_KOXB, 40},
		{LanguageId.SCS_KOXC, 40},
		{LanguageId.SCS_LA, 0},
		{LanguageId.SCS_LO, 220},
		{LanguageId.SCS_LT, 20},
		{LanguageId.SCS_LV, 19},
		{LanguageId.SCS_MK, 52},
		{LanguageId.SCS_ML, 170},
		{LanguageId.SCS_MR, 92},
		{LanguageId.SCS_MS, 21},
		{LanguageId.SCS_NL, 8},
		{LanguageId.SCS_NLXA, 8},
		{LanguageId.SCS_NO, 22},
		{LanguageId.SCS_NOXA, 22},
		{LanguageId.SCS_PA, 161},
		{LanguageId.SCS_PL, 23},
		{LanguageId.SCS_PT, 24},
		{LanguageId.SCS_PTBR, 24},
		{LanguageId.SCS_RO, 25},
		{LanguageId.SCS_RU, 53},
		{LanguageId.SCS_SK, 27},
		{LanguageId.SCS_SL, 28},
		{LanguageId.SCS_SQ, 2},
		{LanguageId.SCS_SR, 54},
		{LanguageId.SCS_SV, 29},
		{LanguageId.SCS_TA, 100},
		{LanguageId.SCS_TE, 110},
		{LanguageId.SCS_TH, 130},
		{LanguageId.SCS_THXA, 130},
		{LanguageId.SCS_THXB, 130},
		{LanguageId.SCS_THXC, 130},
		{LanguageId.SCS_TR, 30},
		{LanguageId.SCS_UK, 55},
		{LanguageId.SCS_UZ, 31},
		{LanguageId.SCS_VI, 34},
		{LanguageId.SCS_VIXA, 34},
		{LanguageId.SCS_VIXB, 34},
		{LanguageId.SCS_VIXC, 34},
		{LanguageId.SCS_ZH, 60},
		{LanguageId.SCS_ZHHK, 60},
		{LanguageId.SCS_ZHSG, 60},
		{LanguageId.SCS_ZHTW, 60},
		{LanguageId.SCS_ZHXA, 60},
		{LanguageId.SCS_ZHXB, 60},
		{LanguageId.SCS_ZHXC, 60},
	};
	
	/**
	 * Only ids listed here become supportedLanguages. An id can have a code in languageTable
	 * without being listed here (FRENCH_CANADA is one), and getLanguageCode still resolves it.
	 */
	public static final LanguageId[] languages = {
		LanguageId.AUTO,
		
		LanguageId.ENGLISH,
		LanguageId.FRENCH, 
		LanguageId.GERMAN,
		LanguageId.ITALIAN,
		LanguageId.SPANISH,
		LanguageId.SPANISH_MX,
		LanguageId.SPANISH_US, 
		LanguageId.KOREAN,
		LanguageId.CHINESE_CLASSIC,
		LanguageId.CHINESE_SIMPLIFIED,
		LanguageId.CHINESE_TRADITIONAL,
		LanguageId.JAPANESE, 
		LanguageId.PORTUGUESE,
		LanguageId.PORTUGUESE_BR,
		LanguageId.TURKISH,
		LanguageId.CATALAN,
		LanguageId.CROATIAN,
		LanguageId.CZECH, 
		LanguageId.DANISH,
		LanguageId.NORWEGIAN,
		LanguageId.DUTCH,
		LanguageId.ESTONIAN, 
		LanguageId.FINNISH,
		LanguageId.HUNGARIAN,
		LanguageId.INDONESIAN,
		LanguageId.LATVIAN,
		LanguageId.LITHUANIAN, 
		LanguageId.POLISH,
		LanguageId.ROMANIAN,
		LanguageId.SLOVAK,
		LanguageId.SLOVENIAN,
		LanguageId.SWEDISH, 
		LanguageId.AZEERBAIJANI,
		LanguageId.BASQUE,
		LanguageId.GALICIAN,
		LanguageId.ICELANDIC,
		LanguageId.IRISH, 
		LanguageId.MALAY,
		LanguageId.RUSSIAN,
		LanguageId.BULGARIAN,
		LanguageId.UKRAINIAN,
		LanguageId.SERBIAN, 
		LanguageId.UZBEK,
		LanguageId.AFRIKAANS,
		LanguageId.ALBANIAN,
		LanguageId.MACEDONIAN,
		LanguageId.VIETNAMESE,
		LanguageId.HINDI,
		LanguageId.THAI,
		
		LanguageId.ARABIC,
		
		LanguageId.SCS_AF,
		LanguageId.SCS_AR,
		LanguageId.SCS_ARXA,
		LanguageId.SCS_ARXB,
		LanguageId.SCS_ARXC,
		LanguageId.SCS_BG,
		LanguageId.SCS_BN,
		LanguageId.SCS_CA,
		LanguageId.SCS_CS,
		LanguageId.SCS_DA,
		LanguageId.SCS_DE,
		LanguageId.SCS_DEXA,
		LanguageId.SCS_DEXB,
		LanguageId.SCS_DEXC,
		LanguageId.SCS_EN,
		LanguageId.SCS_EL,
		LanguageId.SCS_ES,
		LanguageId.SCS_ESMX,
		LanguageId.SCS_ESUS,
		LanguageId.SCS_ESXA,
		LanguageId.SCS_ESXB,
		LanguageId.SCS_ESXC,
		LanguageId.SCS_ET,
		LanguageId.SCS_EU,
		LanguageId.SCS_FI,
		LanguageId.SCS_FR,
		LanguageId.SCS_FRCA,
		LanguageId.SCS_FRXA,
		LanguageId.SCS_FRXB,
		LanguageId.SCS_FRXC,
		LanguageId.SCS_GA,
		LanguageId.SCS_GL,
		LanguageId.SCS_GU,
		LanguageId.SCS_HE,
		LanguageId.SCS_HI,
		LanguageId.SCS_HIXA,
		LanguageId.SCS_HIXB,
		LanguageId.SCS_HIXC,
		LanguageId.SCS_HR,
		LanguageId.SCS_HU,
		LanguageId.SCS_HY,
		LanguageId.SCS_ID,
		LanguageId.SCS_IS,
		LanguageId.SCS_IT,
		LanguageId.SCS_ITXA,
		LanguageId.SCS_ITXB,
		LanguageId.SCS_ITXC,
		LanguageId.SCS_JA,
		LanguageId.SCS_JAXA,
		LanguageId.SCS_JAXB,
		LanguageId.SCS_JAXC,
		LanguageId.SCS_KM,
		LanguageId.SCS_KN,
		LanguageId.SCS_KO,
		LanguageId.SCS_KOXA,
		LanguageId.SCS_KOXB,
		LanguageId.SCS_KOXC,
		LanguageId.SCS_LA,
		LanguageId.SCS_LO,
		LanguageId.SCS_LT,
		LanguageId.SCS_LV,
		LanguageId.SCS_MK,
		LanguageId.SCS_ML,
		LanguageId.SCS_MR,
		LanguageId.SCS_MS,
		LanguageId.SCS_NL,
		LanguageId.SCS_NLXA,
		LanguageId.SCS_NO,
		LanguageId.SCS_NOXA,
		LanguageId.SCS_PA,
		LanguageId.SCS_PL,
		LanguageId.SCS_PT,
		LanguageId.SCS_PTBR,
		LanguageId.SCS_RO,
		LanguageId.SCS_RU,
		LanguageId.SCS_SK,
		LanguageId.SCS_SL,
		LanguageId.SCS_SQ,
		LanguageId.SCS_SR,
		LanguageId.SCS_SV,
		LanguageId.SCS_TA,
		LanguageId.SCS_TE,
		LanguageId.SCS_TH,
		LanguageId.SCS_THXA,
		LanguageId.SCS_THXB,
		LanguageId.SCS_THXC,
		LanguageId.SCS_TR,
		LanguageId.SCS_UK,
		LanguageId.SCS_UZ,
		LanguageId.SCS_VI,
		LanguageId.SCS_VIXA,
		LanguageId.SCS_VIXB,
		LanguageId.SCS_VIXC,
		LanguageId.SCS_ZH,
		LanguageId.SCS_ZHHK,
		LanguageId.SCS_ZHSG,
		LanguageId.SCS_ZHTW,
		LanguageId.SCS_ZHXA,
		LanguageId.SCS_ZHXB,
		LanguageId.SCS_ZHXC,
		};
	
	/**
	 * Raw HashMap keyed by LanguageId with Integer values, so reads come back as Object and
	 * callers must cast, as getLanguageCode does. It is written only by the static block that
	 * follows.
	 */
	public static final HashMap codeByLanguage = new HashMap();
	
	static {
		// This runs after languageTable is initialised because it comes later in the class.
		// Placing it above the table would make reading languageTable here an illegal forward
		// reference.
		int length = languageTable.length;
		for(int i=0; i<length; i++) {
			// Column 1 is already a boxed Integer from the array initialiser, so it is stored as
			// is. For example, the SPANISH_US row puts key SPANISH_US with value 26.
			codeByLanguage.put(languageTable[i][0], languageTable[i][1]);
		}
	}
	
    /**
     * Built from the full languages array, so ARABIC is present until the next static block runs.
     * Code that reads this during class initialisation, before that block, would still see ARABIC.
     */
    public static final IdList supportedLanguages = new IdList(Arrays.asList(languages)); 
	
	static {
		// Arabic is only offered when the feature flag enables it
		if (!BuildConfig.arabicSupported) {
			// The flag is read once, at class load, so changing it later has no effect on this
			// list. Only the list changes: the ARABIC entry in codeByLanguage stays, so
			// getLanguageCode(ARABIC) still returns 80 either way.
			supportedLanguages.remove(LanguageId.ARABIC);
		}
	}
	
	 /**
	  * Looks the id up in codeByLanguage and returns the unboxed code, e.g. SPANISH_MX gives 26
	  * and AUTO gives 1001. A null argument makes get return null, and the message below then
	  * calls language.name() on null, which throws NullPointerException before checkNotNull runs.
	  */
	 public static int getLanguageCode(LanguageId language){
		        Integer languageCode = (Integer) codeByLanguage.get(language);
		    
		    		// The message string is built on every call, even when the code is found,
		    		// because Java evaluates the argument before the call.
		    		Assertions.checkNotNull(languageCode, "Language code is not exist. language name = "+language.name());
		        // Auto-unboxing turns the Integer into an int. If languageCode is null, this
		        // unboxing throws NullPointerException.
		        return languageCode;
		        
		    }		

}
