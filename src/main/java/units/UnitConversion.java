/*
 * One entry of a unit's conversion list: a country and the unit to show there.
 */
package units;

import app.locale.CountryId;
import app.locale.UnitId;

/**
 * In country, a quantity of the owning unit is shown in targetUnit.
 */
public final class UnitConversion {
    public CountryId country;
    public UnitId targetUnit;
}
