/*
 * Translation error categories paired with integer codes. NONE carries 200 rather than 0, and
 * UNKNOWN carries -1.
 */
package app.translation.model;

public enum TranslationErrorCode {
    UNKNOWN(-1),
    NOT_AVAILABLE_DIRECTION_ERROR(100),
    NONE(200),
    INTERRUPTED(300),
    COMPUTATION_ERROR(400),
    RESOURCE_ACCESS_ERROR(500),
    ILLEGAL_RESOURCE_ERROR(501),
    UNAUTHORIZED_RESOURCE_ERROR(502);

    public final int code;

    TranslationErrorCode(int code) {
        this.code = code;
    }
}
