/*
 * The constructor binds a free loopback port and starts serving at once, so the URLs hold only
 * until stop. Both handlers reread the rates file on every request, and every answer is appended
 * to requests.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Executors;

/**
 * Stand-in for the two exchange-rate services the app downloads from: the OANDA daily CSV (GET
 * <base><yyyyMMdd>_<sha256(yyyyMMdd + key)>.csv, lines "FROM,TO,rate"; the date is today's in UTC
 * and the key the placeholder of the stand-in native library stubs/jni/jni.c, else 404) and the
 * Hexun rate list (GET, a JSON array of {"from","to","rate"}). Both serve the rates of one small
 * file (stubs/servers/rates.csv: 1 FROM = rate TO). Listens on 127.0.0.1; the settings
 * oanda_exchange_url and hexun_exchange_url point the app at it.
 */
public final class RateServers {
    public static final String OANDA_KEY = "placeholder-oanda-key";
    public static final File RATES = new File("stubs/servers/rates.csv");

    private final HttpServer server;
    /** The requests received, one "METHOD PATH -> status" a line. */
    public final StringBuffer requests = new StringBuffer();

    public RateServers() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oanda/samsung/", this::answerOanda);
        server.createContext("/hexun/", this::answerHexun);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String oandaUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/oanda/samsung/";
    }

    public String hexunUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/hexun/data/rates.json";
    }

    public void stop() {
        server.stop(0);
    }

    private void answerOanda(HttpExchange exchange) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date());
        String name = exchange.getRequestURI().getPath().substring("/oanda/samsung/".length());
        // The UTC date is taken per request, so a name signed for yesterday's date gets 404 after
        // midnight UTC.
        if (name.equals(date + "_" + sha256(date + OANDA_KEY) + ".csv")) {
            answer(exchange, 200, new String(Files.readAllBytes(RATES.toPath()), StandardCharsets.UTF_8));
        } else {
            answer(exchange, 404, "Not Found");
        }
    }

    private void answerHexun(HttpExchange exchange) throws IOException {
        StringBuilder rates = new StringBuilder();
        for (String line : Files.readAllLines(RATES.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split(",");
            if (fields.length == 3) {
                rates.append(rates.length() == 0 ? "[" : ",").append("{\"from\":\"").append(fields[0])
                        .append("\",\"to\":\"").append(fields[1]).append("\",\"rate\":").append(Double.parseDouble(fields[2])).append('}');
            }
        }
        answer(exchange, 200, rates.length() == 0 ? "[]" : rates.append(']').toString());
    }

    private void answer(HttpExchange exchange, int status, String body) throws IOException {
        requests.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI().getPath())
                .append(" -> ").append(status).append('\n');
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
