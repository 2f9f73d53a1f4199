package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Stand-in for Aliyun OSS, the object store that the app's pictures go to, and its STS policy
 * (`upload/ossStsPolicy`): registered from StandInServer. The policy names the stand-in itself as the
 * endpoint and as the public host, with a security token of its own. The served OSS SDK takes an
 * endpoint whose host is an IP for an IP-with-Host-header setup that the app never configures, so the
 * endpoint is `localhost`, which the SDK treats as a bucket's own domain: an object is at `/KEY` and
 * the bucket's listing at `/?prefix=`. Puts, listings and deletes need a token the policy issued;
 * objects are kept in memory and read back by anyone at HOST/KEY (Glide, ImageLoader, the app).
 */
final class ObjectStore {

    static final String BUCKET = "standin";

    private ObjectStore() {
    }

    private static final class StoredObject {
        final byte[] bytes;
        final String type;
        final Date modified = new Date();
        final String etag;

        StoredObject(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
            this.etag = "\"" + md5(bytes) + "\"";
        }
    }

    static void register(StandInServer s) {
        int port = URI.create(s.baseUrl()).getPort();
        NavigableMap<String, StoredObject> objects = new ConcurrentSkipListMap<>();
        Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
        s.on("upload/ossStsPolicy", (body, query, c) -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            JsonObject config = new JsonObject();
            config.addProperty("bucket", BUCKET);
            config.addProperty("dir", query.getOrDefault("folder", "images") + "/");
            config.addProperty("domain", "http://localhost:" + port);
            config.addProperty("host", "http://127.0.0.1:" + port);
            config.addProperty("accessKeyId", "STS." + c.get("consultantId").getAsString());
            config.addProperty("accessKeySecret", UUID.randomUUID().toString());
            config.addProperty("securityToken", token);
            // This expiration is only reported. A token stays in the set and keeps working after
            // it, whereas OSS refuses an STS token once it has expired.
            config.addProperty("expiration", iso(new Date(System.currentTimeMillis() + 3600_000)));
            return config;
        });
        s.onRaw("/", ex -> {
            String key = ex.getRequestURI().getPath().substring(1);
            String method = ex.getRequestMethod();
            // Only the x-oss-security-token header is checked here, and any token the policy
            // issued passes; the request's signature made with the access key secret is never
            // verified, unlike OSS, which rejects a request whose signature does not match. A GET
            // of an object or of the listing needs no token at all.
            if (!"GET".equals(method) && !tokens.contains(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
                error(ex, 403, "AccessDenied", "The security token is not valid.");
            } else if ("PUT".equals(method) && !key.isEmpty()) {
                StoredObject o = new StoredObject(StandInServer.readBytes(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
                objects.put(key, o);
                ex.getResponseHeaders().set("ETag", o.etag);
                send(ex, 200, null, null);
            } else if ("DELETE".equals(method)) {
                objects.remove(key);
                send(ex, 204, null, null);
            } else if ("GET".equals(method) && key.isEmpty()) {
                send(ex, 200, "application/xml", list(objects, ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
            } else if (objects.containsKey(key)) {
                StoredObject o = objects.get(key);
                ex.getResponseHeaders().set("ETag", o.etag);
                send(ex, 200, o.type, o.bytes);
            } else {
                error(ex, 404, "NoSuchKey", "The specified key does not exist.");
            }
        });
    }

    /** The bucket's listing (ListBucketResult) of the keys after `marker` that start with `prefix`, `max-keys` at most. */
    private static String list(NavigableMap<String, StoredObject> objects, String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String prefix = query.getOrDefault("prefix", "");
        int max = Integer.parseInt(query.getOrDefault("max-keys", "100"));
        StringBuilder contents = new StringBuilder();
        String last = null;
        boolean truncated = false;
        // A delimiter in the query is ignored, so keys are never grouped into CommonPrefixes as
        // OSS groups them. max-keys is also not capped at 1000 as OSS caps it.
        for (Map.Entry<String, StoredObject> e : objects.tailMap(query.getOrDefault("marker", ""), false).entrySet()) {
            if (!e.getKey().startsWith(prefix)) {
                continue;
            }
            if (max-- == 0) {
                truncated = true;
                break;
            }
            last = e.getKey();
            contents.append("<Contents><Key>").append(xml(last)).append("</Key><LastModified>").append(iso(e.getValue().modified))
                    .append("</LastModified><ETag>").append(xml(e.getValue().etag)).append("</ETag><Type>Normal</Type><Size>")
                    .append(e.getValue().bytes.length).append("</Size><StorageClass>Standard</StorageClass></Contents>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>" + BUCKET + "</Name><Prefix>" + xml(prefix)
                + "</Prefix><MaxKeys>" + query.getOrDefault("max-keys", "100") + "</MaxKeys><IsTruncated>" + truncated + "</IsTruncated>"
                + (truncated ? "<NextMarker>" + xml(last) + "</NextMarker>" : "") + contents + "</ListBucketResult>";
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (bytes != null) {
                os.write(bytes);
            }
        }
    }

    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
