/*
 * Formats date and time fields so that single digits get a leading zero, as in hours and minutes.
 */
package util;

/**
 * Date field formatting for the time extractors.
 */
public final class DateFormatUtil {
    private DateFormatUtil() {
    }

    /**
     * 7 gives "07"; values of two or more digits are kept as they are.
     */
    public static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
