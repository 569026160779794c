/*
 * Keeps one process-wide helper that picks a rate source by the default locale's country and
 * caches conversion ratios per currency pair in memory. init and getInstance are synchronized on
 * the class, so only the first caller builds the helper and starts its source's loading. The ratio
 * cache methods are synchronized on the instance. getTomorrowTimeMillis gives the next local
 * midnight for expiry stamps.
 */
package app.exchange;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.exchange2.ExchangeVendor;
import app.locale.UnitId;

import rate.RateSource;

import rates.RateHolder;

/**
 * The currency conversion's exchange rates: the vendor in use (source: Hexun for a device in
 * China, OANDA elsewhere) and the rates already found this session (delegate).
 */
public final class ExchangeHelper {
    /**
     * Set once under the class lock in init and never reset here.
     */
    public static ExchangeHelper instance = null;
    public RateSource source;
    public ExchangeHelper delegate;
    /**
     * In-memory cache only: it starts empty for each helper and nothing here persists it.
     */
    public final HashMap<String, Float> savedRatios = new HashMap<>();

    public ExchangeHelper(Context context) {
        // The country is read once at construction, so a later locale change does not swap the
        // source.
        if ("CN".equals(Locale.getDefault().getCountry())) {
            ExchangeVendor vendor = new ExchangeVendor();
            vendor.context = context;
            this.source = vendor;
        } else {
            this.source = new RateHolder(context);
        }
        // delegate starts out pointing at this same object.
        this.delegate = this;
    }

    /**
     * Creates the shared helper once and lets its vendor load or download the rates.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared instance does not hold on to an
            // activity.
            instance = new ExchangeHelper(context.getApplicationContext());
            instance.source.init();
        }
    }

    public static synchronized ExchangeHelper getInstance(Context context) {
        init(context);
        return instance;
    }

    /**
     * The start of tomorrow, when the downloaded rates expire.
     */
    public static Long getTomorrowTimeMillis() {
        // Example: at 15:30 on any day this gives 00:00:00.000 of the next day in the default time
        // zone; adding to DATE rolls over month and year ends.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The rate found earlier for the pair, or 0.
     */
    public synchronized float getSavedRatio(UnitId from, UnitId to) {
        // Keys join the two ids' string forms with '^' in order, so A to B and B to A are stored
        // apart; a pair never saved and a saved ratio of 0 both give 0.
        Float ratio = this.savedRatios.get(from + "^" + to);
        return ratio != null ? ratio : 0.0f;
    }

    public synchronized void saveExchangeRatio(UnitId from, UnitId to, float ratio) {
        // Saving a pair again replaces its earlier ratio.
        this.savedRatios.put(from + "^" + to, ratio);
    }
}
