package standin;

import static standin.StandInServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in server, the mine tab: the consultant's own info (WeChat number, QR code, auto-reply,
 * introduction, on the `consultants` entry), the online reception switch per project (`receptions`),
 * the evaluation page, and the update check (`appVersion`): registered from StandInServer.
 */
final class MineArea {

    private MineArea() {
    }

    static void register(StandInServer s) {
        String host = s.baseUrl().replace("/api/", "");
        s.on("consultant/info/getIntroduction", (body, q, c) -> str(c, "introduction"));
        s.on("consultant/info/update", (body, q, c) -> {
            for (String key : new String[]{"wxNo", "autoReplyText", "introduction"}) {
                if (body.has(key)) {
                    c.add(key, body.get(key));
                }
            }
            if (body.has("qrcode")) {
                c.add("wechatQRCode", body.get("qrcode"));
            }
            return "";
        });
        s.on("LLRelation/getFlagByCstAndProcode", (body, q, c) -> reception(s, body));
        s.on("LLRelation/updateByCstAndProcode", (body, q, c) -> {
            // Only a consultant whom customers reach directly ("2") turns it on or off; a team's is locked.
            JsonObject reception = reception(s, body);
            if (!"2".equals(str(reception, "bindType"))) {
                return false;
            }
            reception.addProperty("openFlag", body.get("openFlag").getAsBoolean());
            return true;
        });
        s.on("consultant/info/evaluate/page", (body, q, c) -> host + "/evaluate?evaluateBy=" + URLEncoder.encode(str(body, "evaluateBy"), StandardCharsets.UTF_8)
                + "&evaluateName=" + URLEncoder.encode(str(body, "evaluateName"), StandardCharsets.UTF_8) + "&appType=" + str(body, "appType"));
        // The evaluation page itself is the backend's web page: a plain one stands in for it.
        s.onRaw("/evaluate", ex -> {
            byte[] page = "<html><head><meta charset=\"utf-8\"><title>顾问评价</title></head><body>顾问评价</body></html>".getBytes(StandardCharsets.UTF_8);
            StandInServer.send(ex, 200, "text/html; charset=utf-8", page);
        });
        s.on("appVersion/upgradeVersion", (body, q, c) -> {
            if (!s.data.has("appVersion")) {
                return null;
            }
            JsonObject version = s.data.getAsJsonObject("appVersion").deepCopy();
            version.addProperty("domain", str(body, "domain"));
            String url = str(version, "downloadUrl");
            if (url != null && url.startsWith("/")) {
                version.addProperty("downloadUrl", host + url);
            }
            return version;
        });
    }

    /** The consultant's reception setting in a project; one with no setting is off and locked. */
    private static JsonObject reception(StandInServer s, JsonObject body) {
        for (JsonElement e : s.data.getAsJsonArray("receptions")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("cstId").equals(body.get("cstId")) && r.get("proCode").equals(body.get("proCode"))) {
                return r;
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("openFlag", false);
        return none;
    }
}
