/*
 * String.format(LOCATION_FORMAT, labels) yields e.g. "(?i:Venue:|Venue :)[^\n]+", which matches a
 * label in any case plus at least one more character before the line break. The labels go into the
 * regex raw.
 */
package selnoza;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Patterns of the first analysis stage. LOCATION_FORMAT takes the alternation of place labels
 * ("Venue:|Venue :") and matches a label with the rest of its line.
 */
public final class PatternConstants {
    public static final Pattern EMAIL = Patterns.EMAIL_ADDRESS;
    public static final String LOCATION_FORMAT = "(?i:%s)[^\\n]+";

    private PatternConstants() {
    }
}
