/*
 * Base of the exchange-rate vendors. Subclasses such as RateHolder decide how rates are stored and
 * refreshed, and this type fixes only the two calls.
 */
package rate;

import app.locale.UnitId;

/**
 * An exchange-rate vendor: init loads its saved rates or starts a download, getRate gives the
 * rate from one currency unit to another (0 while none is known).
 */
public abstract class RateSource {
    public abstract void init();

    public abstract float getRate(UnitId from, UnitId to);
}
