/*
 * Describes one unit: a fixed kind and ratio, the terms it can be written with, and per-country
 * conversions searched in list order.
 */
package units;

import android.content.Context;

import java.util.ArrayList;

import app.locale.CountryId;
import app.locale.UnitId;

/**
 * A unit of the converter: its kind (type, the UnitType ordinal + 1, 7 for currency), its size in
 * the kind's base unit (ratio), the ways it is written (terms, the standard one also as names) and
 * the unit it converts to in each country (conversions).
 */
public class UnitEntry {
    public final UnitId id;
    public final int type;
    public final double ratio;
    public final ArrayList terms = new ArrayList();
    public final ArrayList conversions = new ArrayList();
    public UnitTerm names;

    public UnitEntry(UnitId id, int type, double ratio) {
        this.id = id;
        this.type = type;
        this.ratio = ratio;
    }

    public void addTerm(UnitTerm term, boolean standard) {
        this.terms.add(term);
        // The first term becomes names until a standard one arrives; each later standard term
        // replaces the earlier one, so the last standard term wins.
        if (standard || this.names == null) {
            this.names = term;
        }
    }

    /**
     * The unit this one is shown in for the country, or null when it has no conversion there.
     */
    public UnitId findConversion(Context context, CountryId country) {
        // The first entry for the country wins; a unit with no entries returns null for every
        // country.
        for (Object conversion : this.conversions) {
            if (((UnitConversion) conversion).country == country) {
                return ((UnitConversion) conversion).targetUnit;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // valueOf prints "null" for a null id instead of throwing.
        return String.valueOf(this.id);
    }
}
