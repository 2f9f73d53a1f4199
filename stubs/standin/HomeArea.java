package standin;

import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in server, the home tab (to-do figures, performance, projects, messages, badges, version checks):
 * registered from StandInServer. Every figure is counted from the logged-in consultant's customers of the
 * project asked for, and from the per-customer keys of other areas when they are present (appointments,
 * recommendations, onlookers, brokers: an absent key counts 0). Its own keys: "messages" (one a push message,
 * of a consultant in a project, with its group type and name, "day" from today and whether it is read),
 * "trades" (a customer's deal amount in 10,000 yuan), "callTasks" and "evaluations" (the badges' below);
 * made when first written: "pushRules" (consultant
 * id -> group type -> isPush) and "badgeClicks" ("consultant/project" -> badge type -> when its grid entry
 * was last opened).
 */
final class HomeArea {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private HomeArea() {
    }

    static void register(StandInServer s) {
        s.on("customer/follow/getFristHomeFollow", (body, q, c) -> {
            String proCode = str(body, "proCode");
            List<JsonObject> mine = Customers.of(s.data, c, proCode);
            List<JsonObject> valid = Customers.filter(mine, x -> !Customers.invalid(x));
            JsonObject remain = new JsonObject();
            remain.addProperty("reservations", Customers.filter(valid, x -> appointedFromToday(s, x)).size());
            remain.addProperty("toBeFollowedUp", Customers.filter(valid, Customers::waitingFirstFollowUp).size());
            remain.addProperty("overdue", Customers.filter(valid, Customers::overdue).size());
            remain.addProperty("toBePerfected", Customers.filter(valid, Customers::incomplete).size());
            remain.addProperty("recommendCustNum", rows(s, "recommendations", c, proCode).size());
            remain.addProperty("consultantFocusCount", Customers.filter(mine, x -> "1".equals(str(x, "isLove"))).size());
            remain.addProperty("conutCustHidden", Customers.filter(mine, Customers::hidden).size());
            JsonObject res = new JsonObject();
            res.add("remainInfo", remain);
            return res;
        });
        s.on("report/cst/performance/count", (body, q, c) -> {
            long[] range = performanceRange(body);
            List<JsonObject> mine = Customers.of(s.data, c, str(body, "proCode"));
            List<JsonObject> added = Customers.filter(mine, x -> in(x, "addTime", range));
            List<JsonObject> visited = Customers.filter(mine, x -> Customers.visited(x) && in(x, "visitTime", range));
            List<JsonObject> subscribed = Customers.filter(mine, x -> trade(x) >= 6 && in(x, "transTime", range));
            List<JsonObject> signed = Customers.filter(subscribed, x -> trade(x) >= 7);
            JsonObject res = new JsonObject();
            res.addProperty("newCustNum", added.size());
            res.addProperty("visitCustNum", visited.size());
            res.addProperty("subscriptionNum", subscribed.size());
            res.addProperty("subscriptionAmount", amount(s, subscribed));
            res.addProperty("contractNum", signed.size());
            res.addProperty("contractAmount", amount(s, signed));
            res.addProperty("newToVisitPercent", percent(visited.size(), added.size()));
            res.addProperty("visitToSubPercent", percent(subscribed.size(), visited.size()));
            res.addProperty("subToContractPercent", percent(signed.size(), subscribed.size()));
            return res;
        });
        s.on("customer/report/count", (body, q, c) -> {
            // The tookeen customers of the list (OtherListsArea); one without a number has no times.
            long[] range = body.has("allTime") && body.get("allTime").getAsBoolean() ? null
                    : new long[]{time(str(body, "startTime")), time(str(body, "endTime"))};
            String proCode = str(body, "proCode");
            List<JsonObject> tookeen = OtherListsArea.tookeen(s, c, proCode, new JsonObject());
            int watched = rows(s, "onlookers", c, proCode).size();
            int left = Customers.filter(tookeen, x -> in(x, "addTime", range)).size();
            int arrived = Customers.filter(tookeen, x -> Customers.visited(x) && in(x, "visitTime", range)).size();
            int subscribed = Customers.filter(tookeen, x -> trade(x) >= 6 && in(x, "transTime", range)).size();
            JsonObject res = new JsonObject();
            res.addProperty("myWatch", watched);
            res.addProperty("tookeenCount", left);
            res.addProperty("arriveCount", arrived);
            res.addProperty("subscribeCount", subscribed);
            res.addProperty("tookeenChange", percent(left, watched));
            res.addProperty("visitChange", percent(arrived, left));
            res.addProperty("tradeChange", percent(subscribed, arrived));
            return res;
        });
        registerMessages(s);
        registerBadges(s);
        s.onLegacy("CHECK_VERSION", (body, head, c) -> {
            // The newest version ("appVersion": version, lowestVersion, desc, downloadUrl)
            // against the version the request's head gives.
            JsonObject v = s.data.has("appVersion") ? s.data.getAsJsonObject("appVersion") : null;
            if (v == null || compare(head.get("version"), str(v, "version")) >= 0) {
                throw new StandInServer.ApiError(800001, "已是最新版本");
            }
            JsonObject version = new JsonObject();
            version.add("id", v.get("id"));
            version.addProperty("app_name", str(body, "app_name"));
            version.addProperty("ver_code", str(v, "version"));
            version.addProperty("ver_content", str(v, "desc"));
            String url = str(v, "downloadUrl");
            version.addProperty("up_url", url != null && url.startsWith("/") ? s.baseUrl().replace("/api/", "") + url : url);
            // Below the lowest version the update is forced.
            version.addProperty("code", compare(head.get("version"), str(v, "lowestVersion")) < 0 ? 8880001 : 0);
            JsonArray info = new JsonArray();
            info.add(version);
            return info;
        });
    }

    private static void registerMessages(StandInServer s) {
        s.on("msg/push/hasNoRead", (body, q, c) ->
                !Customers.filter(rows(s, "messages", c, str(body, "proCode")), x -> !x.get("read").getAsBoolean()).isEmpty());
        s.on("msg/push/group/list", (body, q, c) -> {
            Map<Integer, List<JsonObject>> groups = new LinkedHashMap<>();
            List<JsonObject> all = rows(s, "messages", c, str(body, "proCode"));
            all.sort((a, b) -> Integer.compare(b.get("day").getAsInt(), a.get("day").getAsInt()));
            for (JsonObject m : all) {
                groups.computeIfAbsent(m.get("type").getAsInt(), t -> new ArrayList<>()).add(m);
            }
            JsonObject rules = Customers.object(s.data, "pushRules", str(c, "consultantId"));
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, List<JsonObject>> g : groups.entrySet()) {
                JsonObject latest = g.getValue().get(0);
                int unread = Customers.filter(g.getValue(), x -> !x.get("read").getAsBoolean()).size();
                JsonObject group = new JsonObject();
                group.addProperty("type", g.getKey());
                group.add("typeName", latest.get("typeName"));
                group.add("context", latest.get("context"));
                group.addProperty("createDate", LocalDate.now().plusDays(latest.get("day").getAsLong()).atTime(10, 0).format(TIME));
                group.addProperty("num", unread);
                // The app shows the unread count when isRead is 1.
                group.addProperty("isRead", unread > 0 ? 1 : 0);
                group.addProperty("isPush", rules.has(g.getKey().toString()) ? rules.get(g.getKey().toString()).getAsInt() : 0);
                list.add(group);
            }
            return list;
        });
        s.on("msg/push/groupRead", (body, q, c) -> {
            for (JsonObject m : rows(s, "messages", c, str(body, "proCode"))) {
                if (Objects.equals(str(m, "type"), str(body, "type"))) {
                    m.addProperty("read", true);
                }
            }
            return true;
        });
        s.on("jpushRule/saveOrUpdJPushRule", (body, q, c) -> {
            Customers.object(s.data, "pushRules", str(c, "consultantId")).add(str(body, "type"), body.get("isPush"));
            return true;
        });
    }

    /**
     * A grid entry's badge counts what came new since the entry was last opened: types 1 my tookeen
     * (addCount), 2 onlookers of the consultant's shares by watchTime (watchCount), 3 the brokers the
     * consultant develops by registerDate (agentCount), 4 hidden-number customers (hiddenCount), 5
     * the customers' evaluations (noEvaluateCount, seed "evaluations") and 6 the call tasks
     * (callTaskCount, seed "callTasks"), both {proCode, consultantId, addDay: days from the start}.
     */
    private static void registerBadges(StandInServer s) {
        Customers.times(Customers.records(s.data, "callTasks"), s.started);
        Customers.times(Customers.records(s.data, "evaluations"), s.started);
        s.on("consultant/info/showCstAddCount", (body, q, c) -> {
            String proCode = str(body, "proCode");
            List<JsonObject> mine = Customers.of(s.data, c, proCode);
            JsonObject clicks = Customers.object(s.data, "badgeClicks", str(c, "consultantId") + "/" + proCode);
            JsonObject res = new JsonObject();
            res.addProperty("addCount", Customers.filter(OtherListsArea.tookeen(s, c, proCode, new JsonObject()), x -> since(x, "addTime", clicks, "1")).size());
            res.addProperty("watchCount", Customers.filter(rows(s, "onlookers", c, proCode), x -> since(x, "watchTime", clicks, "2")).size());
            res.addProperty("agentCount", Customers.filter(Customers.records(s.data, "brokers"),
                    x -> Customers.mine(x, c) && since(x, "registerDate", clicks, "3")).size());
            res.addProperty("hiddenCount", Customers.filter(mine, x -> Customers.hidden(x) && since(x, "addTime", clicks, "4")).size());
            res.addProperty("noEvaluateCount", Customers.filter(rows(s, "evaluations", c, proCode), x -> since(x, "addTime", clicks, "5")).size());
            res.addProperty("callTaskCount", Customers.filter(rows(s, "callTasks", c, proCode), x -> since(x, "addTime", clicks, "6")).size());
            return res;
        });
        s.on("consultant/info/cstClickDate", (body, q, c) -> {
            Customers.object(s.data, "badgeClicks", str(c, "consultantId") + "/" + str(body, "proCode")).addProperty(str(body, "type"), System.currentTimeMillis());
            return true;
        });
    }

    /** The record came (its time under `key`: epoch milliseconds, or the lists' "yyyy-MM-dd[ HH:mm]") since the entry was last opened. */
    private static boolean since(JsonObject record, String key, JsonObject clicks, String type) {
        String t = str(record, key);
        return !clicks.has(type) || t != null && (t.matches("\\d+") ? Long.parseLong(t)
                : epoch(LocalDateTime.parse(t.length() == 10 ? t + " 00:00" : t, MINUTE))) > clicks.get(type).getAsLong();
    }

    /** The rows under `key` of the consultant in the project; none when the key is absent. */
    private static List<JsonObject> rows(StandInServer s, String key, JsonObject c, String proCode) {
        return Customers.filter(Customers.records(s.data, key), row -> Customers.mine(row, c, proCode));
    }

    private static boolean appointedFromToday(StandInServer s, JsonObject customer) {
        for (JsonObject a : Customers.records(s.data, "appointments")) {
            Long time = Customers.time(a, "appointTime");
            if (Objects.equals(str(a, "custId"), str(customer, "id")) && time != null && Customers.daysFromToday(time) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** The trade step: 6 subscribed, 7 signed, 8 paid back; 0 before. */
    private static int trade(JsonObject customer) {
        String t = str(customer, "transStatus");
        return t == null ? 0 : Integer.parseInt(t);
    }

    private static int amount(StandInServer s, List<JsonObject> customers) {
        int sum = 0;
        for (JsonElement e : s.data.getAsJsonArray("trades")) {
            for (JsonObject c : customers) {
                if (Objects.equals(str(e.getAsJsonObject(), "custId"), str(c, "id"))) {
                    sum += e.getAsJsonObject().get("amount").getAsInt();
                }
            }
        }
        return sum;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 100f / whole);
    }

    /** dateType 1 today, 2 this week, 3 this month, 4 this year (to the end of today), -1 beginDate to endDate, -2 all time (null). */
    private static long[] performanceRange(JsonObject body) {
        int type = body.get("dateType").getAsInt();
        if (type == -2) {
            return null;
        }
        if (type == -1) {
            return new long[]{time(str(body, "beginDate")), time(str(body, "endDate"))};
        }
        LocalDate today = LocalDate.now();
        LocalDate from = type == 1 ? today : type == 2 ? today.with(DayOfWeek.MONDAY) : type == 3 ? today.withDayOfMonth(1) : today.withDayOfYear(1);
        return new long[]{epoch(from.atStartOfDay()), epoch(today.plusDays(1).atStartOfDay()) - 1};
    }

    private static boolean in(JsonObject customer, String key, long[] range) {
        Long t = Customers.time(customer, key);
        return t != null && (range == null || t >= range[0] && t <= range[1]);
    }

    private static long time(String text) {
        return epoch(LocalDateTime.parse(text, TIME));
    }

    private static long epoch(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Dotted versions compared part by part as numbers: negative when `a` is older than `b`. */
    private static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
