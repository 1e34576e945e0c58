// Stand-in for the daily currency rate feed server (stubs/, see README.md).
package feed;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for the daily currency rate feed (stubs/): a local HTTP server that answers
 * /daily/{base}.json in the feed's form, one object per lower-case code (the base left out) with
 * its code, name, rate and inverse rate, computed from the USD rate table in
 * stubs/feed/usd-rates.properties (or the file given as second argument). The app asks it when
 * the system property currency.feed.url points at it, e.g. http://127.0.0.1:8089/daily/usd.json.
 * Run: java -cp target/classes feed.RateFeedServer 8089
 */
public class RateFeedServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String table = args.length > 1 ? args[1] : "stubs/feed/usd-rates.properties";
        start(port, table);
        System.out.println("Rate feed stand-in on http://127.0.0.1:" + port + "/daily/usd.json");
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns it running. */
    public static HttpServer start(int port, String rateTable) throws IOException {
        Map<String, Double> usdRates = new TreeMap<>();
        Properties properties = new Properties();
        try (Reader reader = new FileReader(rateTable, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        usdRates.put("USD", 1.0);
        for (String code : properties.stringPropertyNames()) {
            usdRates.put(code.toUpperCase(Locale.ROOT), Double.parseDouble(properties.getProperty(code)));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/daily/", exchange -> {
            String file = exchange.getRequestURI().getPath().substring("/daily/".length());
            String base = file.endsWith(".json") ? file.substring(0, file.length() - 5).toUpperCase(Locale.ROOT) : "";
            byte[] body;
            int status = 200;
            if (usdRates.containsKey(base)) {
                body = ratesJson(usdRates, base).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String ratesJson(Map<String, Double> usdRates, String base) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Double> entry : usdRates.entrySet()) {
            if (entry.getKey().equals(base)) continue;
            double rate = entry.getValue() / usdRates.get(base);
            if (json.length() > 1) json.append(',');
            json.append(String.format(Locale.ROOT, "\"%s\":{\"code\":\"%s\",\"alphaCode\":\"%s\",\"rate\":%s,\"inverseRate\":%s}",
                    entry.getKey().toLowerCase(Locale.ROOT), entry.getKey(), entry.getKey(), rate, 1 / rate));
        }
        return json.append('}').toString();
    }
}
