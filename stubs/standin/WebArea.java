package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in server, the web screens: the page package (appVersion/openGetReUpdateVersion and its zip, made
 * from src/main/assets/dist), the site pages that answers name (under /h5/), the course audio, the
 * trade-management link, the college and year-bill switches, call-task reports and the IM account of the
 * VR viewing call. Registered from StandInServer.
 */
final class WebArea {

    /** The page package's files: the same plain page the app carries in its assets. */
    private static final Path DIST = Paths.get("src/main/assets/dist");

    private WebArea() {
    }

    static void register(StandInServer s) {
        s.on("appVersion/openGetReUpdateVersion", (body, q, c) -> {
            JsonObject pkg = s.data.getAsJsonObject("h5Package");
            if (pkg == null || !pkg.get("domain").getAsString().equals(StandInServer.str(body, "domain"))) {
                return null;
            }
            JsonObject answer = pkg.deepCopy();
            answer.addProperty("downloadUrl", root(s) + "files/dist-" + pkg.get("version").getAsString() + ".zip");
            return answer;
        });
        s.on("course/checkCourseEntrance", (body, q, c) ->
                contains(s, "courseEntranceProjects", StandInServer.str(body, "proCode")));
        s.on("cst/account/getOnOff", (body, q, c) ->
                contains(s, "yearBillConsultants", StandInServer.str(c, "consultantId")));
        s.on("consultant/info/getSalesUrl", (body, q, c) -> {
            // A third party's answer inside the entity: the link for a company (a project's citySapId) and account it knows.
            boolean known = false;
            for (JsonElement p : s.data.getAsJsonArray("projects")) {
                JsonObject project = p.getAsJsonObject();
                known |= project.has("citySapId") && project.get("citySapId").getAsString().equals(StandInServer.str(body, "companyId"))
                        && project.get("aldemexId").getAsString().equals(StandInServer.str(body, "aldemexId"));
            }
            JsonObject state = new JsonObject();
            JsonObject link = new JsonObject();
            state.addProperty("errCode", known ? 10000 : 20001);
            state.addProperty("errMsg", known ? "成功" : "该账号未开通交易管理");
            if (known) {
                link.addProperty("message", root(s) + "h5/trade?companyId=" + StandInServer.str(body, "companyId")
                        + "&aldemexId=" + StandInServer.str(body, "aldemexId"));
            }
            JsonObject answer = new JsonObject();
            answer.add("state", state);
            answer.add("body", link);
            return answer;
        });
        s.on("call/task/addAppCallTask", (body, q, c) -> {
            JsonObject report = body.deepCopy();
            report.addProperty("consultantId", StandInServer.str(c, "consultantId"));
            s.data.getAsJsonArray("callTaskReports").add(report);
            return true;
        });
        s.on("tencentcloud/im/info", (body, q, c) -> {
            int appId = s.data.getAsJsonObject("tencentIm").get("appId").getAsInt();
            String userId = "cst_" + StandInServer.str(body, "cstId");
            JsonObject answer = new JsonObject();
            answer.addProperty("appId", appId);
            answer.addProperty("appUserId", userId);
            // A UserSig made with Tencent Cloud IM's own tools is an HMAC-SHA256 signature built
            // with the app's secret key, and the IM service checks it at login. This one is only
            // the Base64 of appId:userId, made with no key, so it signs nothing.
            answer.addProperty("appUserSig", Base64.getEncoder().encodeToString((appId + ":" + userId).getBytes()));
            return answer;
        });
        s.onRaw("/files/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            JsonObject pkg = s.data.getAsJsonObject("h5Package");
            if (pkg != null && name.equals("dist-" + pkg.get("version").getAsString() + ".zip")) {
                StandInServer.send(ex, 200, "application/zip", zip());
            } else if (name.startsWith("audio/") && s.data.getAsJsonObject("courseAudio").has(name.substring("audio/".length()))) {
                StandInServer.send(ex, 200, "audio/wav", silence(s.data.getAsJsonObject("courseAudio").get(name.substring("audio/".length())).getAsInt()));
            } else {
                s.notServed(ex, ex.getRequestURI().getPath());
            }
        });
        // The site pages that answers point at (trade management, ...): the plain page, which shows its route.
        s.onRaw("/h5/", ex -> StandInServer.send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(DIST.resolve("index.html"))));
    }

    /** The stand-in's own address, for the URLs it hands out. */
    private static String root(StandInServer s) {
        return s.baseUrl().substring(0, s.baseUrl().length() - "api/".length());
    }

    private static boolean contains(StandInServer s, String key, String value) {
        for (JsonElement e : s.data.getAsJsonArray(key)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The package as the app unpacks it: every file under dist/. */
    private static byte[] zip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> files = Files.walk(DIST)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry("dist/" + DIST.relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A WAV file of `seconds` of silence, 8 kHz, 8-bit mono. */
    private static byte[] silence(int seconds) {
        int rate = 8000;
        int size = rate * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(size);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        return wav.array();
    }
}
