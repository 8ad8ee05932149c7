/*
 * Runs local HTTP and HTTPS servers that answer requests from a JSON catalogue and log the others
 * for recorded to return. start reads the catalogue and builds one shared request log and one paid
 * flag. The HTTP server sends four whole paths to VideoApi or advert and logs any other path. The
 * HTTPS server logs each fee check and answers it with a certificate made by keytool, which start
 * also sets as this JVM's trust store. The log and the flag go into the system properties only
 * after both servers are running, so recorded and setPaid need start to have returned first. query
 * and parse turn a raw query or form body into decoded name-value pairs, and reply sends each
 * answer as UTF-8 JSON with status 200.
 */
package com.calmelia.tv.stubs;

// Stand-ins for the servers the library talks to, all on this machine (stubs/hosts maps their
// names to 127.0.0.1): a small working replacement of the video API, answering from
// stubs/catalogue.json; plain stand-ins of the advert service and the fee check (always unpaid
// unless a test calls setPaid); and receivers that record each statistics report.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns {
    // Kept in the system properties so that every class loader of one JVM shares one set of servers.
    private static final String RECORDED = "stubs.recorded";
    private static final String PAID = "stubs.paid";

    /** Starts the servers once per JVM: port 80 for http, 443 for the fee check over https. */
    public static synchronized void start() throws Exception {
        if (System.getProperties().get(RECORDED) != null) {
            return;
        }
        JsonObject catalogue = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs", "catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> recorded = Collections.synchronizedList(new ArrayList<String>());
        AtomicBoolean paid = new AtomicBoolean(false);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        VideoApi api = new VideoApi(catalogue);
        // Paths are matched whole; everything else (statistics reports, advert pinbacks and
        // play-done counts) is recorded.
        http.createContext("/", ex -> {
            switch (ex.getRequestURI().getPath()) {
                case "/album/videos.json":
                    reply(ex, api.albumPage(query(ex)));
                    break;
                case "/video/info.json":
                    reply(ex, api.playDetail(query(ex)));
                    break;
                case "/video/playinfo.json":
                    reply(ex, api.playInfo(query(ex)));
                    break;
                case "/m":
                    reply(ex, advert(query(ex)));
                    break;
                default:
                    recorded.add(ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
                    reply(ex, "");
            }
        });
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        https.createContext("/web/checkpermission.do", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            recorded.add("store.video.example/web/checkpermission.do?" + form);
            Map<String, String> params = parse(form);
            JsonObject answer = new JsonObject();
            answer.addProperty("state", paid.get() ? 1 : 0);
            if (paid.get()) {
                answer.addProperty("antileechkey", "fk" + params.get("vid"));
            }
            reply(ex, answer.toString());
        });
        https.start();

        System.getProperties().put(PAID, paid);
        System.getProperties().put(RECORDED, recorded);
    }

    /** What the receivers recorded: host, path and query of each request, in order. */
    @SuppressWarnings("unchecked")
    public static List<String> recorded() {
        List<String> list = (List<String>) System.getProperties().get(RECORDED);
        synchronized (list) {
            return new ArrayList<String>(list);
        }
    }

    /** Only a test's own call makes the fee check answer paid. */
    public static void setPaid(boolean value) {
        ((AtomicBoolean) System.getProperties().get(PAID)).set(value);
    }

    private static String advert(Map<String, String> q) {
        String vid = q.get("vid");
        JsonArray head = new JsonArray();
        head.add("http://media.video.example/ad/" + vid + "/head.mp4?plat=tv");
        head.add("15");
        head.add("http://ad.video.example/click?vid=" + vid);
        head.add("http://ad.video.example/pinback?n=1&vid=" + vid + "|http://ad.video.example/pinback?n=2&vid=" + vid);
        head.add("");
        head.add("");
        head.add("http://ad.video.example/playdone?vid=" + vid);
        JsonArray oad = new JsonArray();
        oad.add(head);
        JsonObject data = new JsonObject();
        data.add("oad", oad);
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.add("data", data);
        return body.toString();
    }

    /** A key pair made at start by keytool for store.video.example, trusted by this JVM. */
    private static SSLContext serverContext() throws Exception {
        File store = File.createTempFile("stubs", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "store", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=store.video.example", "-ext", "SAN=dns:store.video.example",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stubpass",
                "-keypass", "stubpass").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "stubpass".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static Map<String, String> query(HttpExchange ex) {
        return parse(ex.getRequestURI().getRawQuery());
    }

    static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<String, String>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The video API, answering from the catalogue by the request's own values. */
    static final class VideoApi {
        private final JsonObject catalogue;

        VideoApi(JsonObject catalogue) {
            this.catalogue = catalogue;
        }

        /** One page of an album's videos; an unknown album has none. */
        String albumPage(Map<String, String> q) {
            JsonArray videos = new JsonArray();
            int count = 0;
            JsonObject album = find("sid", q.get("sid"));
            if (album != null) {
                JsonArray all = album.getAsJsonArray("videos");
                count = all.size();
                int page = Integer.parseInt(q.get("page"));
                int size = Integer.parseInt(q.get("page_size"));
                for (int i = (page - 1) * size; i < Math.min(count, page * size); i++) {
                    JsonObject wrapper = new JsonObject();
                    JsonObject video = all.get(i).getAsJsonObject().deepCopy();
                    video.remove("clarities");
                    wrapper.add("map", video);
                    wrapper.addProperty("cid", album.get("cid").getAsInt());
                    videos.add(wrapper);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            data.add("videos", videos);
            return ok(data);
        }

        String playDetail(Map<String, String> q) {
            JsonObject video = video(q.get("vid"));
            if (video == null) {
                return ok(null);
            }
            JsonObject data = video.deepCopy();
            data.remove("clarities");
            data.addProperty("totalDuration", video.get("time_length").getAsString());
            return ok(data);
        }

        String playInfo(Map<String, String> q) {
            JsonObject video = video(q.get("vid"));
            if (video == null) {
                return ok(null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("tv_name", video.get("tv_name").getAsString());
            data.addProperty("tv_id", video.get("vid").getAsLong());
            data.addProperty("time_length", video.get("time_length").getAsInt());
            data.addProperty("fee", 0);
            data.addProperty("isPlay", 1);
            data.add("playinfos", video.get("clarities"));
            return ok(data);
        }

        private JsonObject find(String key, String value) {
            for (JsonElement album : catalogue.getAsJsonArray("albums")) {
                if (album.getAsJsonObject().get(key).getAsString().equals(value)) {
                    return album.getAsJsonObject();
                }
            }
            return null;
        }

        private JsonObject video(String vid) {
            for (JsonElement album : catalogue.getAsJsonArray("albums")) {
                for (JsonElement video : album.getAsJsonObject().getAsJsonArray("videos")) {
                    if (video.getAsJsonObject().get("vid").getAsString().equals(vid)) {
                        return video.getAsJsonObject();
                    }
                }
            }
            return null;
        }

        private static String ok(JsonObject data) {
            JsonObject body = new JsonObject();
            body.addProperty("status", 200);
            body.add("data", data);
            return new Gson().toJson(body);
        }
    }
}
