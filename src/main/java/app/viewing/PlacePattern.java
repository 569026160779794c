/*
 * Only kind is fixed at construction; pattern starts null and values starts empty, both filled in
 * later by other code.
 */
package app.viewing;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * A place pattern of the text-info service and the label words cut from what it matches.
 */
public final class PlacePattern {
    public final int kind;
    public Pattern pattern;
    public ArrayList values = new ArrayList();

    public PlacePattern(int kind) {
        this.kind = kind;
    }
}
