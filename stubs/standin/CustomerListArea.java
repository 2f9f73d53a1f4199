/*
 * Answers the customers tab's requests from the in-memory store `s.data`, after `register` has
 * seeded the customers through `Customers.seed`. Nearly every handler starts from `mine`, the
 * consultant's customers of the request's project. It narrows that list with a predicate:
 * `inGroup`, `level`, `visit`, `screened`, `waiting` or `overdue`. It then orders it by one time
 * field with `sorted`, newest first unless ascending is asked, turns it into rows with
 * `Customers.row` and pages it with `page`. The count endpoints run the same predicates but return
 * sizes instead of pages. Three pieces of state are written back to `s.data` and read by later
 * requests: each group's last-click time under "groupClicks" (which drives newCustCount), search
 * keywords under "searchKeywords" with the latest first, and each customer's `isLove` star.
 */
package standin;

import static standin.StandInServer.page;
import static standin.StandInServer.params;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * Stand-in server, the customers tab (groups, lists, filters, search, screening, stars, waiting and
 * overdue follow-ups): registered from StandInServer. Every list is the logged-in consultant's
 * customers of the request's project (Customers), narrowed, counted and paged here.
 */
final class CustomerListArea {

    /** The home page's groups in their order: type, name, the date the group lists by and its label. */
    private static final Object[][] GROUPS = {
            {-1, "全部客户", "addTime", "录入时间"}, {0, "未到访", "addTime", "录入时间"},
            {1, "已到访", "visitTime", "到访时间"}, {3, "新客到访", "visitTime", "到访时间"},
            {4, "老客到访", "visitTime", "到访时间"}, {5, "认筹客户", "transTime", "认筹时间"},
            {6, "认购客户", "transTime", "认购时间"}, {7, "签约客户", "transTime", "签约时间"},
            {8, "回款客户", "transTime", "回款时间"}, {14, "逾期客户", "dueTime", "逾期时间"},
            {15, "无效客户", "invalidTime", "无效时间"}};
    private static final String[][] LEVELS = {{"4", "A级"}, {"3", "B级"}, {"2", "C级"}, {"1", "D级"}, {"-1", "未定级"}};

    private CustomerListArea() {
    }

    static void register(StandInServer s) {
        Customers.seed(s.data, s.started);
        registerGroups(s);
        registerSearchAndStars(s);
        registerFollowUpWait(s);
        registerOverdue(s);
    }

    private static void registerGroups(StandInServer s) {
        s.on("customer/getNewCustGroupList", (body, q, c) -> {
            List<JsonObject> mine = mine(s, body, c);
            JsonObject clicks = clicks(s, c, str(body, "proCode"));
            JsonArray groups = new JsonArray();
            for (Object[] g : GROUPS) {
                int type = (int) g[0];
                if (type == 15 && !"1".equals(str(body, "appShowInvalidFlag"))) {
                    continue;
                }
                List<JsonObject> in = Customers.filter(mine, x -> inGroup(x, type));
                long seen = clicks.has(String.valueOf(type)) ? clicks.get(String.valueOf(type)).getAsLong() : 0;
                JsonObject group = new JsonObject();
                group.addProperty("type", type);
                group.addProperty("name", (String) g[1]);
                group.addProperty("custCount", String.valueOf(in.size()));
                group.addProperty("newCustCount", String.valueOf(Customers.filter(in, x -> time(x, "addTime") > seen).size()));
                JsonObject levels = new JsonObject();
                String[] keys = {"aLevel", "bLevel", "cLevel", "dLevel", "emptyLevel"};
                for (int i = 0; i < keys.length; i++) {
                    String level = LEVELS[i][0];
                    levels.addProperty(keys[i], Customers.filter(in, x -> level(x, level)).size());
                }
                levels.add("unknowLevel", levels.get("emptyLevel"));
                levels.addProperty("invalidLevel", Customers.filter(in, Customers::invalid).size());
                levels.addProperty("allLevel", in.size());
                group.add("cusIntentionLevelInfo", levels);
                groups.add(group);
            }
            return groups;
        });
        s.on("customer/update/cst/click/time", (body, q, c) -> {
            clicks(s, c, str(body, "proCode")).addProperty(str(body, "type"), System.currentTimeMillis());
            return true;
        });
        s.on("customer/getCustListByGroup", (body, q, c) -> {
            JsonObject p = params(body);
            int type = p.get("type").getAsInt();
            Object[] group = Arrays.stream(GROUPS).filter(g -> (int) g[0] == type).findFirst().orElse(GROUPS[0]);
            String visitType = str(p, "visitType");
            List<JsonObject> in = Customers.filter(mine(s, body, c), x -> inGroup(x, type) && level(x, str(p, "intentionLevel"))
                    && (visitType == null || visitType.equals(str(x, "visitStatus"))));
            String by = (String) group[2];
            List<JsonObject> rows = rows(sorted(in, by, p.has("orderStyle") && p.get("orderStyle").getAsInt() == 1));
            for (JsonObject row : rows) {
                if (row.has(by)) {
                    row.addProperty("viewTime", row.get(by).getAsString());
                }
                row.addProperty("title", (String) group[3]);
            }
            return page(rows, body);
        });
    }

    private static void registerSearchAndStars(StandInServer s) {
        s.on("customer/findCusInfoByKeyWord", (body, q, c) -> {
            String keyword = str(params(body), "keyWord") == null ? "" : str(params(body), "keyWord").trim();
            if (keyword.isEmpty()) {
                // Nothing to look for: no answer (the results page opens with its list before a keyword).
                return null;
            }
            return page(rows(sorted(Customers.filter(mine(s, body, c), x -> contains(x, "name", keyword)
                    || contains(x, "phone", keyword) || contains(x, "customerImpression", keyword)), "addTime", false)), body);
        });
        s.on("customer/search/addKeywords", (body, q, c) -> {
            JsonArray words = keywords(s, body);
            words.remove(new JsonPrimitive(str(body, "keywords")));
            JsonArray updated = new JsonArray();
            updated.add(str(body, "keywords"));
            updated.addAll(words);
            s.data.getAsJsonObject("searchKeywords").add(str(body, "userId") + "/" + str(body, "scene"), updated);
            return true;
        });
        s.on("customer/search/getKeywords", (body, q, c) -> keywords(s, body));
        s.on("customer/findServeCustList", (body, q, c) -> page(rows(sorted(Customers.filter(mine(s, body, c), x -> screened(x, body)),
                "addTime", false)), body));
        s.on("consultant/focus/cust", (body, q, c) -> star(s, body, "1"));
        s.on("DELETE consultant/focus/cust", (body, q, c) -> star(s, body, "0"));
        s.on("customer/getFocusCustList", (body, q, c) -> page(rows(sorted(Customers.filter(mine(s, body, c),
                x -> "1".equals(str(x, "isLove"))), "addTime", false)), body));
    }

    private static JsonObject star(StandInServer s, JsonObject body, String love) throws StandInServer.ApiError {
        JsonObject customer = Customers.byId(s.data, str(body, "focusId"));
        if (customer == null) {
            throw new StandInServer.ApiError(-1, "客户不存在");
        }
        customer.addProperty("isLove", love);
        JsonObject res = new JsonObject();
        res.addProperty("active", Integer.parseInt(love));
        return res;
    }

    private static JsonArray keywords(StandInServer s, JsonObject body) {
        if (!s.data.has("searchKeywords")) {
            s.data.add("searchKeywords", new JsonObject());
        }
        JsonElement words = s.data.getAsJsonObject("searchKeywords").get(str(body, "userId") + "/" + str(body, "scene"));
        return words == null ? new JsonArray() : words.getAsJsonArray();
    }

    /** Advanced screening: each condition picked narrows the result. */
    private static boolean screened(JsonObject x, JsonObject m) {
        String visitType = str(m, "visitType");
        String trans = str(x, "transStatus") == null ? "" : str(x, "transStatus");
        // The screen's trade types: 1 none, 2 recognized ... 5 paid back, which are transStatus 5 to 8.
        String tradeType = trans.isEmpty() ? "1" : String.valueOf(Integer.parseInt(trans) - 3);
        return anyOf(m, "sourceChannels", str(x, "sourcePathwayValue")) && anyOf(m, "cognitiveChannels", str(x, "cognitivePathwayValue"))
                && (!m.has("intentionLevels") || strings(m.getAsJsonArray("intentionLevels")).stream().anyMatch(l -> level(x, l)))
                && (visitType == null || ("1".equals(visitType) ? !Customers.visited(x)
                : "5".equals(visitType) ? Customers.visited(x) : visitType.equals(str(x, "visitStatus"))))
                && (!m.has("tradeTypes") || strings(m.getAsJsonArray("tradeTypes")).contains("0") || anyOf(m, "tradeTypes", tradeType))
                && between(x, "addTime", m, "add") && between(x, "followTime", m, "follow")
                && between(x, "visitTime", m, "visit") && between(x, "transTime", m, "trade");
    }

    private static boolean anyOf(JsonObject m, String key, String value) {
        return !m.has(key) || strings(m.getAsJsonArray(key)).contains(value);
    }

    private static boolean between(JsonObject x, String time, JsonObject m, String prefix) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String start = str(m, prefix + "StartTime");
            String end = str(m, prefix + "EndTime");
            return (start == null || x.has(time) && time(x, time) >= f.parse(start).getTime())
                    && (end == null || x.has(time) && time(x, time) <= f.parse(end).getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    private static void registerFollowUpWait(StandInServer s) {
        s.on("customer/noFollowGroupNumNew", (body, q, c) -> {
            List<JsonObject> mine = mine(s, body, c);
            String[] keys = {"appintedNum", "shareNum", "managerAllotNum", "robNum", "noVistDepictCount", "vistDepictCount",
                    "subscribeCount", "signCount"};
            JsonObject nums = new JsonObject();
            for (int type = 1; type <= 8; type++) {
                int t = type;
                nums.addProperty(keys[type - 1], String.valueOf(Customers.filter(mine, x -> waiting(x, t)).size()));
            }
            return nums;
        });
        s.on("customer/getChannelListNew", (body, q, c) -> {
            boolean source = body.get("pathwayType").getAsInt() == 2;
            String field = source ? "sourcePathwayValue" : "cognitivePathwayValue";
            List<JsonObject> in = Customers.filter(mine(s, body, c), x -> waiting(x, body.get("type").getAsInt())
                    && anyOf(body, "sourceChannel", str(x, "sourcePathwayValue")) && anyOf(body, "cognitiveChannel", str(x, "cognitivePathwayValue")));
            JsonArray channels = new JsonArray();
            for (JsonElement e : s.data.getAsJsonObject("pathways").getAsJsonArray(source ? "SOURCE" : "COGNITION")) {
                String code = str(e.getAsJsonObject(), "pathwayValue");
                int count = Customers.filter(in, x -> code.equals(str(x, field))).size();
                if (count > 0) {
                    JsonObject channel = new JsonObject();
                    channel.addProperty("channelCode", code);
                    channel.addProperty("channelName", str(e.getAsJsonObject(), "name"));
                    channel.addProperty("count", count);
                    channels.add(channel);
                }
            }
            return channels;
        });
        s.on("customer/noFollowGroupListNew", (body, q, c) -> {
            JsonObject p = params(body);
            return page(rows(sorted(Customers.filter(mine(s, body, c), x -> waiting(x, p.get("type").getAsInt())
                    && anyOf(p, "sourceChannel", str(x, "sourcePathwayValue"))
                    && anyOf(p, "cognitiveChannel", str(x, "cognitivePathwayValue"))), "addTime", false)), body);
        });
    }

    /**
     * Waiting for follow-up, by the wait screen's types: 1 to 4 a new customer (newType) not yet followed
     * up; 5 to 8 a customer whose portrait is not complete, not visited, visited, subscribed, signed.
     */
    private static boolean waiting(JsonObject x, int type) {
        if (Customers.invalid(x)) {
            return false;
        }
        boolean isNew = Customers.waitingFirstFollowUp(x);
        if (type <= 4) {
            return isNew && x.get("newType").getAsInt() == type;
        }
        String trans = str(x, "transStatus");
        int state = trans == null || "5".equals(trans) ? (Customers.visited(x) ? 6 : 5) : "6".equals(trans) ? 7 : 8;
        return !isNew && state == type && Customers.incomplete(x);
    }

    private static void registerOverdue(StandInServer s) {
        s.on("customer/findAllOverCusNum", (body, q, c) -> {
            List<JsonObject> mine = Customers.filter(mine(s, body, c), x -> !Customers.invalid(x) && x.has("dueTime"));
            int overDay = Integer.parseInt(str(body, "overDay"));
            JsonObject nums = new JsonObject();
            nums.addProperty("overNum", String.valueOf(Customers.filter(mine, x -> remain(x) < 0).size()));
            nums.addProperty("unoverNum", String.valueOf(Customers.filter(mine, x -> remain(x) >= 0 && remain(x) <= overDay).size()));
            // New since yesterday: overdue since today, or come within the days today.
            nums.addProperty("newOverNum", String.valueOf(Customers.filter(mine, x -> remain(x) == -1).size()));
            nums.addProperty("newUnoverNum", String.valueOf(Customers.filter(mine, x -> remain(x) == overDay).size()));
            return nums;
        });
        s.on("customer/getCustOverDayList", (body, q, c) -> page(rows(sorted(overdue(s, body, c, params(body)),
                "dueTime", true)), body));
        s.on("customer/getCustReOverDayList", (body, q, c) -> page(rows(sorted(overdue(s, body, c, params(body)),
                "dueTime", true)), body));
        s.on("customer/getIntentionLevelCountList", (body, q, c) -> {
            Map<String, String> options = new LinkedHashMap<>();
            options.put(null, "全部");
            for (String[] level : LEVELS) {
                options.put(level[0], level[1]);
            }
            return counts(overdue(s, body, c, body), options, "intentionLevel", (x, id) -> level(x, id));
        });
        s.on("customer/getVisitCountList", (body, q, c) -> {
            Map<String, String> options = new LinkedHashMap<>();
            options.put(null, "全部");
            options.put("1,2", "未到访");
            options.put("3,4", "已到访");
            return counts(overdue(s, body, c, body), options, "visitStatus", CustomerListArea::visit);
        });
        s.on("customer/getOverDayCountList", (body, q, c) -> {
            Map<String, String> options = new LinkedHashMap<>();
            for (String days : new String[]{"1", "3", "5", "7"}) {
                options.put(days, days + "天内");
            }
            JsonObject all = body.deepCopy();
            all.addProperty("overDay", "7");
            return counts(overdue(s, all, c, all), options, "overDay", (x, id) -> remain(x) <= Integer.parseInt(id));
        });
    }

    /**
     * The overdue screen's customers: timeLostFlag 1 overdue, else due within overDay days; narrowed by
     * the level and visit status picked.
     */
    private static List<JsonObject> overdue(StandInServer s, JsonObject body, JsonObject c, JsonObject p) {
        boolean lost = p.has("timeLostFlag") && p.get("timeLostFlag").getAsInt() == 1;
        int overDay = str(p, "overDay") == null ? 3 : Integer.parseInt(str(p, "overDay"));
        return Customers.filter(mine(s, body, c), x -> !Customers.invalid(x) && x.has("dueTime")
                && (lost ? remain(x) < 0 : remain(x) >= 0 && remain(x) <= overDay)
                && level(x, str(p, "intentionLevel")) && visit(x, str(p, "visitStatus")));
    }

    private static JsonArray counts(List<JsonObject> in, Map<String, String> options, String key,
                                    BiPredicate<JsonObject, String> matches) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> o : options.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty(key, o.getKey());
            item.addProperty("respName", o.getValue());
            item.addProperty("allCountNum", Customers.filter(in, x -> o.getKey() == null || matches.test(x, o.getKey())).size());
            list.add(item);
        }
        return list;
    }

    private static long remain(JsonObject x) {
        return Customers.daysFromToday(time(x, "dueTime"));
    }

    private static boolean inGroup(JsonObject x, int type) {
        if (type == 15 || Customers.invalid(x)) {
            return type == 15 && Customers.invalid(x);
        }
        switch (type) {
            case 0:
            case 1:
                return Customers.visited(x) == (type == 1);
            case 3:
            case 4:
                return String.valueOf(type).equals(str(x, "visitStatus"));
            case 14:
                return Customers.overdue(x);
            case -1:
                return true;
            default:
                return String.valueOf(type).equals(str(x, "transStatus"));
        }
    }

    /** The intention level picked: none matches all; "-1" (or "0") the customers not graded. */
    private static boolean level(JsonObject x, String level) {
        String own = str(x, "intentionLevel") == null ? "" : str(x, "intentionLevel");
        if ("-1".equals(level) || "0".equals(level)) {
            return own.isEmpty() || "-1".equals(own) || "0".equals(own);
        }
        return level == null || level.equals(own);
    }

    /** The visit statuses picked, comma-separated; none matches all. */
    private static boolean visit(JsonObject x, String statuses) {
        return statuses == null || Arrays.asList(statuses.split(",")).contains(str(x, "visitStatus"));
    }

    private static boolean contains(JsonObject x, String key, String keyword) {
        return str(x, key) != null && str(x, key).contains(keyword);
    }

    private static List<JsonObject> mine(StandInServer s, JsonObject body, JsonObject c) {
        return Customers.of(s.data, c, str(params(body), "proCode"));
    }

    /** The consultant's last look at each home page group of the project: type -> time. */
    private static JsonObject clicks(StandInServer s, JsonObject c, String proCode) {
        return Customers.object(s.data, "groupClicks", str(c, "consultantId") + "/" + proCode);
    }

    private static long time(JsonObject x, String key) {
        Long t = Customers.time(x, key);
        return t == null ? 0 : t;
    }

    private static List<JsonObject> sorted(List<JsonObject> in, String by, boolean ascending) {
        Comparator<JsonObject> order = Comparator.comparingLong(x -> time(x, by));
        in.sort(ascending ? order : order.reversed());
        return in;
    }

    private static List<JsonObject> rows(List<JsonObject> in) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : in) {
            rows.add(Customers.row(x));
        }
        return rows;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }
}
