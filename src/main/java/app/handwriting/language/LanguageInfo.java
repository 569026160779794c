/*
 * Pairs a language code with its status, which stays mutable. toString joins them with a colon, so
 * code "xx" with status 2 gives "xx:2".
 */
package app.handwriting.language;

/**
 * One language of the handwriting SDK. status: 0 installed, 1 downloadable, 2 downloading,
 * 4 installed with an update available.
 */
public final class LanguageInfo {
    public final String code;
    public int status;

    public LanguageInfo(String code, int status) {
        this.code = code;
        this.status = status;
    }

    @Override
    public String toString() {
        return code + ":" + status;
    }
}
