/*
 * Serves an HTTPS loopback server on a free port, with its data read once from seed.json and its
 * key from backend.p12; shared() starts one instance per run and puts its base URL in a system
 * property before the app reads it. Each request first needs the X-APP-ID header: login, ad list,
 * system info and ad hits are answered without a token, and every other path needs a token that
 * login put in the sessions map against a seeded user id. Ad hits, share reports and uploads are
 * kept in memory, with the share and upload lists guarded by this object's lock, and tests read
 * them back as copies.
 */
package backendstub;

import com.evtenor.hongbaojishi.constant.AppConstants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server, which cannot be had: an HTTPS server on a loopback port
 * with its state seeded from seed.json beside this file. It signs users in, serves profiles,
 * merchant records, ads and system info, stores uploads, counts ad hits (signed in or not) and
 * records each share report of a signed-in user with the geoId it was sent with. Errors are
 * a non-2xx status with a JSON body {code, message}; every answer carries "server-timestamp".
 */
public class BackendStub {
    public static final String APP_ID = "com.evtenor.hongbaojishi";
    private static final String DIR = "stubs/server/";
    private static BackendStub shared;

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final HttpsServer server;
    private final File uploadDir;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> adHits = new ConcurrentHashMap<>();
    private final List<Map<String, String>> shares = new ArrayList<>();
    private final List<Map<String, String>> uploads = new ArrayList<>();
    private int uploadCount;

    /** Starts one stand-in for the whole run and points the app at it (before RetrofitUtils loads). */
    public static synchronized BackendStub shared() throws Exception {
        if (shared == null) {
            shared = new BackendStub();
            System.setProperty(AppConstants.BASE_URL_PROPERTY, shared.baseUrl());
        }
        return shared;
    }

    public BackendStub() throws Exception {
        seed = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR + "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        uploadDir = Files.createTempDirectory("backend-uploads").toFile();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "backend.p12")) {
            keyStore.load(in, "backendstub".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "backendstub".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public int adHits(String id) {
        return adHits.getOrDefault(id, 0);
    }

    /** Each share report: the reporting user's id ("userId") and the geoId sent, empty or not. */
    public synchronized List<Map<String, String>> shares() {
        return new ArrayList<>(shares);
    }

    /** Each stored upload: its id, the file's path on disk and the fileBizCode sent with it. */
    public synchronized List<Map<String, String>> uploads() {
        return new ArrayList<>(uploads);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            ex.getResponseHeaders().add("server-timestamp", String.valueOf(System.currentTimeMillis()));
            if (!APP_ID.equals(ex.getRequestHeaders().getFirst("X-APP-ID"))) {
                fail(ex, 403, 403, "unknown app");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            switch (path) {
                case "/api/login":
                    login(ex, form(body));
                    return;
                case "/api/adv/list":
                    advList(ex, form(body));
                    return;
                case "/api/system/info":
                    answer(ex, seed.get("systemInfo"));
                    return;
                case "/api/adv/hits":
                    String id = form(body).get("id");
                    if (findAd(id) == null) {
                        fail(ex, 404, 404100, "广告不存在");
                    } else {
                        adHits.merge(id, 1, Integer::sum);
                        answer(ex, null);
                    }
                    return;
                default:
                    break;
            }
            JsonObject user = userOf(ex.getRequestHeaders().getFirst("token"));
            if (user == null) {
                fail(ex, 401, 401, "token invalid");
                return;
            }
            switch (path) {
                case "/api/user/info":
                    JsonObject profile = user.deepCopy();
                    profile.remove("password");
                    answer(ex, profile);
                    break;
                case "/api/shop/in_view":
                    JsonElement shop = seed.getAsJsonObject("shops").get(user.get("id").getAsString());
                    answer(ex, shop != null ? shop : JsonParser.parseString("{\"exists\":false}"));
                    break;
                case "/api/share/info":
                    Map<String, String> share = new HashMap<>();
                    share.put("userId", user.get("id").getAsString());
                    share.put("geoId", form(body).get("geoId"));
                    synchronized (this) {
                        shares.add(share);
                    }
                    answer(ex, null);
                    break;
                case "/api/file/upload":
                    upload(ex, body);
                    break;
                default:
                    fail(ex, 404, 404, "no such call");
            }
        } catch (Exception e) {
            fail(ex, 500, 500, String.valueOf(e));
        }
    }

    private void login(HttpExchange ex, Map<String, String> form) throws IOException {
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("phone").getAsString().equals(form.get("phone"))) {
                if (!user.get("password").getAsString().equals(form.get("password"))) {
                    fail(ex, 400, 10060, "手机号或密码错误");
                    return;
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, user.get("id").getAsString());
                ex.getResponseHeaders().add("token", token);
                answer(ex, null);
                return;
            }
        }
        fail(ex, 400, 10050, "account not found");
    }

    private void advList(HttpExchange ex, Map<String, String> form) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement ad : seed.getAsJsonArray("ads")) {
            if (ad.getAsJsonObject().get("position").getAsString().equals(form.get("position"))) {
                list.add(ad);
            }
        }
        answer(ex, list);
    }

    private JsonObject findAd(String id) {
        for (JsonElement ad : seed.getAsJsonArray("ads")) {
            if (ad.getAsJsonObject().get("id").getAsString().equals(id)) {
                return ad.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userOf(String token) {
        String userId = token == null ? null : sessions.get(token);
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Stores the multipart "file" part when it is a JPEG or PNG image. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        for (String part : text.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (file == null || !isImage(file)) {
            fail(ex, 400, 768850, "file is not an image");
            return;
        }
        String id;
        File stored;
        synchronized (this) {
            id = String.valueOf(++uploadCount);
            stored = new File(uploadDir, id + (file[0] == (byte) 0xFF ? ".jpg" : ".png"));
            Files.write(stored.toPath(), file);
            Map<String, String> record = new HashMap<>();
            record.put("id", id);
            record.put("path", stored.getPath());
            record.put("fileBizCode", fields.get("fileBizCode"));
            uploads.add(record);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("id", id);
        result.addProperty("fileUrl", baseUrl() + "files/" + stored.getName());
        result.addProperty("isFilePrivate", false);
        answer(ex, result);
    }

    private static boolean isImage(byte[] file) {
        return file.length > 4 && ((file[0] == (byte) 0xFF && file[1] == (byte) 0xD8)
                || (file[0] == (byte) 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G'));
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** 200 with the JSON, or with an empty body (Content-Length 0) for null. */
    private void answer(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, json == null ? new byte[0] : gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void fail(HttpExchange ex, int status, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        send(ex, status, gson.toJson(error).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
