package standin;

import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in server, one customer (registered from StandInServer): the detail and its tabs, profile
 * edits, intention and invalid marks, e-house permission and the cover image. A customer's own
 * fields are changed in "customers" (the lists follow them); its other records are kept by customer
 * id and project under this area's keys:
 * <ul>
 * <li>"followUps" {custId, proCode, typeCode, text, operName, operTime}, "followUpTypes" the name of
 * each typeCode; "3" is a visit.</li>
 * <li>"onlineDynamics" {custId, proCode, eventTypeId ("8" a share), eventTypeName, operateContent,
 * remark, operateTime}.</li>
 * <li>"referralPaths" {custId, proCode, type (1 recommended, 2 invalid), text, recommendTime}: a
 * customer marked invalid adds one.</li>
 * <li>"tradeProgress" {custId, proCode, roomId, roomNumber, transType, dealTime, expectSignTime, the
 * prices}.</li>
 * <li>"eHouseFlags" {custId, proCode, seeHouseFlag, selectHouseFlag}, "coverImages" {custId, proCode,
 * coverImageUrl}: as the app sets them.</li>
 * <li>"dicts" the options of each dictionary (parentCode), "provinceCities" the provinces and cities.</li>
 * </ul>
 * The seed gives times as days from today ("operDay" for "operTime"), made times at start. A
 * project's cityCode places it in a city; its selectionRoom 1 opens the e-house permission.
 */
final class CustomerArea {

    private static final String[] RECORDS = {"followUps", "onlineDynamics", "referralPaths", "tradeProgress"};

    private CustomerArea() {
    }

    static void register(StandInServer s) {
        JsonObject d = s.data;
        for (String key : RECORDS) {
            Customers.times(Customers.records(d, key), s.started);
        }
        s.on("customer/getCusCustomerDetailXsj", (b, q, c) -> detail(customer(d, str(b, "customerId"))));
        s.on("customer/getCusFollowVisitForwardCount", (b, q, c) -> {
            JsonObject counts = new JsonObject();
            List<JsonObject> followUps = Customers.records(d, "followUps", q.get("custId"), q.get("proCode"));
            counts.addProperty("followCount", followUps.size());
            counts.addProperty("visitCount", followUps.stream().filter(f -> "3".equals(str(f, "typeCode"))).count());
            counts.addProperty("forwardCount", Customers.records(d, "onlineDynamics", q.get("custId"), q.get("proCode")).stream()
                    .filter(e -> "8".equals(str(e, "eventTypeId"))).count());
            return counts;
        });
        s.on("customer/follow/getCustAllFollowRecord", (b, q, c) -> {
            JsonObject customer = customer(d, str(b, "customerId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : newestFirst(Customers.records(d, "followUps", str(customer, "id"), str(b, "proCode")), "operTime")) {
                JsonObject row = f.deepCopy();
                row.add("type", d.getAsJsonObject("followUpTypes").get(str(f, "typeCode")));
                row.add("content", row.get("type"));
                row.add("cusName", customer.get("name"));
                row.add("cusMobile", customer.get("phone"));
                rows.add(row);
            }
            return StandInServer.page(rows, b).get("list");
        });
        s.on("customer/follow/add", (b, q, c) -> {
            JsonObject customer = customer(d, str(b, "customerId"));
            JsonArray followUps = d.getAsJsonArray("followUps");
            JsonObject f = new JsonObject();
            f.addProperty("id", "F" + (followUps.size() + 1));
            f.add("custId", customer.get("id"));
            for (String key : new String[]{"proCode", "typeCode", "text", "talkTime"}) {
                f.add(key, b.get(key));
            }
            f.add("operName", c.get("realName"));
            f.addProperty("operTime", System.currentTimeMillis());
            followUps.add(f);
            customer.add("followTime", f.get("operTime"));
            return "";
        });
        s.on("customer/dynamic/plat/events/user/dynamicsAndActivity", (b, q, c) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : newestFirst(Customers.records(d, "onlineDynamics", str(b, "queryUserId"), str(b, "proCode")), "operateTime")) {
                JsonObject row = e.deepCopy();
                row.addProperty("operateTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(e.get("operateTime").getAsLong())));
                row.add("consultantName", c.get("realName"));
                row.add("estateName", project(d, str(e, "proCode")).get("name"));
                rows.add(row);
            }
            return StandInServer.page(rows, b);
        });
        s.on("customer/getRecommendList", (b, q, c) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject p : Customers.records(d, "referralPaths", q.get("custId"), q.get("proCode"))) {
                JsonObject row = p.deepCopy();
                row.add("date", p.get("recommendTime"));
                rows.add(row);
            }
            return rows;
        });
        s.on("customer/trade/getCustomerTradeDetailsInfo", (b, q, c) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement proCode : b.getAsJsonArray("proCodes")) {
                for (JsonObject t : Customers.records(d, "tradeProgress", str(b, "custId"), proCode.getAsString())) {
                    JsonObject row = t.deepCopy();
                    row.add("dealDate", t.get("dealTime"));
                    row.addProperty("expectSignDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(t.get("expectSignTime").getAsLong())));
                    rows.add(row);
                }
            }
            return rows;
        });
        s.on("customer/follow/getCustCityVisitAndTrans", (b, q, c) -> {
            // The customer's visits and trades in each project of the city: the same phone there.
            String phone = str(customer(d, str(b, "custId")), "phone");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Customers.all(d)) {
                JsonObject project = project(d, str(x, "proCode"));
                if (!phone.equals(str(x, "phone")) || !Objects.equals(str(b, "cityCode"), str(project, "cityCode"))) {
                    continue;
                }
                if (Customers.visited(x)) {
                    rows.add(cityRow(project, 4, x.get("visitTime")));
                }
                if (x.has("transStatus")) {
                    rows.add(cityRow(project, x.get("transStatus").getAsInt(), x.get("transTime")));
                }
            }
            return newestFirst(rows, "visitTransTime");
        });
        s.on("customer/newEditCust", (b, q, c) -> {
            JsonObject info = b.getAsJsonObject("customerInfo");
            JsonObject customer = customer(d, str(info, "customerId"));
            for (Map.Entry<String, JsonElement> e : info.entrySet()) {
                if (e.getKey().equals("priorityContact") && !e.getValue().getAsString().isEmpty()) {
                    JsonObject contact = JsonParser.parseString(e.getValue().getAsString()).getAsJsonObject();
                    customer.add("firstContactName", contact.get("firstContactName"));
                    customer.add("firstContactMobile", contact.get("firstContactMobile"));
                } else if (e.getKey().equals("intentionLevel")) {
                    setLevel(d, customer, e.getValue().getAsString(), null, null);
                } else if (!e.getKey().equals("customerId")) {
                    customer.add(e.getKey(), e.getValue());
                }
            }
            // A cognitive channel picked is one of the pathways (or a child of one): the lists filter on its value.
            for (JsonElement p : d.getAsJsonObject("pathways").getAsJsonArray("COGNITION")) {
                JsonArray children = p.getAsJsonObject().getAsJsonArray("children");
                for (JsonElement way : children == null ? Collections.singletonList(p) : children) {
                    if (Objects.equals(str(way.getAsJsonObject(), "id"), str(info, "cognitiveChannel"))) {
                        customer.add("cognitivePathwayValue", way.getAsJsonObject().get("pathwayValue"));
                    }
                }
            }
            return new JsonObject();
        });
        s.on("customer/update", (b, q, c) -> {
            setLevel(d, customer(d, str(b, "userCenterId")), str(b, "intentionLevel"), str(b, "invalidReason"), str(b, "invalidRemark"));
            return true;
        });
        s.on("sys/list/dict", (b, q, c) -> {
            JsonElement options = d.getAsJsonObject("dicts").get(q.get("parentCode"));
            return options == null ? new JsonArray() : options;
        });
        s.on("sys/pathway/list", (b, q, c) -> d.get("pathways"));
        s.on("province/getNssProvinceCityConfig", (b, q, c) -> d.get("provinceCities"));
        s.on("consultant/info/getEHouseFlag", (b, q, c) -> {
            JsonObject config = record(d, "eHouseFlags", b).deepCopy();
            config.add("selectionRoom", project(d, str(b, "proCode")).get("selectionRoom"));
            config.add("consultantId", b.get("consultantId"));
            return config;
        });
        s.on("consultant/info/setEHouseFlag", (b, q, c) -> {
            JsonObject config = store(d, "eHouseFlags", b);
            config.add("seeHouseFlag", b.get("seeHouseFlag"));
            config.add("selectHouseFlag", b.get("selectHouseFlag"));
            return "";
        });
        // The cover is kept as the app sets it, an object's key, and answered as the object's URL.
        String objects = s.baseUrl().replace("/api/", "/");
        s.on("consultant/info/getCusCoverImage", (b, q, c) -> {
            JsonObject cover = record(d, "coverImages", b).deepCopy();
            String key = str(cover, "coverImageUrl");
            if (key != null && !key.startsWith("http")) {
                cover.addProperty("coverImageUrl", objects + key);
            }
            return cover;
        });
        s.on("consultant/info/setCusCoverImage", (b, q, c) -> {
            store(d, "coverImages", b).add("coverImageUrl", b.get("coverImageUrl"));
            return "";
        });
    }

    private static JsonObject customer(JsonObject d, String id) throws StandInServer.ApiError {
        JsonObject customer = Customers.byId(d, id);
        if (customer == null) {
            throw new StandInServer.ApiError(-1, "客户不存在");
        }
        return customer;
    }

    private static JsonObject project(JsonObject d, String proCode) {
        JsonObject project = Customers.find(Customers.records(d, "projects"), "proCode", proCode);
        return project == null ? new JsonObject() : project;
    }

    /** The customer as the app's CustomerDetailResult: its fields at the top, as customerInfo and as the one product. */
    private static JsonObject detail(JsonObject customer) {
        JsonObject info = Customers.row(customer);
        info.addProperty("wsd", str(customer, "dataIntegrity") + "%");
        info.add("lastFollowTime", customer.get("followTime"));
        info.add("impression", customer.get("customerImpression"));
        JsonObject detail = info.deepCopy();
        detail.add("customerId", customer.get("id"));
        detail.add("lostDateInt", info.get("overdueRemainDay"));
        detail.add("customerInfo", info);
        JsonArray products = new JsonArray();
        products.add(info);
        detail.add("products", products);
        return detail;
    }

    private static JsonObject cityRow(JsonObject project, int type, JsonElement time) {
        JsonObject row = new JsonObject();
        row.add("proCode", project.get("proCode"));
        row.add("proName", project.get("name"));
        row.addProperty("visitTransType", type);
        row.add("visitTransTime", time);
        return row;
    }

    /** A new level; marked invalid (with its reason), the customer gets its invalid time and a step in its referral path. */
    private static void setLevel(JsonObject d, JsonObject customer, String level, String reason, String remark) {
        boolean wasInvalid = Customers.invalid(customer);
        customer.addProperty("intentionLevel", level);
        if (!Customers.invalid(customer)) {
            customer.remove("invalidReason");
            customer.remove("invalidRemark");
            customer.remove("invalidTime");
            return;
        }
        customer.addProperty("invalidReason", reason);
        customer.addProperty("invalidRemark", remark);
        if (!wasInvalid) {
            customer.addProperty("invalidTime", System.currentTimeMillis());
            JsonObject step = new JsonObject();
            step.add("custId", customer.get("id"));
            step.add("proCode", customer.get("proCode"));
            step.addProperty("type", 2);
            String name = remark;
            for (JsonElement option : d.getAsJsonObject("dicts").getAsJsonArray("invalidReason")) {
                if (Objects.equals(reason, str(option.getAsJsonObject(), "dictCode"))) {
                    name = str(option.getAsJsonObject(), "dictName") + "：" + remark;
                }
            }
            step.addProperty("text", name);
            step.add("recommendTime", customer.get("invalidTime"));
            d.getAsJsonArray("referralPaths").add(step);
        }
    }

    /** The customer's record under `key` in the request's project (custId, proCode only when it has none). */
    private static JsonObject record(JsonObject d, String key, JsonObject request) {
        for (JsonObject r : Customers.records(d, key, str(request, "custId"), str(request, "proCode"))) {
            return r;
        }
        JsonObject r = new JsonObject();
        r.add("custId", request.get("custId"));
        r.add("proCode", request.get("proCode"));
        return r;
    }

    /** The record, kept under `key`, for the request to write to. */
    private static JsonObject store(JsonObject d, String key, JsonObject request) {
        JsonObject r = record(d, key, request);
        d.getAsJsonArray(key).remove(r);
        d.getAsJsonArray(key).add(r);
        return r;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String timeKey) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.has(timeKey) ? r.get(timeKey).getAsLong() : 0).reversed());
        return rows;
    }
}
