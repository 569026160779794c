/*
 * Translates a request's text with one form-encoded POST on a background thread and reports the
 * outcome on the main thread. doInBackground builds the signed body with buildRequestBody, sends
 * it, reads the reply with readStream, and takes the first translation out with parseTranslation.
 * It leaves the text in translatedText or the caught exception in error. onPostExecute reads those
 * two fields and either hands the filled-in request to the callback, or shows a timeout or general
 * error toast and reports failure through the request's own callback.
 */
package seldalin.translation;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import com.samsung.android.service.airviewdictionary.Jni;
import com.samsung.android.service.airviewdictionary.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import seldalin.LogEncryptUtils;
import app.toast.ToastHelper;
import logging.Logger2;
import store.TranslationDoneCallback;
import checks.Assertions;
import prefs.PreferenceEditor;

public final class BaiduTranslateTask extends AsyncTask {
	/**
	 * One generator shared by every task; it supplies the salt that goes into both the signature
	 * and the body.
	 */
	public static final Random random = new Random();
	public final SeldaLinDictionaryService context;
	/**
	 * Set by doInBackground when it catches an exception, and read by onPostExecute to pick the
	 * toast. It stays null when the reply simply holds no translation.
	 */
	public Exception error = null;
	public final TranslationDoneCallback callback;
	public final TranslationRequest request;
	public String translatedText;

	public BaiduTranslateTask(SeldaLinDictionaryService service, TranslationRequest request, TranslationDoneCallback callback) {
		this.context = service;
		this.request = request;
		this.callback = callback;
	}

	/**
	 * Reads the whole stream in the platform default charset and ends every line, the last one
	 * included, with '\n'. An IOException is printed and the text read up to that point is
	 * returned. The stream is closed here whatever happens.
	 */
	public static String readStream(InputStream inputStream) {
		StringBuilder builder = new StringBuilder();
		try {
			try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()))) {
				while (true) {
					String readLine = bufferedReader.readLine();
					if (readLine == null) {
						break;
					}
					builder.append(readLine);
					builder.append('\n');
				}
			}
		} catch (IOException e3) {
			e3.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return builder.toString();
	}

	/**
	 * Returns the "dst" of the first "trans_result" entry, e.g.
	 * {"trans_result":[{"src":"a","dst":"b"}]} gives "b". It returns null when the reply has
	 * "error_code" (the code and "error_msg" are logged) or when parsing fails in any way, such as
	 * a missing key or an empty array.
	 */
	public static String parseTranslation(String str) {
		String result = null;
		try {
			JSONObject jSONObject = new JSONObject(str);
			if (jSONObject.has("error_code")) {
				Logger2.error("RequestToBaiduAsyncTask", "error:" + jSONObject.getString("error_code"), null);
				Logger2.error("RequestToBaiduAsyncTask", "message:" + jSONObject.getString("error_msg"), null);
			} else {
				result = ((JSONObject) ((JSONArray) jSONObject.get("trans_result")).get(0)).getString("dst");
				Logger2.info("RequestToBaiduAsyncTask", "translateDataParser => " + result, null);
			}
		} catch (Exception e) {
			Logger2.logException("getTranslatedTextFromReceivedData : e=", e, "RequestToBaiduAsyncTask", e);
		}
		return result;
	}

	@Override
	public final Object doInBackground(Object[] objArr) {
		TranslationRequest translationRequest = this.request;
		String str3 = translationRequest.text;
		// Null or empty text returns FALSE before any network work, with error left null, so
		// onPostExecute shows the general error toast.
		if (TextUtils.isEmpty(str3)) {
			Logger2.info("RequestToBaiduAsyncTask", "requestedText is empty", null);
			return Boolean.FALSE;
		}
		Boolean result;
		OutputStream outputStream2 = null;
		InputStream inputStream2 = null;
		try {
			String str4 = buildRequestBody(str3);
			// The "baidu_translate_url" setting, when set, takes the place of the service's URL.
			String server = PreferenceEditor.PreferenceStoreProvider.getInstance(this.context).getString("baidu_translate_url", null);
			// Without the setting, the URL comes from the Base64 constant, decoded with flag 2
			// (NO_WRAP) as UTF-8.
			HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(server != null ? server : new String(Base64.decode("aHR0cHM6Ly9mYW55aS1hcGkuYmFpZHUuY29tL2FwaS90cmFucy92aXAvdHJhbnNsYXRl", 2), StandardCharsets.UTF_8)).openConnection();
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setDoOutput(true);
			// Connecting and reading are each bounded to 5000 ms.
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setReadTimeout(5000);
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			outputStream2 = httpURLConnection.getOutputStream();
			PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream2, StandardCharsets.UTF_8));
			printWriter.write(str4);
			printWriter.flush();
			printWriter.close();
			// the writer has already closed the output stream
			outputStream2 = null;
			// An HTTP error status makes getInputStream throw, and that exception lands in the
			// generic catch below.
			inputStream2 = httpURLConnection.getInputStream();
			String str2 = parseTranslation(readStream(inputStream2));
			// A null or empty parse result counts as failure even though no exception was
			// recorded.
			if (!TextUtils.isEmpty(str2)) {
				this.translatedText = str2;
				result = Boolean.TRUE;
			} else {
				result = Boolean.FALSE;
			}
		} catch (SocketTimeoutException e3) {
			Logger2.info("RequestToBaiduAsyncTask", "SocketTimeoutException = 5000", null);
			this.error = e3;
			result = Boolean.FALSE;
		} catch (Exception e7) {
			e7.printStackTrace();
			this.error = e7;
			result = Boolean.FALSE;
		} finally {
			// Only streams still open are closed. outputStream2 is nulled once the writer has
			// closed it, so it is non-null here only when writing failed part way.
			if (outputStream2 != null) {
				try {
					outputStream2.close();
				} catch (IOException e5) {
					e5.printStackTrace();
				}
			}
			if (inputStream2 != null) {
				try {
					inputStream2.close();
				} catch (IOException e4) {
					e4.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	public final void onPostExecute(Object obj) {

		Boolean bool = (Boolean) obj;
		Logger2.info("RequestToBaiduAsyncTask", "translated by Baidu success => ".concat(String.valueOf(bool)), null);
		TranslationRequest tr = this.request;
		LogEncryptUtils.encryptLog("onPostExecute - result", tr.translatedText);
		// With a null callback nothing is shown or reported. Success goes to this callback, but
		// failure goes to the request's own callback.
		if (this.callback != null) {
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

	/**
	 * Builds the form body q, from, to, appid, salt and sign. The sign is the lowercase hex MD5 of
	 * the app id, the request's text, the salt and the string Jni.describeService returns. The
	 * salt is a decimal from 0 to 9999, and the language names come from
	 * Languages.getLanguageName.
	 */
	public final String buildRequestBody(String requestedText) {
		byte[] bytes;
		String secret = Jni.describeService(this.context);
		int salt = random.nextInt(10000);
		byte[] signInput = ("YOUR_BAIDU_APP_ID" + this.request.text + salt + secret).getBytes(StandardCharsets.UTF_8);
		try {
			bytes = MessageDigest.getInstance("MD5").digest(signInput);
		} catch (NoSuchAlgorithmException e) {
			Logger2.error("Utils", "getMD5Encrypt exception : e = " + e, null);
			bytes = null;
		}
		String str3 = null;
		if (bytes != null) {
			StringBuilder stringBuilder = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 255 turns a signed byte into 0..255, and values up to 15 get a
				// leading '0', so each byte gives two hex digits. For example, 0x0A gives "0a" and
				// -1 gives 255, which is "ff"; the 16 digest bytes make 32 characters.
				int i = b & 255;
				if (i <= 15) {
					stringBuilder.append('0');
				}
				stringBuilder.append(Integer.toHexString(i));
			}
			str3 = stringBuilder.toString().toLowerCase();
		}
		// Encodes as UTF-8 form data, so "hi there" becomes "hi+there" and non-ASCII characters
		// become %XX sequences.
		String encodedText = URLEncoder.encode(requestedText, StandardCharsets.UTF_8);
		LogEncryptUtils.encryptLog("getBaiduTranslateURL - requestedText", requestedText);
		LogEncryptUtils.encryptLog("getBaiduTranslateURL - reqStrUTF8", requestedText);
		String from = Languages.getLanguageName(this.request.sourceLanguage);
		String to = Languages.getLanguageName(this.request.targetLanguage);
		try {
			// The salt appended here is the same value that went into the signed input, so the two
			// match.
			return "q=" + encodedText + "&from=" + from + "&to=" + to + "&appid=YOUR_BAIDU_APP_ID&salt=" + salt + "&sign=" + str3;
		} catch (Exception e2) {
			return "";
		}
	}
}
