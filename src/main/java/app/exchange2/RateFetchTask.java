/*
 * Turns exchange-rate data into a map from "sourceId^targetId" keys to RateEntry values, in a
 * format picked by mode: 0 reads a JSON array, and any other value reads CSV lines. loadLocalData
 * parses a previously saved file on the calling thread, while execute downloads fresh data and
 * parses it in doInBackground. onPostExecute then hands a non-empty map to vendor, stores the next
 * expiry under "exchange_time" and clears the vendor's fetchTask so a later call may start a new
 * fetch. vendor has to be set before execute, because a null vendor means the result is dropped.
 */
package app.exchange2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.samsung.android.service.airviewdictionary.Jni;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import logging.Logger2;

import app.locale.UnitId;

import seldalin.SeldaLinUtils;

import rate.RateSource;

import app.unitconverter.UnitManager;

import app.exchange.ExchangeHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import prefs.PreferenceEditor;

import rates.RateEntry;

import rates.RateHolder;

public final class RateFetchTask extends AsyncTask<Void, Void, Map> {

  /**
   * Receiver of the result; it is cast to ExchangeVendor in mode 0 and to RateHolder otherwise, so
   * its type must match the mode.
   */
  public RateSource vendor;

  /**
   * 0 selects the JSON format and its saved file; every other value selects the CSV format and its
   * file.
   */
  public final int mode;

  public final Context context;

  public RateFetchTask(Context context, int mode) {
    this.mode = mode;
    this.context = context;
  }

  // JSON Data Document
  // [{"from":"USD","to":"CNY","rate":7.12}, ...]
  public HashMap parseHexunData(String data) {
    // Later entries with the same pair overwrite earlier ones.
    HashMap map = new HashMap();
    // Data that is not such an array gives an empty map; an entry with an unknown code or a rate
    // that is not positive is skipped.
    try {
      UnitManager unitInstance = UnitManager.getUnitInstance(context);
      // The try wraps the whole loop, so an entry missing a field or holding a wrong type ends
      // parsing there: entries already read are kept and the rest are lost. For
      // {"from":"USD","to":"CNY","rate":7.12} both codes are resolved to UnitIds, and the map gets
      // their ids joined by "^" mapped to 7.12.
      for (JsonElement element : JsonParser.parseString(data).getAsJsonArray()) {
        JsonObject entry = element.getAsJsonObject();
        float rate = entry.get("rate").getAsFloat();
        UnitId sourceid = unitInstance.findUnitIdByCode(entry.get("from").getAsString());
        UnitId targetid = unitInstance.findUnitIdByCode(entry.get("to").getAsString());
        if (rate > 0.0f && sourceid != null && targetid != null) {
          RateEntry rateEntry = new RateEntry();
          rateEntry.rate = rate;
          map.put(sourceid + "^" + targetid, rateEntry);
        }
      }
    } catch (Exception e) {
      Logger2.logError("HexunExchangeDriverTask", e.getMessage(), null);
    }
    return map;
  }

  // CSV Data Document
  // USD,CNY,0.0001,0.0002,0.0003,0.0004
  public HashMap parseCsv(String data) {
    HashMap res = new HashMap();
    InputStream inputStream = new ByteArrayInputStream(data.getBytes(Charset.defaultCharset()));
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));

    try {
      String line;
      while ((line = reader.readLine()) != null) {
        // Only the first three fields are used; for USD,CNY,0.0001,0.0002,0.0003,0.0004 the rate
        // is 0.0001 and the remaining columns are ignored.
        String[] array = line.split(",");
        // 최소 3개 이상의 데이터가 있는지 확인 (USD,CNY,0.0001)
        if (array.length < 3) {
          continue; // 유효하지 않은 라인 건너뜀
        }

        // A bad number on one row skips only that row, since this catch sits inside the loop,
        // unlike the JSON parser. A repeated pair keeps the last row's rate.
        try {
          // 환율 값 추출
          float rate = Float.valueOf(array[2]);

          // 환율 값이 유효한지 검증
          if (rate > 0.0f) {
            // Unit(요청, 타깃)
            UnitManager unitInstance = UnitManager.getUnitInstance(context);
            UnitId sourceid = unitInstance.findUnitIdByCode(array[0]);
            UnitId targetid = unitInstance.findUnitIdByCode(array[1]);

            if (sourceid != null && targetid != null) {
              String key = sourceid.toString() + "^" + targetid.toString(); // 형식: "123^456"
              RateEntry rateEntry = new RateEntry();
              rateEntry.rate = rate;
              res.put(key, rateEntry);
            }
          }
        } catch (Exception ignore) {
        }
      }
    } catch (IOException e) {
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {
      }
    }

    // 결과 맵 반환
    return res;
  }

  // Initialize(호출)
  public final HashMap loadLocalData() {
    switch (mode) {
      case 0: { // Hexun
        // region[hexun]
        // file로 부터 data 확보.
        StringBuilder builder = new StringBuilder();
        // A missing file raises FileNotFoundException, which is an IOException, so the builder
        // stays empty and the parse below yields an empty map.
        try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(this.context.openFileInput("default_hexun_exchange_data"), Charset.defaultCharset()))) {
          String line;
          while ((line = reader.readLine()) != null) {
            // Lines are joined without a separator, which JSON tolerates; the CSV branch below
            // keeps '\n' because parseCsv splits rows on line breaks.
            builder.append(line);
          }
        } catch (IOException e) {
          Logger2.logError("HexunExchangeDriverTask", e.getMessage(), null);
        }
        String localDatas = builder.toString();
        Logger2.logInfo("HexunExchangeDriverTask", "createMapFromLocalFile", null);
        // localData -> parse
        return parseHexunData(localDatas);
        // endregion
      }
      default: { // Oanda
        // region[oanda]
        Logger2.logInfo("OandaExchangeDriverTask", "readDataFromLocalFile", null);
        // app context에서 data 확보
        String csvData;
        try {
          InputStreamReader inputStreamReader = new InputStreamReader(
              this.context.openFileInput("default_oanda_exchange_data"), Charset.defaultCharset());
          BufferedReader reader = new BufferedReader(inputStreamReader);
          StringBuilder builder = new StringBuilder();
          try {
            String line;
            while ((line = reader.readLine()) != null) {
              builder.append(line);
              builder.append('\n');
            }
          } catch (IOException e) {
            Logger2.logError("OandaExchangeDriverTask", e.getMessage(), null);
          } finally {
            try {
              inputStreamReader.close();
              reader.close();
            } catch (IOException e) {
              Logger2.logError("OandaExchangeDriverTask", e.getMessage(), null);
            }
          }
          csvData = builder.toString();
        } catch (FileNotFoundException e) {
          Logger2.logError("OandaExchangeDriverTask", e.getMessage(), null);
          // With no file, parsing the empty string gives an empty map.
          csvData = "";
        }
        // csvData-> parse->result 반환
        return parseCsv(csvData);
        // endregion
      }
    }
  }

  public String buildOandaUrl() {
    // The date is formatted in UTC as yyyyMMdd, so the file name and the token change at UTC
    // midnight rather than at local midnight.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    String date = simpleDateFormat.format(new Date());
    // The token is derived from the date together with the string Jni.describeObject returns for
    // the context, so it differs from day to day.
    String hashInput = date + Jni.describeObject(context);

    String token = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.update(hashInput.getBytes(StandardCharsets.UTF_8));
      byte[] hashBytes = digest.digest();

      StringBuilder hexString = new StringBuilder();
      for (byte b : hashBytes) {
        // Adding 0x100 forces three hex digits, and substring(1) drops the leading one while
        // keeping a leading zero: byte 0x0A gives 10 + 256 = 266, then "10a", then "0a". The 32
        // digest bytes thus become 64 lowercase hex characters.
        hexString.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
      }
      token = hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      Logger2.logError("Utils", e.getMessage(), null);
    }
    // The "oanda_exchange_url" setting, when set, takes the place of the service's base URL.
    return PreferenceEditor.PreferenceStoreProvider.getInstance(context).getString("oanda_exchange_url", "https://www.oanda.com/samsung/")
        + date + "_" + token + ".csv";
  }

  @Override
  public final Map doInBackground(Void[] params) {
    switch (mode) {
      case 0: { // Hexun
        // region[hexun]
        String data = null;
        Logger2.logInfo("HexunExchangeDriverTask", "buildExchangeRateMap", null);

        if (SeldaLinUtils.isNetworkOnline(this.context)) {
          try {
            Logger2.logDebug("HexunExchangeDriverTask", "NetworkOnline try update map");
            // 1) download the data, 2) save it.
            // The "hexun_exchange_url" setting, when set, takes the place of the service's URL.
            String url = PreferenceEditor.PreferenceStoreProvider.getInstance(this.context).getString("hexun_exchange_url", null);
            // With no setting, a built-in Base64-encoded address is decoded as UTF-8 and used. The
            // file name passed here is the one loadLocalData and ExchangeVendor.hasSavedFile look
            // for.
            data = RateDownloader.downloadFile(this.context, url != null ? url :
                new String(Base64.decode("aHR0cDovL2RhdGEuZm9yZXguaGV4dW4uY29tL2RhdGEvbWkvYnJlZWRleGNoLmh0bWw=",
                    Base64.NO_WRAP), StandardCharsets.UTF_8),
                "default_hexun_exchange_data");
          } catch (Exception e) {
            Logger2.logError("HexunExchangeDriverTask", e.getMessage(), null);
          }
        }

        if (data != null) {
          HashMap parseMap = parseHexunData(data);
          // An empty parse counts as failure, so a download with no usable rows never replaces a
          // working map.
          if (!parseMap.isEmpty()) {
            Logger2.logDebug("HexunExchangeDriverTask", "result map size : " + parseMap.size());
            return parseMap;
          }
        }
        // No rates (offline, failed download or nothing parsed): onPostExecute keeps the old ones.
        return null;
        // endregion
      }
      default: { // OANDA
        // region[oanda]
        String data = null;
        Logger2.logInfo("OandaExchangeDriverTask", "buildExchangeRateMap", null);

        if (!SeldaLinUtils.isNetworkOnline(this.context)) {
          Logger2.logError("OandaExchangeDriverTask", "Utils.isNetworkOnline(mContext) == false", null);
        } else {
          try {
            Logger2.logDebug("OandaExchangeDriverTask", "NetworkOnline try update map");
            // "default_oanda_exchange_data" is also the file loadLocalData reads in this mode.
            data = RateDownloader.downloadFile(this.context, buildOandaUrl(), "default_oanda_exchange_data");
          } catch (Exception e) {
            Logger2.logError("OandaExchangeDriverTask", "buildExchangeRateMap Exception : " + e.getClass().getSimpleName(), null);
          }
        }

        if (data != null) {
          HashMap parseMap = parseCsv(data);
          if (!parseMap.isEmpty()) {
            Logger2.logDebug("OandaExchangeDriverTask", "result map size : " + parseMap.size());
            return parseMap;
          }
        }
        return null;
        // endregion
      }
    }
  }

  @Override
  public final void onPostExecute(Map map) {
    switch (mode) {
      case 0: {
        ExchangeVendor hexunVendor = (ExchangeVendor) this.vendor;
        if (hexunVendor != null) {
          // A null map leaves rates and the stored expiry as they were, so an expired vendor stays
          // expired and the next getRate may start another fetch.
          if (map != null) {
            // doInBackground returns null when no rates came, so the saved rates and expiry stay.
            hexunVendor.rates = map;
            // set
            Long timeMillis = ExchangeHelper.getTomorrowTimeMillis();
            PreferenceEditor preferenceEditor = PreferenceEditor.PreferenceStoreProvider.getInstance(hexunVendor.context);
            preferenceEditor.putString("exchange_time", timeMillis.toString());
          }
          // Cleared whether or not the fetch worked; this is what lets init and getRate start a
          // new task.
          hexunVendor.fetchTask = null;
          Logger2.logInfo("HexunExchangeVendor", "onFinished(), update complete. success=" + (map != null), null);
        }
        super.onPostExecute(map);
        break;
      }
      // Same steps as mode 0 but for a RateHolder, sharing the "exchange_time" key.
      default: { // OANDA
        super.onPostExecute(map);
        RateHolder oandaHolder = (RateHolder) this.vendor;
        if (oandaHolder != null) {
          if (map != null) {
            oandaHolder.rates = map;
            Long timeMillis = ExchangeHelper.getTomorrowTimeMillis();
            PreferenceEditor preferenceEditor = PreferenceEditor.PreferenceStoreProvider.getInstance(oandaHolder.context);
            preferenceEditor.putString("exchange_time", timeMillis.toString());
          }
          oandaHolder.fetchTask = null;
          Logger2.logInfo("OandaExchangeVendor", "onFinished(), update complete. success=" + (map != null), null);
        }
        break;
      }
    }
  }
}
