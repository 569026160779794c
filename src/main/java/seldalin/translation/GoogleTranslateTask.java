package seldalin.translation;

import apikey.ApiKeyConfig;

import android.os.AsyncTask;
import android.os.StrictMode;

import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import com.samsung.android.service.airviewdictionary.Jni;
import com.samsung.android.service.airviewdictionary.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import app.toast.ToastHelper;
import app.viewing.ClientConfig;
import transport.TranslateTransport;
import apiparams.RequestParams;
import apirequest.GoogleClientBuilder;
import apirequest.RequestParamsBuilder;
import logging.Logger2;
import apiclient.GoogleClient;
import jsonparser.JsonParserFactory;
import jsonsupport.JsonDefaults;
import seldalin.LogEncryptUtils;
import store.PreferenceStoreHolder;
import checks.Assertions;

/**
 * Same flow as the Baidu task. Only a null result counts as failure, so an empty translation is
 * still delivered as success.
 */
public final class GoogleTranslateTask extends AsyncTask {
	public final SeldaLinDictionaryService context;
	public Exception error = null;
	public final PreferenceStoreHolder callback;
	public final GoogleClient client;
	public final TranslationRequest request;
	public String translatedText;

	/**
	 * The client takes its key from Jni.b and reads only the "data" and "error" response keys.
	 */
	public GoogleTranslateTask(SeldaLinDictionaryService service, TranslationRequest request, PreferenceStoreHolder cb) {
		this.context = service;
		this.request = request;
		this.callback = cb;
		String ctxKey = Jni.b(this.context);
		ApiKeyConfig key = new ApiKeyConfig(ctxKey, 1);
		TranslateTransport transport = new TranslateTransport();
		ClientConfig clientConfig = new ClientConfig(JsonDefaults.instance);
		clientConfig.responseKeys = Arrays.asList(new String[] { "data", "error" });
		JsonParserFactory factory = new JsonParserFactory(clientConfig);
		this.client = new GoogleClient(transport, factory);
		this.client.keyConfig = key;
	}


	/**
	 * Sends a GET with key, encoded text, source, target and model "nmt", and returns the first
	 * "translatedText". It returns null on an empty array or any failure. A read timeout is caught
	 * below, so it yields null here and does not reach the caller as SocketTimeoutException.
	 */
	public final String requestTranslation(String sourceLang, String targetLang, String text) throws SocketTimeoutException {
		long l = System.currentTimeMillis();
		String result = null;
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		String urlText = "https://translation.googleapis.com/language/translate/v2/?key=" + Jni.b(this.context) +
				"&q=" + URLEncoder.encode(text, StandardCharsets.UTF_8) +
				"&source=" + sourceLang +
				"&target=" + targetLang +
				"&model=" + "nmt";
		try {
			URLConnection urlConnection = new URL(urlText).openConnection();
			// Only reading is bounded to 5000 ms; connecting uses the connection default.
			urlConnection.setReadTimeout(5000);
			inputStream = urlConnection.getInputStream();
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
			StringBuilder stringBuilder = new StringBuilder();
			while (true) {
				String read = bufferedReader.readLine();
				if (read == null) {
					break;
				}
				// Lines are joined with no separator, which JSON parsing tolerates.
				stringBuilder.append(read);
			}
			JSONArray jSONArray = new JSONObject(stringBuilder.toString()).getJSONObject("data").getJSONArray("translations");
			// An empty "translations" array leaves result null.
			if (jSONArray.length() > 0) {
				result = jSONArray.getJSONObject(0).getString("translatedText");
			}
		} catch (Exception e) {
			Logger2.error("RequestToGoogleAsyncTask", "getCloudTranslateText : e = " + e, null);
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e2) {
				Logger2.logException("close exception : e = ", e2, "RequestToGoogleAsyncTask", null);
			}
			Logger2.info("RequestToGoogleAsyncTask", "getCloudTranslateText : elapsed = " + (System.currentTimeMillis() - l), null);
		}
		return result;
	}

	@Override
	public final Object doInBackground(Object[] objArr) {
		GoogleClient googleCl = this.client;
		TranslationRequest translationRequest = this.request;
		String str = translationRequest.text;
		try {
			// Relaxes StrictMode on this worker thread so the network calls below are not flagged.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
			ArrayList arrayList = new ArrayList(1);
			arrayList.add(str);
			Logger2.info("RequestToGoogleAsyncTask", "request To GoogleAPI", null);
			LogEncryptUtils.encryptLog("doInBackground", str);
			String toCode = GoogleLanguageCodes.toCode(translationRequest.targetLanguage);
			String fCode = GoogleLanguageCodes.toCode(translationRequest.sourceLanguage);
			GoogleClientBuilder googleClBuilder = new GoogleClientBuilder(googleCl);
			RequestParams googleClRequestBuilder = new RequestParamsBuilder(googleClBuilder);
			// A null target code ends in the generic catch, giving FALSE and the generic error
			// toast.
			if (toCode == null) { throw new NullPointerException("Required parameter target must be specified."); }
			ApiKeyConfig apiKey = googleClBuilder.keyConfig;
			if (apiKey != null) {
				String str4 = apiKey.key;
				if (str4 != null) {
					googleClRequestBuilder.setParam(str4, "key");
				}
			}
			String cloudTranslateText = requestTranslation(fCode, toCode, str);
			// An empty string passes this check and is delivered as a translation.
			if (cloudTranslateText != null) {
				this.translatedText = cloudTranslateText;
				return Boolean.TRUE;
			}
			Logger2.error("RequestToGoogleAsyncTask", "google CloudTranslateText == null", null);
			return Boolean.FALSE;
		} catch (SocketTimeoutException e) {
			Logger2.info("RequestToGoogleAsyncTask", "SocketTimeoutException Exception ", null);
			this.error = e;
			return Boolean.FALSE;
		} catch (Exception e) {
			Logger2.info("RequestToGoogleAsyncTask", "RequestToGoogleAsyncTask Exception ", null);
			this.error = e;
			return Boolean.FALSE;
		}
	}

	@Override
	public final void onPostExecute(Object obj) {

		Boolean bool = (Boolean) obj;
		Logger2.info("RequestToGoogleAsyncTask", "translated by GoogleAPI success => " + bool, null);
		// This logs this task's result, unlike the Baidu task, which logs the request's previous
		// value.
		LogEncryptUtils.encryptLog("onPostExecute", this.translatedText);
		PreferenceStoreHolder bigdaDummyCallback = this.callback;
		if (bigdaDummyCallback != null) {
			TranslationRequest tr = this.request;
			if (bool) {
				Assertions.check(this.translatedText);
				tr.translatedText = this.translatedText;
				bigdaDummyCallback.onTranslated(tr);
			} else {
				if (this.error != null && (this.error instanceof SocketTimeoutException)) {
					ToastHelper.show(this.context, R.string.common_translation_service_show_timeout);
				} else {
					ToastHelper.show(this.context, R.string.common_translation_service_show_error);
				}
				// Failure goes to the request's own callback, not this.callback.
				tr.callback.onTranslationFailed(tr);
			}
		}
		super.onPostExecute(bool);
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
	}
}
