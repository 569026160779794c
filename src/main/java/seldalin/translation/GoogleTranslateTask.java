/*
 * Translates a request's text with one GET to a cloud translation endpoint on a background thread.
 * doInBackground maps the request's languages to codes with LanguageCodeMapper and calls
 * requestTranslation, which builds the URL with key and query, fetches the reply and parses it.
 * doInBackground leaves the result in translatedText or the caught exception in error.
 * onPostExecute then reports success through callback, or shows a timeout or general error toast
 * and reports failure through the request's own callback.
 */
package seldalin.translation;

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

import org.json.JSONArray;
import org.json.JSONObject;

import app.toast.ToastHelper;
import logging.Logger2;
import seldalin.LogEncryptUtils;
import translation.LanguageCodeMapper;
import store.TranslationDoneCallback;
import checks.Assertions;
import prefs.PreferenceEditor;

public final class GoogleTranslateTask extends AsyncTask {
	public final SeldaLinDictionaryService context;
	public Exception error = null;
	public final TranslationDoneCallback callback;
	public final TranslationRequest request;
	public String translatedText;

	public GoogleTranslateTask(SeldaLinDictionaryService service, TranslationRequest request, TranslationDoneCallback cb) {
		this.context = service;
		this.request = request;
		this.callback = cb;
	}


	/**
	 * Sends a GET with key, encoded text, source, target and model "nmt", and returns the first
	 * "translatedText". It returns null on an empty array or any other failure; a read timeout
	 * reaches the caller as SocketTimeoutException.
	 */
	public final String requestTranslation(String sourceLang, String targetLang, String text) throws SocketTimeoutException {
		// Start time for the elapsed-time log written in the finally block.
		long l = System.currentTimeMillis();
		String result = null;
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		// The "google_translate_url" setting, when set, takes the place of the service's URL.
		String urlText = PreferenceEditor.PreferenceStoreProvider.getInstance(this.context).getString("google_translate_url", "https://translation.googleapis.com/language/translate/v2/") + "?key=" + Jni.describeContext(this.context) +
				"&q=" + URLEncoder.encode(text, StandardCharsets.UTF_8) +
				"&source=" + sourceLang +
				"&target=" + targetLang +
				"&model=" + "nmt";
		try {
			URLConnection urlConnection = new URL(urlText).openConnection();
			// Only reading is bounded to 5000 ms; connecting keeps the connection's default
			// timeout.
			urlConnection.setReadTimeout(5000);
			inputStream = urlConnection.getInputStream();
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
			StringBuilder stringBuilder = new StringBuilder();
			while (true) {
				String read = bufferedReader.readLine();
				if (read == null) {
					break;
				}
				// Lines are joined without separators, which does not change the JSON.
				stringBuilder.append(read);
			}
			// Expects {"data":{"translations":[{"translatedText":...}]}}. A missing key throws a
			// JSONException, which is logged, and null is returned.
			JSONArray jSONArray = new JSONObject(stringBuilder.toString()).getJSONObject("data").getJSONArray("translations");
			if (jSONArray.length() > 0) {
				result = jSONArray.getJSONObject(0).getString("translatedText");
			}
		} catch (SocketTimeoutException e) {
			throw e;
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
		TranslationRequest translationRequest = this.request;
		String str = translationRequest.text;
		try {
			// Lifts all StrictMode thread checks for the current worker thread, which lets the
			// network call run on it.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
			Logger2.info("RequestToGoogleAsyncTask", "request To GoogleAPI", null);
			LogEncryptUtils.encryptLog("doInBackground", str);
			String toCode = LanguageCodeMapper.getLanguageCode(translationRequest.targetLanguage);
			String fCode = LanguageCodeMapper.getLanguageCode(translationRequest.sourceLanguage);
			// A null target code fails here and lands in the generic catch, which gives the
			// general error toast. A null source code is passed on and appears as "source=null" in
			// the query.
			if (toCode == null) { throw new NullPointerException("Required parameter target must be specified."); }
			String cloudTranslateText = requestTranslation(fCode, toCode, str);
			if (cloudTranslateText != null) {
				this.translatedText = cloudTranslateText;
				return Boolean.TRUE;
			}
			Logger2.error("RequestToGoogleAsyncTask", "google CloudTranslateText == null", null);
			// A null result means failure with error left null, which gives the general error
			// toast.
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
		LogEncryptUtils.encryptLog("onPostExecute", this.translatedText);
		// With a null callback nothing is shown or reported. Success goes to this callback, but
		// failure goes to the request's own callback.
		if (this.callback != null) {
			TranslationRequest tr = this.request;
			if (bool) {
				Assertions.check(this.translatedText);
				tr.translatedText = this.translatedText;
				this.callback.onTranslated(tr);
			} else {
				if (this.error != null && (this.error instanceof SocketTimeoutException)) {
					ToastHelper.show(this.context, R.string.common_translation_service_show_timeout);
				} else {
					ToastHelper.show(this.context, R.string.common_translation_service_show_error);
				}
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
