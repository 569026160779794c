/*
 * Records one quantity as parsed: the matched text, its numeric value and unit, and the two
 * ranges, which are set after construction and stay null until then.
 */
package units;

import text.TextRange;

/**
 * A number with a unit found in text: the value, the unit, and where the number and the unit
 * term are written.
 */
public final class Quantity {
    public final String text;
    public final double value;
    public final UnitEntry unit;
    public TextRange numberRange;
    public TextRange unitRange;

    public Quantity(String text, double value, UnitEntry unit) {
        this.text = text;
        this.value = value;
        this.unit = unit;
    }
}
