/*
 * init uses the saved file while the expiry time in preference "exchange_time" still lies ahead,
 * and otherwise starts a RateFetchTask in mode 1. getRate starts the same download whenever rates
 * are missing, empty or expired. It still answers from whatever map it already has, giving 0 when
 * the pair is absent. A non-null fetchTask marks a download as started.
 */
package rates;

import android.content.Context;

import java.io.File;
import java.util.Map;

import app.exchange2.RateFetchTask;
import app.locale.UnitId;

import logging.Logger2;

import prefs.PreferenceEditor;

import rate.RateSource;

/**
 * The OANDA exchange vendor (RateFetchTask mode 1): rates from the daily CSV, kept in the file
 * default_oanda_exchange_data until the stored expiry time passes.
 */
public final class RateHolder extends RateSource {
    public final Context context;
    public RateFetchTask fetchTask;
    public Map rates;

    public RateHolder(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        try {
            if (new File(this.context.getFilesDir(), "default_oanda_exchange_data").exists() && !isRateExpired()) {
                this.rates = new RateFetchTask(this.context, 1).loadLocalData();
            } else {
                update();
            }
        } catch (Exception e) {
            Logger2.logException("init : e=", e, "OandaExchangeVendor", null);
        }
    }

    /**
     * A missing or unreadable expiry time counts as expired.
     */
    public boolean isRateExpired() {
        try {
            String time = PreferenceEditor.PreferenceStoreProvider.getInstance(this.context).getString("exchange_time", null);
            // The stored value is read as epoch milliseconds in decimal. A null value makes
            // parseLong throw, and the catch then reports the rates as expired.
            return System.currentTimeMillis() > Long.parseLong(time);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Starts a download unless one is running.
     */
    public void update() {
        // Keeping the task in fetchTask means repeated getRate calls start at most one download.
        if (this.fetchTask == null) {
            this.fetchTask = new RateFetchTask(this.context, 1);
            this.fetchTask.vendor = this;
            this.fetchTask.execute();
        }
    }

    @Override
    public float getRate(UnitId from, UnitId to) {
        if (this.rates == null || this.rates.isEmpty() || isRateExpired()) {
            update();
        }
        // The key joins the two units' string forms with '^', the same form the map's keys are
        // read under. A missing entry or a missing map gives 0.
        RateEntry rateEntry = this.rates != null ? (RateEntry) this.rates.get(from + "^" + to) : null;
        return rateEntry != null ? rateEntry.rate : 0.0f;
    }
}
