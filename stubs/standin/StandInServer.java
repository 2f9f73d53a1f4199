package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 (the JDK's
 * own server), its data in memory, seeded from stubs/standin/data.json. It answers the app's Retrofit
 * calls with the envelope {code, msg, dateTime, entity} (code 0 = success, -7 = log in again) and
 * does the work each request asks: logins are checked against the stored accounts, tokens are issued and
 * renewed, what is written is stored and read back.
 * Run: java -cp target/classes:<gson> standin.StandInServer [port] [data file]
 */
public class StandInServer {

    public interface Endpoint {
        Object handle(JsonObject body, Map<String, String> query, JsonObject consultant) throws ApiError;
    }

    /** A business error: answered with HTTP 200 and a non-zero code, as the backend does. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    public final JsonObject data;
    /** When the stand-in started: the seed's day offsets count from it. */
    final LocalDateTime started = LocalDateTime.now();
    /** Paths asked for that no endpoint serves, in the order asked. */
    public final List<String> unserved = Collections.synchronizedList(new ArrayList<>());
    /** access token -> mobile of the consultant it was issued to */
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    /** mobile -> SMS code last sent */
    public final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> openEndpoints = new HashMap<>();
    private final Map<String, Endpoint> legacyEndpoints = new HashMap<>();

    public StandInServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::serve);
        registerAuth();
        HomeArea.register(this);
        MineArea.register(this);
        ObjectStore.register(this);
        CustomerListArea.register(this);
        OtherListsArea.register(this);
        CustomerArea.register(this);
        FollowUpArea.register(this);
        HouseArea.register(this);
        WebArea.register(this);
        ShareArea.register(this);
        WechatArea.register(this);
    }

    public static StandInServer start(int port, String dataFile) throws IOException {
        StandInServer s = new StandInServer(port, dataFile);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/standin/data.json");
        System.out.println("stand-in server on " + s.baseUrl());
    }

    /** The HOST the app is to use. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves `path` only to a logged-in consultant; `"DELETE path"` serves that method apart. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves `path` without a token. */
    public void onOpen(String path, Endpoint endpoint) {
        openEndpoints.put(path, endpoint);
    }

    /**
     * Serves the older form-post action `legacy/NAME` (URL_TARGET): `body` is the request's info.body, the
     * consultant is the one of info.head.login_phone (null before login), and the answer is wrapped as
     * {state:{code,msg}, info}. An ApiError's code goes into state.code. The query map holds info.head's
     * fields (version, login_phone, ...).
     */
    public void onLegacy(String name, Endpoint endpoint) {
        legacyEndpoints.put(name, endpoint);
    }

    /** Serves whatever is under `path` outside the API (object store, files, other hosts' paths). */
    public void onRaw(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    private void registerAuth() {
        onOpen("auth/passwordLogin", (body, q, c) -> {
            JsonObject found = consultant(str(body, "mobile"));
            String password = new String(Base64.getDecoder().decode(str(body, "password")), StandardCharsets.UTF_8);
            if (found == null || !password.equals(str(found, "password"))) {
                throw new ApiError(-1, "账号或密码错误");
            }
            return loginResult(found);
        });
        onOpen("sys/sms/captcha", (body, q, c) -> {
            if (consultant(str(body, "mobile")) == null) {
                throw new ApiError(-1, "该手机号未注册");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            captchas.put(str(body, "mobile"), code);
            System.out.println("SMS to " + str(body, "mobile") + ": " + code);
            return "";
        });
        onOpen("auth/captchaChangePassword", (body, q, c) -> {
            JsonObject found = consultant(str(body, "mobile"));
            if (found == null || str(body, "captcha") == null || !str(body, "captcha").equals(captchas.remove(str(body, "mobile")))) {
                throw new ApiError(-1, "验证码错误");
            }
            setPassword(found, str(body, "password"));
            return true;
        });
        onOpen("auth/updateToken", (body, q, c) -> {
            String mobile = refreshTokens.remove(str(body, "refreshToken"));
            if (mobile == null) {
                throw new ApiError(-7, "请重新登录");
            }
            return issueTokens(mobile);
        });
        on("product/salesProductList", (body, q, c) -> data.getAsJsonArray("projects"));
    }

    private void setPassword(JsonObject consultant, String base64) {
        consultant.addProperty("password", new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8));
        consultant.addProperty("forcedState", 1);
    }

    private JsonObject issueTokens(String mobile) {
        JsonObject tokens = new JsonObject();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        sessions.put(access, mobile);
        refreshTokens.put(refresh, mobile);
        tokens.addProperty("accessToken", access);
        tokens.addProperty("refreshToken", refresh);
        return tokens;
    }

    JsonObject loginResult(JsonObject c) {
        JsonObject r = issueTokens(str(c, "mobile"));
        for (String key : new String[]{"loginId", "mobile", "realName", "nickName", "gender", "wxId"}) {
            r.add(key, c.get(key));
        }
        r.addProperty("domain", "xsj-consultant-android");
        JsonObject extra = new JsonObject();
        for (String key : new String[]{"consultantId", "forcedState", "gender", "wxNo", "type", "autoReplyText", "wechatQRCode"}) {
            extra.add(key, c.get(key));
        }
        r.add("consultantExtraData", extra);
        return r;
    }

    public JsonObject consultant(String mobile) {
        for (JsonElement e : data.getAsJsonArray("consultants")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(java.net.URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        if (path.startsWith("legacy/")) {
            serveLegacy(ex, path.substring("legacy/".length()));
            return;
        }
        JsonObject body = readBody(ex.getRequestBody());
        JsonObject envelope = new JsonObject();
        Endpoint open = openEndpoints.get(path);
        // "DELETE path" (or "PUT path"), where one path is served apart for a method, else the path.
        Endpoint closed = endpoints.getOrDefault(ex.getRequestMethod() + " " + path, endpoints.get(path));
        try {
            JsonObject consultant = null;
            if (open == null) {
                // Like the backend, the token is checked before the path is looked up.
                String mobile = sessions.get(ex.getRequestHeaders().getFirst("Authorization"));
                if (mobile == null) {
                    throw new ApiError(-7, "登录已失效，请重新登录");
                }
                if (closed == null) {
                    notServed(ex, path);
                    return;
                }
                consultant = consultant(mobile);
            }
            Object entity = (open != null ? open : closed).handle(body, query, consultant);
            envelope.addProperty("code", 0);
            envelope.addProperty("msg", "success");
            envelope.add("entity", gson.toJsonTree(entity));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
        }
        envelope.addProperty("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        send(ex, 200, gson.toJson(envelope));
    }

    private void serveLegacy(HttpExchange ex, String name) throws IOException {
        // The form field info={"head":{..},"body":{..}}, posted (or sent as the query of a GET).
        String form = "POST".equals(ex.getRequestMethod()) ? readText(ex.getRequestBody()) : ex.getRequestURI().getRawQuery();
        JsonObject info = new JsonObject();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("info")) {
                info = JsonParser.parseString(java.net.URLDecoder.decode(kv[1], "UTF-8")).getAsJsonObject();
            }
        }
        JsonObject head = info.has("head") && info.get("head").isJsonObject() ? info.getAsJsonObject("head") : new JsonObject();
        JsonObject body = info.has("body") && info.get("body").isJsonObject() ? info.getAsJsonObject("body") : new JsonObject();
        Endpoint endpoint = legacyEndpoints.get(name);
        if (endpoint == null) {
            notServed(ex, "legacy/" + name);
            return;
        }
        Map<String, String> headFields = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : head.entrySet()) {
            headFields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        JsonObject state = new JsonObject();
        JsonObject answer = new JsonObject();
        try {
            String phone = str(head, "login_phone");
            answer.add("info", gson.toJsonTree(endpoint.handle(body, headFields, phone == null ? null : consultant(phone))));
            state.addProperty("code", 100000);
            state.addProperty("msg", "ok");
        } catch (ApiError e) {
            state.addProperty("code", e.code);
            state.addProperty("msg", e.getMessage());
        }
        answer.add("state", state);
        send(ex, 200, gson.toJson(answer));
    }

    /** Rows `pageNo` (from 1) of a paged request, pageSize (20 by default) a page, as {list, total}. */
    public static JsonObject page(List<JsonObject> rows, JsonObject request) {
        int pageNo = request.has("pageNo") ? request.get("pageNo").getAsInt() : 1;
        int pageSize = request.has("pageSize") ? request.get("pageSize").getAsInt() : 20;
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", rows.size());
        return result;
    }

    /** The fields of a request: a paged request's entity, else the body itself. */
    public static JsonObject params(JsonObject request) {
        return request.has("entity") && request.get("entity").isJsonObject() ? request.getAsJsonObject("entity") : request;
    }

    /** Keeps and prints the path no endpoint serves, and answers 404. */
    void notServed(HttpExchange ex, String path) throws IOException {
        unserved.add(path);
        System.out.println("stand-in: no endpoint for " + path);
        send(ex, 404, "{}");
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String readText(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String text = readText(in).trim();
        try {
            JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException notJson) {
            // A form body (the older screens' requests): no JSON fields.
            return new JsonObject();
        }
    }

    public static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers `status` with `bytes` of the content type `type`. */
    public static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
