/*
 * Both services go through handle, which records the request, waits the optional delay, then
 * routes to a checker that validates credentials before calling apertium. Any exception becomes a
 * 500 JSON error. Only English and Spanish are known here, unlike the real services.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the two web translation services the web translators call: the Google Translate v2
 * REST API (GET ?key&q&source&target&model, answers data.translations[0].translatedText; an empty
 * source is detected) and the Baidu translate API (form POST q, from, to, appid, salt,
 * sign = md5(appid+q+salt+secret), answers trans_result[0].dst or error_code/error_msg). Listens on 127.0.0.1; the settings
 * google_translate_url and baidu_translate_url point the app at it. The text is translated by
 * Debian's apertium (installed pairs, e.g. eng-spa and spa-eng). It accepts only the placeholder
 * tokens of the stand-in native library (stubs/jni/jni.c) and the app's placeholder Baidu app id.
 */
public final class TranslationServers {
    public static final String GOOGLE_KEY = "placeholder-google-key";
    public static final String BAIDU_APP_ID = "YOUR_BAIDU_APP_ID";
    public static final String BAIDU_SECRET = "placeholder-baidu-secret";

    /**
     * Spanish is accepted as "es" or "spa"; any other code, such as "fr", gives no translation.
     */
    private static final Map<String, String> APERTIUM_CODES = Map.of("en", "eng", "es", "spa", "spa", "spa");

    private final HttpServer server;
    /** The last request received: method, path and query, then the form body if any. */
    public volatile String lastRequest;
    /** Milliseconds to wait before answering, as a slow service would. */
    public volatile long delayMillis;

    public TranslationServers() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/google/", exchange -> handle(exchange, true));
        server.createContext("/baidu/", exchange -> handle(exchange, false));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String googleUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/google/language/translate/v2/";
    }

    public String baiduUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/baidu/api/trans/vip/translate";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, boolean google) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = readAll(exchange.getRequestBody());
        lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : "\n  body: " + body);
        try {
            if (delayMillis > 0) {
                // The delay runs on the server's pool thread after lastRequest is set, so a caller
                // can see the request before the answer arrives.
                Thread.sleep(delayMillis);
            }
            if (google) {
                answerGoogle(exchange, parseForm(query));
            } else {
                answerBaidu(exchange, parseForm(body));
            }
        } catch (Exception e) {
            answer(exchange, 500, "{\"error\":{\"code\":500,\"message\":\"" + e.getMessage() + "\"}}");
        }
    }

    private void answerGoogle(HttpExchange exchange, Map<String, String> params) throws Exception {
        if (!GOOGLE_KEY.equals(params.get("key"))) {
            answer(exchange, 400, error(400, "API key not valid. Please pass a valid API key."));
            return;
        }
        // An empty source asks the service to detect it.
        String source = params.get("source");
        String detected = source == null || source.isEmpty() ? detect(params.get("q"), params.get("target")) : null;
        String translated = apertium(detected != null ? detected : source, params.get("target"), params.get("q"));
        if (translated == null) {
            answer(exchange, 400, error(400, "Bad language pair: " + source + "|" + params.get("target")));
            return;
        }
        JSONObject translation = new JSONObject().put("translatedText", translated);
        // A detected source is echoed as detectedSourceLanguage, as the real API does.
        if (detected != null) {
            translation.put("detectedSourceLanguage", detected);
        }
        JSONObject data = new JSONObject().put("translations", new JSONArray().put(translation));
        answer(exchange, 200, new JSONObject().put("data", data).toString());
    }

    private void answerBaidu(HttpExchange exchange, Map<String, String> form) throws Exception {
        String q = form.get("q");
        String sign = md5(form.get("appid") + q + form.get("salt") + BAIDU_SECRET);
        // The sign is checked over the URL-decoded q, so a client signs the text before encoding
        // it. As with Baidu, errors still answer HTTP 200 with error_code in the body.
        if (!BAIDU_APP_ID.equals(form.get("appid")) || !sign.equals(form.get("sign"))) {
            answer(exchange, 200, new JSONObject().put("error_code", "54001").put("error_msg", "Invalid Sign").toString());
            return;
        }
        String translated = apertium(form.get("from"), form.get("to"), q);
        if (translated == null) {
            answer(exchange, 200, new JSONObject().put("error_code", "58001").put("error_msg", "Invalid language direction").toString());
            return;
        }
        JSONObject result = new JSONObject().put("src", q).put("dst", translated);
        answer(exchange, 200, new JSONObject().put("from", form.get("from")).put("to", form.get("to"))
                .put("trans_result", new JSONArray().put(result)).toString());
    }

    private static String error(int code, String message) throws Exception {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message)).toString();
    }

    /** The language whose pair to the target leaves the fewest words unknown, or null. */
    private static String detect(String text, String to) throws Exception {
        String best = null;
        int fewest = Integer.MAX_VALUE;
        for (String code : new String[] { "en", "es" }) {
            String marked = apertium(code, to, text, false);
            int unknown = marked == null ? Integer.MAX_VALUE : marked.length() - marked.replace("*", "").length();
            if (unknown < fewest) {
                best = code;
                fewest = unknown;
            }
        }
        return best;
    }

    private static String apertium(String from, String to, String text) throws Exception {
        return apertium(from, to, text, true);
    }

    /**
     * Translates with apertium (unknown words marked with '*' unless unmarked), or returns null
     * when no installed pair joins the two languages.
     */
    private static String apertium(String from, String to, String text, boolean unmarked) throws Exception {
        String source = APERTIUM_CODES.get(from);
        String target = APERTIUM_CODES.get(to);
        if (source == null || target == null || source.equals(target) || text == null) {
            return null;
        }
        Process process = new ProcessBuilder(unmarked ? List.of("apertium", "-u", source + "-" + target)
                : List.of("apertium", source + "-" + target)).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        String out = readAll(process.getInputStream()).trim();
        return process.waitFor() == 0 ? out : null;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 255));
        }
        return hex.toString();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static String readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        stream.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
