// Library code kept beside GoogleTranslateTask and SupportedLangsCallback: the google-api-client
// objects (Translate v2 client, key initializer, JSON parser with wrapper keys "data" and "error",
// Translations.List with the key) that GoogleTranslateTask does not use for its request, and the
// kotlinx-coroutines internals (the default scheduler and Job.start()) that the public launch call
// stands for. Nothing calls it. Not compiled (excluded in pom.xml).
package seldalin.translation;

import apikey.ApiKeyConfig;

import app.viewing.ClientConfig;
import transport.TranslateTransport;
import apiparams.RequestParams;
import apirequest.GoogleClientBuilder;
import apirequest.RequestParamsBuilder;
import apiclient.GoogleClient;
import jsonparser.JsonParserFactory;
import jsonsupport.JsonDefaults;
import coroutine.Coroutines;
import coroutine.DispatcherPool;
import coroutine.ResultWaiter;

/**
 * Holds one GoogleClient, built at construction, that doInBackground wraps in request builders.
 */
final class TranslationLibrary {
	public final GoogleClient client;

	/**
	 * The client takes its key from Jni.b and reads only the "data" and "error" response keys.
	 */
	TranslationLibrary() {
		// The key string is wrapped in an ApiKeyConfig and attached to the client after the client
		// is built.
		String ctxKey = Jni.b(this.context);
		ApiKeyConfig key = new ApiKeyConfig(ctxKey, 1);
		TranslateTransport transport = new TranslateTransport();
		ClientConfig clientConfig = new ClientConfig(JsonDefaults.instance);
		clientConfig.responseKeys = Arrays.asList(new String[] { "data", "error" });
		JsonParserFactory factory = new JsonParserFactory(clientConfig);
		this.client = new GoogleClient(transport, factory);
		this.client.keyConfig = key;
	}

	final Object doInBackground(Object[] objArr) {
		GoogleClient googleCl = this.client;
			// The list is sized for exactly one text, one text per request.
			ArrayList arrayList = new ArrayList(1);
			arrayList.add(str);
			GoogleClientBuilder googleClBuilder = new GoogleClientBuilder(googleCl);
			RequestParams googleClRequestBuilder = new RequestParamsBuilder(googleClBuilder);
			ApiKeyConfig apiKey = googleClBuilder.keyConfig;
			// The "key" parameter is added only when both the config and its key string are
			// present. If either is null, the request is built without one.
			if (apiKey != null) {
				String str4 = apiKey.key;
				if (str4 != null) {
					googleClRequestBuilder.setParam(str4, "key");
				}
			}
	}

	final Object handle(Object obj) {
                kotlinx.coroutines.scheduling.d_2 dispatcher = DispatcherPool.defaultScheduler;
                // The job is built from CheckSupportCoroutine over scsTranslator in a scope made
                // from k_2.a, and it is started by the loop below.
                ResultWaiter h = Coroutines.startJob(Coroutines.scopeOf(kotlinx.coroutines.internal.k_2.a), new CheckSupportCoroutine(scsTranslator, null));
                // start the job, retrying while its state changes concurrently
                int H;
                // Each attempt reads h.state() again, so a retry always works from the latest
                // state and not from the one that failed.
                do {
                    H = h.tryStart(h.state());
                } while (H != 0 && H != 1);
	}
}
