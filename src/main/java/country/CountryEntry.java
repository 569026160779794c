/*
 * A plain mutable record of three strings, with no checks on their form.
 */
package country;

/**
 * A country of the currency list: its CountryId name, its ISO country code and its currency code.
 */
public final class CountryEntry {
    public String id;
    public String code;
    public String currency;
}
