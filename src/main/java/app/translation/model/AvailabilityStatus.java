/*
 * Availability levels for a language direction, each paired with an integer code; UNKNOWN is -1.
 */
package app.translation.model;

public enum AvailabilityStatus {
    UNKNOWN(-1),
    AVAILABLE(0),
    AVAILABLE_BY_PIVOT(1),
    DOWNLOADABLE(2),
    UNAUTHORIZED_RESOURCE(3);

    public final int code;

    AvailabilityStatus(int code) {
        this.code = code;
    }
}
