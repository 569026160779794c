/*
 * Describes how a unit appears in text and provides two helpers: a case-insensitive suffix test
 * after a number, and a resource lookup in a chosen language.
 */
package units;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import app.locale.LanguageId;

import translation.LanguageCodeMapper;

/**
 * One way a unit is written: a string resource (stringId, matched after the number) or, when
 * stringId is -1, a literal written before (prefix, "$") or after (suffix, "km") the number.
 */
public final class UnitTerm {
    public int stringId;
    public String prefix;
    public String suffix;

    /**
     * Where suffix starts in the text after a number, spaces and case aside: "km" in " KM away"
     * gives 1. -1 when it does not follow the number or either is null.
     */
    public static int findSuffix(String suffix, String after) {
        if (TextUtils.isEmpty(suffix) || after == null) {
            return -1;
        }
        int index = 0;
        // Only plain spaces are skipped; a tab or a no-break space before the suffix makes the
        // match fail.
        while (index < after.length() && after.charAt(index) == ' ') {
            index++;
        }
        // regionMatches fails when after is too short, so "k" after the number does not match
        // "km".
        return after.regionMatches(true, index, suffix, 0, suffix.length()) ? index : -1;
    }

    /**
     * The string resource in the language (the app's language when it has no code).
     */
    public static String getLocalizedString(Context context, int stringId, LanguageId languageId) {
        String code = languageId != null ? LanguageCodeMapper.getLanguageCode(languageId) : null;
        // A language with no mapped code falls back to the context's own locale.
        if (TextUtils.isEmpty(code)) {
            return context.getString(stringId);
        }
        // The configuration is copied, so the context's own resources keep their locale and only
        // the derived context uses the new one.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(code));
        return context.createConfigurationContext(configuration).getString(stringId);
    }
}
