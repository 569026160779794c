/*
 * Declares a zero default version constant; loading the class builds the dotted string 1.20.0,
 * presizing its StringBuilder to 2 separators plus 1 + 2 + 1 digits, six characters.
 */
package app.version;

public abstract class VersionInfo {
    public static final int DEFAULT_VERSION = 0;

    static {
        Integer major = 1;
        Integer minor = 20;
        Integer micro = 0;
        String str1 = String.valueOf(major);
        String str2 = String.valueOf(minor);
        String str3 = String.valueOf(micro);
        // The version string is built but not kept.
        (new StringBuilder(2 + str1.length() + str2.length() + str3.length())).append(str1).append(".").append(str2).append(".").append(str3).toString().getClass();
    }
}
