/*
 * A unit of kind 7 with a fixed ratio of 1 that also carries its code, and prints as its id
 * followed by the code in parentheses.
 */
package units;

import app.locale.UnitId;

/**
 * A currency unit and its ISO code, which the exchange rates are keyed by.
 */
public final class CurrencyInfo extends UnitEntry {
    public final String code;

    public CurrencyInfo(UnitId id, String code) {
        super(id, 7, 1.0d);
        this.code = code;
    }

    @Override
    public String toString() {
        return this.id + "(" + this.code + ")";
    }
}
