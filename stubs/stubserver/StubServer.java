/*
 * Serves fixed files and a glossary-based translation over HTTPS on the loopback address. start
 * binds the port once per JVM and keeps the running server in the system properties, so a second
 * call returns early, and so does a bind clash. handle routes each request by path to a JSON or
 * PNG file, or to translate. Files come from the folder named by stub.dir, or else from
 * stubs/stubserver under user.dir. A missing file gets a 404, and any exception gets a 500
 * carrying the exception text. stop removes the stored server, stops it and shuts down its thread
 * pool, so a later start can bind again.
 */
package stubserver;

// Stands in for the promo server (getServer*.php and its images) and the translate server
// (translate_a/single): one local HTTPS server on 127.0.0.1:443 serving files from this folder.

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    public static final int PORT = 443;
    public static final String PASSWORD = "stubpass";
    // Robolectric loads this class once per sandbox, so the running server is kept in the
    // system properties, which the whole JVM shares.
    private static final String KEY = "stubserver.instance";
    private static final Pattern TOKEN = Pattern.compile("\\s+|\\S+");
    private static final Pattern IMAGE = Pattern.compile("/img/([A-Za-z0-9_.-]+\\.png)");

    public static synchronized void start() {
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        try {
            File dir = dir();
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            } catch (BindException e) {
                return; // already serving, from another class loader or process
            }
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dir, "stub.p12"))));
            server.createContext("/", exchange -> handle(exchange, dir));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            System.getProperties().put(KEY, server);
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public static synchronized void stop() {
        Object o = System.getProperties().remove(KEY);
        if (o instanceof HttpsServer) {
            HttpsServer server = (HttpsServer) o;
            server.stop(0);
            if (server.getExecutor() instanceof ExecutorService) {
                ((ExecutorService) server.getExecutor()).shutdownNow();
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on https://127.0.0.1:" + PORT + "/ from " + dir());
        Thread.sleep(Long.MAX_VALUE);
    }

    private static File dir() {
        String d = System.getProperty("stub.dir");
        return d != null ? new File(d) : new File(System.getProperty("user.dir"), "stubs/stubserver");
    }

    private static SSLContext sslContext(File p12) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        SSLContext ctx = SSLContext.getInstance("TLS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange exchange, File dir) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher img = IMAGE.matcher(path);
            if (path.equals("/getServerAdsNew.php")) {
                sendFile(exchange, new File(dir, "ads.json"), "application/json; charset=utf-8");
            } else if (path.equals("/getServerDataNew.php")) {
                sendFile(exchange, new File(dir, "data.json"), "application/json; charset=utf-8");
            } else if (path.equals("/getServerBannerNew.php")) {
                sendFile(exchange, new File(dir, "banner.json"), "application/json; charset=utf-8");
            } else if (img.matches()) {
                sendFile(exchange, new File(dir, img.group(1)), "image/png");
            } else if (path.equals("/translate_a/single")) {
                String body = translate(query(exchange.getRequestURI().getRawQuery()), new File(dir, "glossary.tsv"));
                send(exchange, 200, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } else {
                notFound(exchange);
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        } finally {
            exchange.close();
        }
    }

    private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (!file.isFile()) {
            notFound(exchange);
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()), type);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /**
     * Translates q word by word with the glossary: sl=en goes to Yoruba, sl=yo to English, any
     * other sl picks the side the words match more (ties go English to Yoruba). Unknown words
     * and the spaces and punctuation around words stay as they are.
     */
    static String translate(Map<String, String> params, File glossary) throws IOException {
        // Unlike a real translation service, the reply comes only from glossary.tsv, which is read
        // again on every call. The only parameters read are q and sl, so the requested target
        // language has no effect.
        String q = params.getOrDefault("q", "");
        String sl = params.getOrDefault("sl", "auto");
        Map<String, String> enYo = new HashMap<>();
        Map<String, String> yoEn = new HashMap<>();
        List<String> lines = Files.readAllLines(glossary.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] cols = line.split("\t");
            if (line.startsWith("#") || cols.length < 2) {
                continue;
            }
            String en = norm(cols[0].trim());
            String yo = norm(cols[1].trim());
            enYo.putIfAbsent(en, yo);
            yoEn.putIfAbsent(yo, en);
        }

        String source = sl;
        if (!sl.equals("en") && !sl.equals("yo")) {
            int en = 0;
            int yo = 0;
            Matcher m = TOKEN.matcher(q);
            while (m.find()) {
                String w = norm(core(m.group()));
                en += enYo.containsKey(w) ? 1 : 0;
                yo += yoEn.containsKey(w) ? 1 : 0;
            }
            source = yo > en ? "yo" : "en";
        }
        Map<String, String> dict = source.equals("yo") ? yoEn : enYo;

        StringBuilder out = new StringBuilder();
        Matcher m = TOKEN.matcher(q);
        while (m.find()) {
            String token = m.group();
            String core = core(token);
            String hit = core.isEmpty() ? null : dict.get(norm(core));
            if (hit == null) {
                out.append(token);
            } else {
                int start = token.indexOf(core);
                out.append(token, 0, start).append(hit).append(token.substring(start + core.length()));
            }
        }
        return "[[[" + json(out.toString()) + "," + json(q) + ",null,null,1]],null," + json(source) + "]";
    }

    private static String norm(String word) {
        return Normalizer.normalize(word.toLowerCase(Locale.ROOT), Normalizer.Form.NFC);
    }

    // The word inside a token, without the punctuation before and after it.
    private static String core(String token) {
        int start = 0;
        int end = token.length();
        while (start < end && !isWordChar(token.charAt(start))) {
            start++;
        }
        while (end > start && !isWordChar(token.charAt(end - 1))) {
            end--;
        }
        return token.substring(start, end);
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || Character.getType(c) == Character.NON_SPACING_MARK;
    }

    private static String json(String s) {
        return new Gson().toJson(s);
    }
}
