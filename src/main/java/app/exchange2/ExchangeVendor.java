/*
 * Keeps a map of exchange rates keyed by a pair of currency ids and answers rate lookups from it.
 * The map is loaded from a saved file when that file exists and the stored expiry has not passed;
 * otherwise a background RateFetchTask in mode 0 is started. The task writes its result back into
 * rates and clears fetchTask from onPostExecute, so a non-null fetchTask means a fetch is still
 * running and no second one is started.
 */
package app.exchange2;

import logging.Logger2;

import android.content.Context;

import java.io.File;
import java.util.Map;


import app.locale.UnitId;

import units.CurrencyInfo;

import app.unitconverter.UnitManager;

import prefs.PreferenceEditor;

import rate.RateSource;

import rates.RateEntry;

public final class ExchangeVendor extends RateSource {

    public Context context;

    public RateFetchTask fetchTask;
    /**
     * Filled by init from the saved file or by RateFetchTask.onPostExecute; it stays null until
     * one of them runs.
     */
    public Map rates;

    @Override
    public final void init() {
        try {
            if (hasSavedFile() && !isRateExpired()) {
                // mode = 0 (hexun); mode = 1 (oanda).
                this.rates = new RateFetchTask(this.context, 0).loadLocalData();
            } else {
                // update rate if don't have
                if (fetchTask != null) return;

                this.fetchTask = new RateFetchTask(this.context, 0);  // Hexun
                this.fetchTask.vendor = this;
                this.fetchTask.execute();
            }
        } catch (Exception e) {
            Logger2.logException("init : e=", e, "HexunExchangeVendor", null);
        }
    }

    public final boolean isRateExpired() {
        String time = PreferenceEditor.PreferenceStoreProvider.getInstance(this.context).getString("exchange_time", null);

        // a missing or unreadable expire time counts as expired
        boolean expired = true;
        try {
            // A missing value makes Long.valueOf throw, which lands in the empty catch and leaves
            // expired true.
            long expireTime = Long.valueOf(time);
            if (System.currentTimeMillis() <= expireTime) {
                expired = false;
            }
        } catch (Exception exception) {
        }
        return expired;
    }


    public final boolean hasSavedFile() {
        String path = context.getFilesDir().getAbsolutePath() + "/default_hexun_exchange_data";

        Logger2.logInfo("HexunExchangeVendor", "isSavedFileExist path : " + path, null);
        return (new File(path)).exists();
    }

    @Override
    public final float getRate(UnitId from, UnitId to) {
        UnitManager unitManager = UnitManager.getUnitInstance(this.context);
        CurrencyInfo fromCurrency = (CurrencyInfo) unitManager.getUnitById(from);
        CurrencyInfo toCurrency = (CurrencyInfo) unitManager.getUnitById(to);

        String key = null;
        // If either lookup returns null the key stays null, which matches no entry, so the result
        // is 0.
        if (fromCurrency != null && toCurrency != null)
            key = fromCurrency.id + "^" + toCurrency.id;

        // Once the stored expiry passes, the existing map is not read at all: the call starts a
        // fetch if none is running and returns 0 until a new map arrives.
        if (rates == null || rates.isEmpty() || isRateExpired()) {
            // Need update
            // update rate if don't have
            if (fetchTask == null) {
                this.fetchTask = new RateFetchTask(this.context, 0);
                this.fetchTask.vendor = this;
                this.fetchTask.execute();
            }
        } else {
            RateEntry rateEntry = (RateEntry) this.rates.get(key);
            if (rateEntry != null) {
                return rateEntry.rate;
            }
        }

        // Without a stored rate for the pair the result is 0.
        return 0.0F;
    }
}
