package standin;

import static standin.StandInServer.page;
import static standin.StandInServer.params;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

/**
 * Stand-in server, the other customer lists (registered from StandInServer), each computed from the seed's
 * keys of this area:
 * <ul>
 * <li>appointments: {custId, appointDay (days from today, made appointTime as the customers' day offsets are),
 * appointContext, appointType}, listed as the customers' rows by day and half-day;</li>
 * <li>recommendations: brokers' recommended customers (the app's row fields, proCode, consultantId);</li>
 * <li>hidden-number customers: the customers with isHidePhone, their numbers masked;</li>
 * <li>tookeen: the consultant's tookeen customers, {custId, state "2"} for a customer with a number, or a
 * record of its own {id, proCode, consultantId, name, state "1"} for one without;</li>
 * <li>onlookers: {proCode, consultantId (whose share was watched), nickName, picture, watchTime};</li>
 * <li>brokers: the brokers each consultant develops (the app's row fields, consultantId, focusByCst).</li>
 * </ul>
 */
final class OtherListsArea {

    private OtherListsArea() {
    }

    static void register(StandInServer s) {
        Customers.times(Customers.records(s.data, "appointments"), s.started);
        s.on("customer/getAppointmentList", (body, q, c) -> {
            JsonObject p = params(body);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : Customers.records(s.data, "appointments")) {
                JsonObject customer = Customers.byId(s.data, str(a, "custId"));
                if (Customers.mine(customer, c, str(p, "proCode")) && at(a.get("appointTime").getAsLong(), str(p, "dateType"), str(p, "timeType"))) {
                    JsonObject row = Customers.row(customer);
                    row.addProperty("appointTime", str(a, "appointTime"));
                    row.addProperty("appointContext", str(a, "appointContext"));
                    row.addProperty("appointmentType", str(a, "appointType"));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing(r -> Long.valueOf(str(r, "appointTime"))));
            return page(rows, body);
        });

        s.on("customer/cst/xsj/recommendList", (body, q, c) -> {
            JsonArray proCodes = body.has("proCodes") ? body.getAsJsonArray("proCodes") : new JsonArray();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : Customers.records(s.data, "recommendations")) {
                if (Customers.mine(r, c) && (proCodes.size() == 0 || proCodes.contains(r.get("proCode")))
                        && matches(r, body, "recommendStatus")) {
                    rows.add(r);
                }
            }
            Comparator<JsonObject> byTime = Comparator.comparing(r -> str(r, "recommendTime"));
            rows.sort("asc".equals(str(body, "order")) ? byTime : byTime.reversed());
            return page(rows, body);
        });
        s.on("product/getCstRecommendPrdRecordList", (body, q, c) -> {
            TreeSet<String> codes = new TreeSet<>();
            for (JsonObject r : Customers.records(s.data, "recommendations")) {
                if (Customers.mine(r, c)) {
                    codes.add(str(r, "proCode"));
                }
            }
            JsonArray projects = new JsonArray();
            for (JsonObject p : Customers.records(s.data, "projects")) {
                if (codes.contains(str(p, "proCode"))) {
                    JsonObject project = new JsonObject();
                    project.add("proCode", p.get("proCode"));
                    project.add("name", p.get("name"));
                    projects.add(project);
                }
            }
            return projects;
        });

        s.on("customer/getCustHiddenList", (body, q, c) -> {
            JsonObject p = params(body);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : hidden(s, c, str(p, "proCode"))) {
                if (matches(h, p, "cognitivePathwayValue") && matches(h, p, "visitStatus")) {
                    rows.add(masked(h));
                }
            }
            return page(rows, body);
        });
        s.on("customer/getCustHiddenCognitiveChannelList", (body, q, c) -> {
            TreeSet<String> channels = new TreeSet<>();
            for (JsonObject h : hidden(s, c, str(body, "proCode"))) {
                channels.add(str(h, "cognitivePathwayValue"));
            }
            return channels;
        });
        s.on("customer/findHiddenCusInfoByKeyWord", (body, q, c) -> {
            String keyWord = str(body, "keyWord");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : hidden(s, c, str(body, "proCode"))) {
                if (keyWord != null && (str(h, "name").contains(keyWord) || str(h, "phone").contains(keyWord))) {
                    rows.add(masked(h));
                }
            }
            return page(rows, body);
        });

        s.on("customer/toker/list", (body, q, c) -> {
            List<JsonObject> rows = tookeen(s, c, str(body, "proCode"), body);
            JsonObject request = new JsonObject();
            request.addProperty("pageNo", Math.max(1, body.has("currentpage") ? body.get("currentpage").getAsInt() : 1));
            if (body.has("pageSize")) {
                request.add("pageSize", body.get("pageSize"));
            }
            return page(rows, request);
        });

        s.on("customer/watch/mine", (body, q, c) -> onlookers(s, params(body), c, body));
        s.on("onlooker/watch/queryOnlookersByProCode", (body, q, c) -> onlookers(s, params(body), null, body));

        s.on("agent/zysq/develop/agent", (body, q, c) -> {
            String key = str(params(body), "mobileOrName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : Customers.records(s.data, "brokers")) {
                if (Customers.mine(b, c) && (key == null || key.isEmpty()
                        || str(b, "agentName").contains(key) || str(b, "nickName").contains(key) || str(b, "agentPhone").contains(key))) {
                    rows.add(b);
                }
            }
            return page(rows, body);
        });
        s.on("consultant/focus/agent", (body, q, c) -> focus(s, body, c, true));
        s.on("DELETE consultant/focus/agent", (body, q, c) -> focus(s, body, c, false));
    }

    /** The time is on the day asked (yyyy-MM-dd, empty for any day), in its half ("1" morning, "2" afternoon, else either). */
    private static boolean at(long millis, String date, String half) {
        LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
        if (date == null || date.isEmpty()) {
            return true;
        }
        return date.equals(time.toLocalDate().toString()) && ("1".equals(half) ? time.getHour() < 12 : !"2".equals(half) || time.getHour() >= 12);
    }

    /** The consultant's tookeen customers in the project in the request's state: a customer's row, or the record itself. */
    static List<JsonObject> tookeen(StandInServer s, JsonObject c, String proCode, JsonObject request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : Customers.records(s.data, "tookeen")) {
            JsonObject row = t.has("custId") ? Customers.row(Customers.byId(s.data, str(t, "custId"))) : t.deepCopy();
            if (Customers.mine(row, c, proCode) && matches(t, request, "state")) {
                row.addProperty("userState", "2".equals(str(t, "state")) ? "有手机号" : "无手机号");
                rows.add(row);
            }
        }
        return rows;
    }

    /** The record has the request's value under `key`, or the request asks none. */
    private static boolean matches(JsonObject record, JsonObject request, String key) {
        String wanted = str(request, key);
        return wanted == null || wanted.isEmpty() || wanted.equals(str(record, key));
    }

    private static List<JsonObject> hidden(StandInServer s, JsonObject consultant, String proCode) {
        return Customers.filter(Customers.of(s.data, consultant, proCode), Customers::hidden);
    }

    /** The customer's row with the middle of the number hidden: 139****0006. */
    private static JsonObject masked(JsonObject customer) {
        JsonObject row = Customers.row(customer);
        String phone = str(customer, "phone");
        row.addProperty("phone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        return row;
    }

    /** Who watched the project, newest first; with a consultant, only what they shared. */
    private static JsonObject onlookers(StandInServer s, JsonObject p, JsonObject consultant, JsonObject body) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Customers.records(s.data, "onlookers")) {
            if (Objects.equals(str(p, "proCode"), str(o, "proCode")) && (consultant == null || Customers.mine(o, consultant))) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "watchTime")).reversed());
        return page(rows, body);
    }

    private static JsonObject focus(StandInServer s, JsonObject body, JsonObject consultant, boolean on) throws StandInServer.ApiError {
        for (JsonObject b : Customers.records(s.data, "brokers")) {
            if (Objects.equals(str(body, "agentId"), str(b, "id")) && Customers.mine(b, consultant)) {
                b.addProperty("focusByCst", on);
                JsonObject answer = new JsonObject();
                answer.addProperty("active", on ? 1 : 0);
                return answer;
            }
        }
        throw new StandInServer.ApiError(-1, "经纪人不存在");
    }
}
