/*
 * A mutable holder that RateHolder looks up under a "from^to" key.
 */
package rates;

/**
 * One downloaded exchange rate.
 */
public final class RateEntry {
    public float rate;
}
