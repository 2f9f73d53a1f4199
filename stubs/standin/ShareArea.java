package standin;

import com.google.gson.JsonObject;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

/**
 * Stand-in server, sharing (project and business card, QR codes, year bill): registered from StandInServer.
 * WeChat's mini-program and its codes can't be had: a code is a QR code of a link to this server's
 * share page (/share/page), served as an image under /share/qr/; a project's cover is /share/cover/CODE.png.
 */
final class ShareArea {

    /** The mini-program page of a project, as the app's project poster names it. */
    private static final String PROJECT_PAGE = "pages/uniteBuilding/uniteBuilding";

    private ShareArea() {
    }

    static void register(StandInServer s) {
        String root = s.baseUrl().replace("/api/", "/share/");
        List<String> links = Collections.synchronizedList(new ArrayList<>());
        s.on("consultant/info/checkCstSharePower", (body, q, c) -> {
            JsonObject answer = new JsonObject();
            // 0 = yes, 1 = no, for both.
            JsonObject project = project(s, StandInServer.str(body, "proCode"));
            answer.addProperty("isChatOpen", project.has("chatOpen") && project.get("chatOpen").getAsBoolean() ? 0 : 1);
            answer.addProperty("isInfoPerfect", filled(c, "wxNo") && filled(c, "introduction") ? 0 : 1);
            return answer;
        });
        s.on("forward/getOriginalIdByProCode", (body, q, c) -> StandInServer.str(project(s, q.get("proCode")), "originalId"));
        s.on("forward/getProductShareInfo", (body, q, c) -> {
            JsonObject project = project(s, q.get("productId"));
            String query = query("proCode", q.get("productId"), "adviserId", q.get("userId"), "userType", q.get("userType"),
                    "pathwayValue", q.get("pathwayValue"), "cognitiveChannel", q.get("cognitiveChannel"));
            JsonObject answer = new JsonObject();
            answer.addProperty("imgUrl", root + "cover/" + q.get("productId") + ".png");
            answer.addProperty("miniProgramId", StandInServer.str(project, "originalId"));
            answer.addProperty("sharePath", PROJECT_PAGE + "?" + query);
            answer.addProperty("title", StandInServer.str(project, "name"));
            answer.addProperty("viewUrl", root + "page?" + query("path", PROJECT_PAGE) + "&" + query);
            return answer;
        });
        // A code of the page `url` with what the app puts in it: the project (sourceId) and the consultant sharing.
        s.on("qrcode/artifact/getQrcode", (body, q, c) -> code(root, links, body, StandInServer.str(body, "sourceId")));
        s.on("qrcode/artifact/createQrcode", (body, q, c) -> code(root, links, body,
                body.has("dataJson") ? StandInServer.str(body.getAsJsonObject("dataJson"), "proCode") : null));
        s.onRaw("/share/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/share/".length());
            Map<String, String> q = decode(ex.getRequestURI().getRawQuery());
            if (name.startsWith("qr/") && index(name, links.size()) >= 0) {
                sendQrCode(ex, links.get(index(name, links.size())));
            } else if (name.startsWith("cover/") && find(s, "projects", "proCode", name.substring(6).replace(".png", "")) != null) {
                // A plain cover in a colour of the project's own.
                int rgb = name.hashCode() & 0xFFFFFF;
                sendImage(ex, 600, 480, (x, y) -> rgb);
            } else if (name.equals("page") && q.get("path") != null) {
                JsonObject project = find(s, "projects", "proCode", q.get("proCode"));
                JsonObject adviser = find(s, "consultants", "consultantId", q.get("adviserId"));
                StandInServer.send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + (project == null ? "" : StandInServer.str(project, "name"))
                        + "</h3><p>" + (adviser == null ? "" : StandInServer.str(adviser, "realName")) + "</p><p>" + q.get("path")
                        + "</p></body></html>").getBytes("UTF-8"));
            } else {
                StandInServer.send(ex, 404, "{}");
            }
        });
    }

    private static boolean filled(JsonObject o, String key) {
        String value = StandInServer.str(o, key);
        return value != null && !value.trim().isEmpty();
    }

    private static JsonObject find(StandInServer s, String array, String key, String value) {
        return Customers.find(Customers.records(s.data, array), key, value);
    }

    private static JsonObject project(StandInServer s, String proCode) throws StandInServer.ApiError {
        JsonObject project = find(s, "projects", "proCode", proCode);
        if (project == null) {
            throw new StandInServer.ApiError(-1, "楼盘不存在");
        }
        return project;
    }

    /** Issues a code for the request's page `url`, shared by its forwarder; answers the code image's URL. */
    private static String code(String root, List<String> links, JsonObject body, String proCode) throws StandInServer.ApiError {
        if (!filled(body, "url") || !filled(body, "forwarderId")) {
            throw new StandInServer.ApiError(-1, "参数错误");
        }
        synchronized (links) {
            links.add(root + "page?" + query("path", StandInServer.str(body, "url"), "proCode", proCode,
                    "adviserId", StandInServer.str(body, "forwarderId"), "forwardId", StandInServer.str(body, "forwardId")));
            return root + "qr/" + (links.size() - 1) + ".png";
        }
    }

    /** key=value pairs joined with '&', the empty ones left out. */
    private static String query(String... pairs) throws StandInServer.ApiError {
        StringBuilder query = new StringBuilder();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] != null && !pairs[i + 1].isEmpty()) {
                    query.append(query.length() == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new StandInServer.ApiError(-1, e.getMessage());
        }
        return query.toString();
    }

    private static Map<String, String> decode(String rawQuery) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    /** The number in qr/N.png, or -1 when there is no such code. */
    private static int index(String name, int count) {
        String n = name.substring(3).replace(".png", "");
        return n.matches("\\d{1,9}") && Integer.parseInt(n) < count ? Integer.parseInt(n) : -1;
    }

    /**
     * The QR code of `text`, black on white, 8 pixels a module, with a margin wide enough that the
     * code still reads when the app crops the image to a circle (mini-program codes are round).
     */
    private static void sendQrCode(HttpExchange ex, String text) throws IOException {
        ByteMatrix matrix;
        try {
            matrix = Encoder.encode(text, ErrorCorrectionLevel.M).getMatrix();
        } catch (WriterException e) {
            throw new IOException(e);
        }
        int n = matrix.getWidth();
        int margin = n / 4 + 2;
        int size = (n + 2 * margin) * 8;
        sendImage(ex, size, size, (x, y) -> {
            int mx = x / 8 - margin;
            int my = y / 8 - margin;
            return mx >= 0 && my >= 0 && mx < n && my < n && matrix.get(mx, my) == 1 ? 0 : 0xFFFFFF;
        });
    }

    /** A PNG image of width x height whose pixel (x, y) has the colour rgb(x, y). */
    private static void sendImage(HttpExchange ex, int width, int height, IntBinaryOperator rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb.applyAsInt(x, y));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StandInServer.send(ex, 200, "image/png", png.toByteArray());
    }
}
