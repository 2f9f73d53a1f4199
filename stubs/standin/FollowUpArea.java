package standin;

import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Stand-in server, a customer's follow-up helpers (registered from StandInServer), each worked from the
 * seed's keys:
 * <ul>
 * <li>quickPhrases: {id, consultantId, content, quickFollowType "1" follow-up / "2" visit, contentType}:
 * the built-in ones (contentType "1", no consultantId) and each consultant's own (contentType "2");</li>
 * <li>appointments (the key of the other lists, by customer): {custId, appointTime, appointContext,
 * appointType}; a booking adds one, a cancellation (appointmentType "2") removes it;</li>
 * <li>impressions: {id, custId, proCode, consultantId, customerImpression, operDay (days from today, made
 * operTime at start)}; the one written last is the customer's own customerImpression;</li>
 * <li>questionnaires: the portrait questionnaires {id, name, closed, listDepictCfg (the questions, the
 * app's DepictConfig)}, and depictAnswers {custId, cfgId, optionIds, values}, a customer's answer to a
 * question; a customer's dataIntegrity is the share of questions answered;</li>
 * <li>regions: {code, name, parentCode ("-1" for a province), areaType "1" province to "4" street}.</li>
 * </ul>
 */
final class FollowUpArea {

    private FollowUpArea() {
    }

    static void register(StandInServer s) {
        Customers.times(Customers.records(s.data, "impressions"), s.started);
        s.on("customer/follow/quick/list", (body, q, c) -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : Customers.records(s.data, "quickPhrases")) {
                if (p.get("consultantId") == null || Customers.mine(p, c)) {
                    list.add(p);
                }
            }
            return list;
        });
        s.on("PUT customer/follow/quick", (body, q, c) -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", UUID.randomUUID().toString());
            p.add("consultantId", c.get("consultantId"));
            p.addProperty("content", str(body, "content"));
            p.addProperty("quickFollowType", str(body, "quickFollowType"));
            p.addProperty("contentType", "2");
            s.data.getAsJsonArray("quickPhrases").add(p);
            return true;
        });
        s.on("DELETE customer/follow/quick", (body, q, c) -> {
            // Only the consultant's own.
            JsonObject p = Customers.find(Customers.records(s.data, "quickPhrases"), "id", str(body, "id"));
            return Customers.mine(p, c) && s.data.getAsJsonArray("quickPhrases").remove(p);
        });
        s.on("customer/setCustomerAppointment", (body, q, c) -> {
            long time = appointTime(str(body, "appointmentDate"));
            JsonArray all = s.data.getAsJsonArray("appointments");
            if ("2".equals(str(body, "appointmentType"))) {
                for (JsonObject a : appointments(s, str(body, "custId"))) {
                    if (time / 60000 == a.get("appointTime").getAsLong() / 60000 && Objects.equals(str(a, "appointContext"), str(body, "appointmentContext"))) {
                        return all.remove(a);
                    }
                }
                throw new StandInServer.ApiError(-1, "预约不存在");
            }
            JsonObject a = new JsonObject();
            a.addProperty("custId", str(body, "custId"));
            a.addProperty("appointTime", time);
            a.addProperty("appointContext", str(body, "appointmentContext"));
            a.addProperty("appointType", str(body, "appointmentType"));
            all.add(a);
            return true;
        });
        s.on("customer/getCustAppointmentDetail", (body, q, c) -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : appointments(s, str(body, "custId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("appointContext", str(a, "appointContext"));
                row.addProperty("appointTime", str(a, "appointTime"));
                row.addProperty("cusAppointFlag", Integer.parseInt(str(a, "appointType")));
                list.add(row);
            }
            return list;
        });
        s.on("customer/getCusImpressionList", (body, q, c) -> {
            JsonObject p = StandInServer.params(body);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : Customers.records(s.data, "impressions", str(p, "custId"), str(p, "proCode"))) {
                JsonObject row = i.deepCopy();
                JsonObject writer = Customers.find(Customers.records(s.data, "consultants"), "consultantId", str(i, "consultantId"));
                row.addProperty("consultantName", writer == null ? null : str(writer, "realName"));
                JsonObject customer = Customers.byId(s.data, str(i, "custId"));
                if (customer != null && customer.has("visitTime")) {
                    row.add("visitTime", customer.get("visitTime"));
                }
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonObject i) -> i.get("operTime").getAsLong()).reversed());
            return StandInServer.page(rows, body);
        });
        s.on("customer/add/cusImpression", (body, q, c) -> {
            JsonObject i = new JsonObject();
            i.addProperty("id", UUID.randomUUID().toString());
            i.addProperty("custId", str(body, "custId"));
            i.addProperty("proCode", str(body, "proCode"));
            i.add("consultantId", c.get("consultantId"));
            s.data.getAsJsonArray("impressions").add(i);
            return writeImpression(s, i, str(body, "customerImpression"));
        });
        s.on("customer/edit/cusImpression", (body, q, c) -> {
            JsonObject i = Customers.find(Customers.records(s.data, "impressions"), "id", str(body, "id"));
            if (i == null) {
                throw new StandInServer.ApiError(-1, "客户印象不存在");
            }
            return writeImpression(s, i, str(body, "customerImpression"));
        });
        s.on("customer/getQuestionnaireList", (body, q, c) -> questionnaires(s, str(body, "custId")));
        s.on("customer/depict/getCusSelectedDepict", (body, q, c) -> questionnaires(s, str(body, "customerId")));
        s.on("customer/getQuestionnaireInfo", (body, q, c) -> answered(s, questionnaire(s, str(body, "classificationId")), str(body, "customerId")));
        s.on("customer/editQuestionnaireInfoByUser", (body, q, c) -> {
            String custId = str(body, "customerId");
            JsonObject qn = questionnaire(s, str(body, "classificationId"));
            // The questionnaire's answers are replaced by those sent. The levels of a choice with
            // sub-questions come one item each, under the same question: they make one answer.
            for (JsonObject cfg : Customers.records(qn.getAsJsonArray("listDepictCfg"))) {
                s.data.getAsJsonArray("depictAnswers").remove(answer(s, custId, str(cfg, "id")));
            }
            for (JsonElement e : body.getAsJsonArray("listQuestionnaireToUpdate")) {
                JsonObject item = e.getAsJsonObject();
                if (str(item, "optionIds") == null || str(item, "optionIds").isEmpty() || Customers.find(Customers.records(qn.getAsJsonArray("listDepictCfg")), "id", str(item, "cfgId")) == null) {
                    continue;
                }
                JsonObject a = answer(s, custId, str(item, "cfgId"));
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("custId", custId);
                    a.addProperty("cfgId", str(item, "cfgId"));
                    a.addProperty("optionIds", str(item, "optionIds"));
                    a.addProperty("values", str(item, "values"));
                    s.data.getAsJsonArray("depictAnswers").add(a);
                } else {
                    a.addProperty("optionIds", str(a, "optionIds") + "," + str(item, "optionIds"));
                    a.addProperty("values", str(a, "values") + " / " + str(item, "values"));
                }
            }
            JsonObject customer = Customers.byId(s.data, custId);
            if (customer != null) {
                int done = 0;
                int total = 0;
                for (JsonObject each : Customers.records(s.data, "questionnaires")) {
                    for (JsonObject cfg : Customers.records(each.getAsJsonArray("listDepictCfg"))) {
                        done += answer(s, custId, str(cfg, "id")) == null ? 0 : 1;
                        total++;
                    }
                }
                customer.addProperty("dataIntegrity", String.valueOf(done * 100 / total));
            }
            return true;
        });
        s.on("customer/cust/getDepictAdministrativeDivision", (body, q, c) -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : Customers.records(s.data, "regions")) {
                if (Objects.equals(str(r, "parentCode"), str(body, "parentCode")) && Objects.equals(str(r, "areaType"), str(body, "areaType"))) {
                    list.add(r);
                }
            }
            return list;
        });
    }

    private static JsonObject questionnaire(StandInServer s, String id) throws StandInServer.ApiError {
        JsonObject qn = Customers.find(Customers.records(s.data, "questionnaires"), "id", id);
        if (qn == null) {
            throw new StandInServer.ApiError(-1, "问卷不存在");
        }
        return qn;
    }

    /** The customer's appointments, by time. */
    private static List<JsonObject> appointments(StandInServer s, String custId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Customers.records(s.data, "appointments")) {
            if (Objects.equals(str(a, "custId"), custId)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing(a -> a.get("appointTime").getAsLong()));
        return list;
    }

    /** "yyyy-MM-dd HH:mm", with or without seconds, as the app sends it. */
    private static long appointTime(String date) throws StandInServer.ApiError {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new StandInServer.ApiError(-1, "请选择预约时间");
        }
    }

    private static boolean writeImpression(StandInServer s, JsonObject impression, String text) {
        impression.addProperty("customerImpression", text);
        impression.addProperty("operTime", System.currentTimeMillis());
        JsonObject customer = Customers.byId(s.data, str(impression, "custId"));
        if (customer != null) {
            customer.addProperty("customerImpression", text);
        }
        return true;
    }

    /** The questionnaires as the customer has answered them (QuestionnaireListRes). */
    private static JsonArray questionnaires(StandInServer s, String custId) {
        JsonArray list = new JsonArray();
        for (JsonObject qn : Customers.records(s.data, "questionnaires")) {
            JsonObject info = answered(s, qn, custId);
            int done = 0;
            int total = 0;
            for (JsonElement cfg : info.getAsJsonArray("listDepictCfg")) {
                done += cfg.getAsJsonObject().has("optionIds") ? 1 : 0;
                total++;
            }
            JsonObject row = new JsonObject();
            row.add("id", qn.get("id"));
            row.add("name", qn.get("name"));
            row.add("questionnaireInfoVo", info);
            row.addProperty("depictStatus", qn.has("closed") && qn.get("closed").getAsBoolean() ? 3 : done > 0 ? 2 : 1);
            row.addProperty("wsdByCfg", done * 100 / Math.max(1, total) + "%");
            row.addProperty("numberDepictCfg", String.valueOf(total));
            row.addProperty("optionSelected", done > 0 ? 1 : 0);
            list.add(row);
        }
        return list;
    }

    /** The questionnaire (QuestionnaireDetailRes) with the customer's answers in its questions. */
    private static JsonObject answered(StandInServer s, JsonObject qn, String custId) {
        JsonObject info = new JsonObject();
        info.add("id", qn.get("id"));
        info.add("name", qn.get("name"));
        JsonArray questions = qn.getAsJsonArray("listDepictCfg").deepCopy();
        for (JsonElement cfg : questions) {
            JsonObject a = answer(s, custId, str(cfg.getAsJsonObject(), "id"));
            if (a != null) {
                cfg.getAsJsonObject().add("optionIds", a.get("optionIds"));
                cfg.getAsJsonObject().add("values", a.get("values"));
            }
        }
        info.add("listDepictCfg", questions);
        return info;
    }

    private static JsonObject answer(StandInServer s, String custId, String cfgId) {
        for (JsonObject a : Customers.records(s.data, "depictAnswers")) {
            if (Objects.equals(str(a, "custId"), custId) && Objects.equals(str(a, "cfgId"), cfgId)) {
                return a;
            }
        }
        return null;
    }
}
