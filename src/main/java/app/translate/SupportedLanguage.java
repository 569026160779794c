/*
 * A value object for one translator language. Its only mutable part is the downloaded flag, which
 * DownloadCallback sets. The display name is rebuilt from the code on each call.
 */
package app.translate;

import android.content.Context;

import java.util.Locale;

import app.locale.LanguageId;

/**
 * One language the on-device translator offers, from the server's supported-language list:
 * its on-device code (e.g. "ptbr"), the server's language code, the language pack and whether
 * its pack is downloaded.
 */
public final class SupportedLanguage {
    public final String code;
    public final String languageCode;
    public final String packageName;
    public final boolean showLocale;
    public final LanguageId languageId;
    /**
     * Starts false and changes only when a downloaded-language list is applied.
     */
    public boolean downloaded;

    public SupportedLanguage(String code, String languageCode, String packageName, boolean showLocale, LanguageId languageId) {
        this.code = code;
        this.languageCode = languageCode;
        this.packageName = packageName;
        this.showLocale = showLocale;
        this.languageId = languageId;
    }

    /**
     * The language's name in the device language, with its country when showLocale is set
     * ("ptbr" gives "Portuguese (Brazil)"); capitalized gives it an upper-case first letter.
     */
    public String getDisplayName(Context context, boolean capitalized) {
        // The first locale of the device configuration is the language the name is written in.
        Locale deviceLocale = context.getResources().getConfiguration().getLocales().get(0);
        // The first two letters form the language, and a four-letter code supplies its last two as
        // the country, so "ptbr" becomes language pt with country BR. A three-letter code keeps
        // only its first two letters, and a one-letter code is used whole.
        Locale locale = new Locale(code.substring(0, Math.min(2, code.length())), code.length() == 4 ? code.substring(2) : "");
        // With showLocale off only the language is named: "ptbr" gives "Portuguese".
        String name = showLocale ? locale.getDisplayName(deviceLocale) : locale.getDisplayLanguage(deviceLocale);
        if (capitalized && !name.isEmpty()) {
            // Upper-casing follows deviceLocale's rules, which can differ from the default ones
            // (as in Turkish).
            name = name.substring(0, 1).toUpperCase(deviceLocale) + name.substring(1);
        }
        return name;
    }

    @Override
    public String toString() {
        return "LanguageDictionary{code=" + code + ", languageCode=" + languageCode + ", packageName=" + packageName + ", showLocale=" + showLocale + ", languageId=" + languageId + ", downloaded=" + downloaded + "}";
    }
}
