package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The stand-in's customer model, the seed's "customers": one record a customer, of one consultant
 * (consultantId) in one project (proCode), under the app's own field names (intentionLevel "4" A to "1" D,
 * "-1" not graded, "-2" invalid; visitStatus "1"/"2" not visited, "3" new and "4" old visitor;
 * transStatus "5" recognized, "6" subscribed, "7" signed, "8" paid back; isLove "1" starred;
 * dataIntegrity, the portrait's completeness in percent). Besides them:
 * <ul>
 * <li>times in epoch milliseconds: addTime (entered), visitTime (last visit), followTime (last
 * follow-up), dueTime (next follow-up due: overdue once its day has passed), transTime (last trade
 * step), invalidTime (marked invalid). The seed gives them as days from today (addDay, visitDay, ...),
 * made times when the stand-in starts.</li>
 * <li>newType: how a customer came new to the consultant (1 recommended, 2 shared code, 3 manager's
 * allotment, 4 public pool); such a customer waits for its first follow-up while it has no followTime.</li>
 * </ul>
 * Other areas keep their per-customer records under keys of their own, by customer id.
 */
public final class Customers {

    private Customers() {
    }

    /** Turns the seed's day offsets into times (the start's time of that day), once, when the stand-in starts. */
    static void seed(JsonObject data, LocalDateTime started) {
        times(all(data), started);
        for (Map.Entry<String, JsonElement> clicks : data.getAsJsonObject("groupClicks").entrySet()) {
            for (Map.Entry<String, JsonElement> click : clicks.getValue().getAsJsonObject().entrySet()) {
                click.setValue(new JsonPrimitive(dayTime(started, click.getValue().getAsLong())));
            }
        }
    }

    /** Each record's day offsets (keys ending in Day: addDay, operDay, ...) made times under the same name ending in Time. */
    static void times(List<JsonObject> records, LocalDateTime started) {
        for (JsonObject r : records) {
            for (String k : new ArrayList<>(r.keySet())) {
                if (k.endsWith("Day")) {
                    r.addProperty(k.substring(0, k.length() - 3) + "Time", dayTime(started, r.remove(k).getAsLong()));
                }
            }
        }
    }

    static long dayTime(LocalDateTime started, long days) {
        return started.plusDays(days).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static List<JsonObject> all(JsonObject data) {
        return records(data, "customers");
    }

    /** The records of the seed's array `key`; none when it is absent. */
    public static List<JsonObject> records(JsonObject data, String key) {
        return records(data.has(key) ? data.getAsJsonArray(key) : new JsonArray());
    }

    /** The records under `key` of the customer in the project. */
    public static List<JsonObject> records(JsonObject data, String key, String custId, String proCode) {
        return filter(records(data, key), r -> Objects.equals(custId, StandInServer.str(r, "custId")) && Objects.equals(proCode, StandInServer.str(r, "proCode")));
    }

    public static List<JsonObject> records(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    public static List<JsonObject> filter(List<JsonObject> in, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : in) {
            if (keep.test(x)) {
                out.add(x);
            }
        }
        return out;
    }

    /** The first record whose `field` is `value`, or null. */
    public static JsonObject find(List<JsonObject> records, String field, String value) {
        for (JsonObject r : records) {
            if (Objects.equals(StandInServer.str(r, field), value)) {
                return r;
            }
        }
        return null;
    }

    public static JsonObject byId(JsonObject data, String id) {
        return find(all(data), "id", id);
    }

    /** A customer (or another record) of the consultant. */
    public static boolean mine(JsonObject record, JsonObject consultant) {
        return record != null && Objects.equals(StandInServer.str(record, "consultantId"), StandInServer.str(consultant, "consultantId"));
    }

    /** A customer (or another record) of the consultant in the project. */
    public static boolean mine(JsonObject record, JsonObject consultant, String proCode) {
        return mine(record, consultant) && Objects.equals(proCode, StandInServer.str(record, "proCode"));
    }

    /** The customers of the logged-in consultant in the project. */
    public static List<JsonObject> of(JsonObject data, JsonObject consultant, String proCode) {
        return filter(all(data), c -> mine(c, consultant, proCode));
    }

    /** The object under data[key][name], made when absent. */
    public static JsonObject object(JsonObject data, String key, String name) {
        if (!data.has(key)) {
            data.add(key, new JsonObject());
        }
        JsonObject all = data.getAsJsonObject(key);
        if (!all.has(name)) {
            all.add(name, new JsonObject());
        }
        return all.getAsJsonObject(name);
    }

    /** The time under `key` (addTime, dueTime, ...), or null. */
    public static Long time(JsonObject c, String key) {
        return c.has(key) ? c.get(key).getAsLong() : null;
    }

    /** Days from today to the time's day: 2 the day after tomorrow, -1 yesterday. */
    public static long daysFromToday(long time) {
        return ChronoUnit.DAYS.between(LocalDate.now(), Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    public static boolean invalid(JsonObject c) {
        return "-2".equals(StandInServer.str(c, "intentionLevel"));
    }

    public static boolean hidden(JsonObject c) {
        return c.has("isHidePhone") && c.get("isHidePhone").getAsBoolean();
    }

    /** New to the consultant (newType) and waiting for its first follow-up. */
    public static boolean waitingFirstFollowUp(JsonObject c) {
        return c.has("newType") && !c.has("followTime");
    }

    /** The portrait is not complete. */
    public static boolean incomplete(JsonObject c) {
        return !c.has("dataIntegrity") || c.get("dataIntegrity").getAsInt() < 100;
    }

    public static boolean visited(JsonObject c) {
        String v = StandInServer.str(c, "visitStatus");
        return "3".equals(v) || "4".equals(v);
    }

    /** Overdue: the day of the next follow-up has passed. */
    public static boolean overdue(JsonObject c) {
        Long due = time(c, "dueTime");
        return due != null && daysFromToday(due) < 0;
    }

    /** The customer as the app's list row (com.lorrilio.bean.CustomerInfo): its own fields and what its dates give. */
    public static JsonObject row(JsonObject c) {
        JsonObject r = c.deepCopy();
        Long due = time(c, "dueTime");
        if (due != null) {
            long remain = daysFromToday(due);
            r.addProperty("lostTime", String.valueOf(due));
            r.addProperty("overdueRemainDay", remain);
            if (remain < 0) {
                r.addProperty("overdue", String.valueOf(-remain));
            }
        }
        if (c.has("addTime")) {
            r.addProperty("custTime", String.valueOf(time(c, "addTime")));
        }
        r.addProperty("visitStatusMsg", visited(c) ? "已到访" : "未到访");
        return r;
    }
}
