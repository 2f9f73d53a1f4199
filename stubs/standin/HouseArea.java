package standin;

import static standin.StandInServer.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in server, the houses tab (sales control, rooms, room detail): registered from StandInServer.
 * The seed `houses` holds each project's stages, their buildings, units, floors and rooms; a room with a
 * `sale` is sold (by the sale's consultant, to its buyer). A room's status is seen from the consultant
 * asking: 1 for sale, 4 sold by them, 5 sold by another.
 */
final class HouseArea {

    private HouseArea() {
    }

    static void register(StandInServer s) {
        s.on("house/buildingList", (body, q, c) -> {
            JsonArray stages = new JsonArray();
            for (JsonObject stage : stages(s, str(body, "proCode"))) {
                JsonArray buildings = new JsonArray();
                for (JsonElement b : stage.getAsJsonArray("buildings")) {
                    JsonObject building = new JsonObject();
                    building.add("buildingId", b.getAsJsonObject().get("buildingId"));
                    building.add("buildingName", b.getAsJsonObject().get("buildingName"));
                    building.add("parenProStructureId", stage.get("stageId"));
                    buildings.add(building);
                }
                JsonObject row = new JsonObject();
                row.add("stageId", stage.get("stageId"));
                row.add("stageName", stage.get("stageName"));
                row.add("buildingList", buildings);
                stages.add(row);
            }
            return stages;
        });
        s.on("house/getProductAndArea", (body, q, c) -> {
            Set<String> types = new TreeSet<>();
            Set<Double> areas = new TreeSet<>();
            for (JsonObject room : rooms(building(s, body))) {
                types.add(str(room, "productType"));
                areas.add(room.get("houseArea").getAsDouble());
            }
            JsonObject res = new JsonObject();
            res.add("productTypeList", new Gson().toJsonTree(types));
            res.add("areaList", new Gson().toJsonTree(areas));
            return res;
        });
        s.on("house/houseList", (body, q, c) -> houseList(building(s, body), body, str(c, "consultantId")));
        // The room detail is a GET with the room in its path: one path a room.
        for (JsonObject stage : stages(s, null)) {
            for (JsonElement b : stage.getAsJsonArray("buildings")) {
                for (JsonElement u : b.getAsJsonObject().getAsJsonArray("units")) {
                    String name = str(stage, "stageName") + str(b.getAsJsonObject(), "buildingName") + str(u.getAsJsonObject(), "unitCode");
                    for (JsonElement f : u.getAsJsonObject().getAsJsonArray("floors")) {
                        for (JsonElement room : f.getAsJsonObject().getAsJsonArray("rooms")) {
                            s.on("house/houseDetail/" + str(room.getAsJsonObject(), "houseId"), (body, q, c) -> detail(s, name, room.getAsJsonObject()));
                        }
                    }
                }
            }
        }
    }

    /** The stages of a project (all projects' for null). */
    private static List<JsonObject> stages(StandInServer s, String proCode) {
        return Customers.filter(Customers.records(s.data, "houses"), stage -> proCode == null || proCode.equals(str(stage, "proCode")));
    }

    private static JsonObject building(StandInServer s, JsonObject body) throws StandInServer.ApiError {
        for (JsonObject stage : stages(s, str(body, "proCode"))) {
            for (JsonElement b : stage.getAsJsonArray("buildings")) {
                if (str(stage, "stageId").equals(str(body, "stageId")) && str(b.getAsJsonObject(), "buildingId").equals(str(body, "buildingId"))) {
                    return b.getAsJsonObject();
                }
            }
        }
        throw new StandInServer.ApiError(-1, "楼栋不存在");
    }

    private static List<JsonObject> rooms(JsonObject building) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement unit : building.getAsJsonArray("units")) {
            for (JsonElement floor : unit.getAsJsonObject().getAsJsonArray("floors")) {
                for (JsonElement room : floor.getAsJsonObject().getAsJsonArray("rooms")) {
                    list.add(room.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static int status(JsonObject room, String consultantId) {
        if (!room.has("sale")) {
            return 1;
        }
        return str(room.getAsJsonObject("sale"), "consultantId").equals(consultantId) ? 4 : 5;
    }

    /** Whether the room passes the request's filters (status, product type, price in yuan, areas). */
    private static boolean matches(JsonObject room, JsonObject req, String consultantId) {
        double price = room.get("price").getAsDouble();
        return (!req.has("houseStatus") || req.get("houseStatus").getAsInt() == status(room, consultantId))
                && (!req.has("productType") || req.get("productType").getAsString().equals(str(room, "productType")))
                && (!req.has("priceStart") || price >= req.get("priceStart").getAsDouble())
                && (!req.has("priceEnd") || price <= req.get("priceEnd").getAsDouble())
                && (!req.has("areaList") || areas(req).contains(room.get("houseArea").getAsDouble()));
    }

    private static List<Double> areas(JsonObject req) {
        List<Double> list = new ArrayList<>();
        for (JsonElement e : req.getAsJsonArray("areaList")) {
            list.add(e.getAsDouble());
        }
        return list;
    }

    /**
     * The building's units, floors and rooms that pass the filters, a floor row's rooms (x) and the
     * floors (y), top floor first; floors and units left without a room are left out.
     */
    private static JsonObject houseList(JsonObject building, JsonObject req, String consultantId) {
        Set<String> floorCodes = new TreeSet<>(Comparator.comparing(Integer::valueOf, Comparator.reverseOrder()));
        JsonArray units = new JsonArray();
        int x = 0;
        for (JsonElement u : building.getAsJsonArray("units")) {
            JsonArray floors = new JsonArray();
            int widest = 0;
            for (JsonElement f : u.getAsJsonObject().getAsJsonArray("floors")) {
                String floorCode = str(f.getAsJsonObject(), "floorCode");
                JsonArray houses = new JsonArray();
                for (JsonElement r : f.getAsJsonObject().getAsJsonArray("rooms")) {
                    JsonObject room = r.getAsJsonObject();
                    if (matches(room, req, consultantId)) {
                        JsonObject item = new JsonObject();
                        item.add("roomCode", room.get("roomCode"));
                        item.addProperty("floorCode", floorCode);
                        item.addProperty("houseStatus", status(room, consultantId));
                        item.add("houseCtsId", room.get("houseId"));
                        houses.add(item);
                    }
                }
                if (houses.size() > 0) {
                    JsonObject floor = new JsonObject();
                    floor.addProperty("floorCode", floorCode);
                    floor.add("houseList", houses);
                    floors.add(floor);
                    floorCodes.add(floorCode);
                    widest = Math.max(widest, houses.size());
                }
            }
            if (floors.size() > 0) {
                JsonObject unit = new JsonObject();
                unit.add("unitCode", u.getAsJsonObject().get("unitCode"));
                unit.add("floorList", floors);
                units.add(unit);
                x += widest;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("x", x);
        res.addProperty("y", floorCodes.size());
        res.add("floorList", new Gson().toJsonTree(floorCodes));
        res.add("unitList", units);
        return res;
    }

    /**
     * A room's detail: its name, state, areas and prices; a sold room's trade, its buyer (one of the
     * customers), the consultant who sold it and the agent.
     */
    private static JsonObject detail(StandInServer s, String unitName, JsonObject room) {
        JsonObject detail = new JsonObject();
        detail.addProperty("houseName", unitName + str(room, "roomCode"));
        JsonObject sale = room.getAsJsonObject("sale");
        detail.addProperty("houseState", sale == null ? 0 : 2);
        detail.addProperty("houseStateName", sale == null ? "待售" : "已售");
        double area = room.get("houseArea").getAsDouble();
        JsonObject base = new JsonObject();
        base.addProperty("houseArea", area);
        base.add("roomArea", room.get("roomArea"));
        base.add("staPriceWithTax", room.get("price"));
        base.addProperty("staUnitPriceWithTax", room.get("price").getAsDouble() / area);
        detail.add("baseInfo", base);
        if (sale != null) {
            JsonObject trans = new JsonObject();
            trans.add("dealPriceWithTax", sale.get("dealPrice"));
            trans.addProperty("dealUnitWithTax", sale.get("dealPrice").getAsDouble() / area);
            for (String key : new String[]{"orderTime", "signedTime", "moneyBackTime"}) {
                trans.add(key, sale.get(key));
            }
            detail.add("transInfo", trans);
            JsonObject other = new JsonObject();
            JsonObject buyer = Customers.byId(s.data, str(sale, "custId"));
            other.add("customerInfos", one("customerName", str(buyer, "name"), "customerPhone", str(buyer, "phone")));
            for (JsonElement consultant : s.data.getAsJsonArray("consultants")) {
                if (str(consultant.getAsJsonObject(), "consultantId").equals(str(sale, "consultantId"))) {
                    other.add("consultantInfos", one("consultantName", str(consultant.getAsJsonObject(), "realName"), "teamName", str(sale, "teamName")));
                }
            }
            other.add("agentInfos", sale.has("agentName") ? one("agentName", str(sale, "agentName")) : new JsonArray());
            detail.add("otherInfo", other);
        }
        return detail;
    }

    /** A list of one object of the given key-value pairs. */
    private static JsonArray one(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }
}
