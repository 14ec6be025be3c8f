/*
 * Part of the backend stand-in (see Backend and README.md): the travel-service endpoints of part 009
 * (air tickets of a business-trip request: add, change, refund, records, quotes), the usage beacon
 * baseinfo/saveFunctionInfo and the plug-in update check of util/BundleManager. Trip requests, travel levels and air orders are seeded from
 * stubs/data/p009.json; what the app posts is kept in the tables p009_air_orders and p009_changes.
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

public final class P009Handlers {

    private static final String TRS = "p009_trs";
    private static final String LEVELS = "p009_levels";
    private static final String ORDERS = "p009_air_orders";
    private static final String CHANGES = "p009_changes";

    /** Change type "1" (change) or "2" (refund) -> status code -> {Chinese, English} label. */
    private static final String[][] STATUS = {
            {"1", "1001", "已提交", "Submitted"},
            {"1", "1002", "待确认", "Awaiting confirmation"},
            {"1", "1003", "已确认", "Confirmed"},
            {"1", "0", "已驳回", "Rejected"},
            {"1", "2", "已关闭", "Closed"},
            {"2", "10", "已提交", "Submitted"}};

    private P009Handlers() {
    }

    public static void register(Backend b) {
        final Store s = b.getStore();
        b.route("travel/gettrdetailinfo/1", req -> {
            JsonObject tr = s.first(TRS, "trNo", req.get("trNo"));
            if (tr == null) {
                return Replies.fail("1205", "trip request " + req.get("trNo") + " not found");
            }
            tr.remove("empNo");
            JsonObject reply = Replies.ok();
            for (String k : tr.keySet()) {
                reply.add(k, tr.get(k));
            }
            return reply;
        });
        b.route("travel/getHotelLevel/1", req -> {
            JsonObject level = s.first(LEVELS, "empNo", req.get("empNo"));
            return level == null ? Replies.fail("1208", "no travel level for " + req.get("empNo"))
                    : Replies.ok("accommodationRating", level.get("accommodationRating"));
        });
        b.route("travel/submitAfterAdd/1", req -> submitAfterAdd(s, req));
        b.route("travel/getChangeFlight/1", req -> {
            JsonObject order = s.first(ORDERS, "airNo", req.get("airNo"));
            if (order == null) {
                return Replies.fail("1201", "air ticket " + req.get("airNo") + " not found");
            }
            JsonObject info = pick(order, "flightCode", "beneApproverNo", "beneApproverName");
            info.addProperty("airCode", Store.text(order, "airNo"));
            info.add("flightList", order.get("flightList"));
            return Replies.ok("changeInfo", info);
        });
        b.route("travel/getRefundFlight/1", req -> {
            JsonObject order = s.first(ORDERS, "airNo", req.get("airNo"));
            if (order == null) {
                return Replies.fail("1201", "air ticket " + req.get("airNo") + " not found");
            }
            JsonObject info = pick(order, "flightCode", "beneApproverNo", "beneApproverName", "managerNo",
                    "managerName");
            info.addProperty("airCode", Store.text(order, "airNo"));
            info.add("flightList", order.get("flightList"));
            return Replies.ok("refundInfo", info);
        });
        b.route("travel/submitChangeFlight/1", req -> submitChange(s, req));
        b.route("travel/submitRefundFlight/1", req -> submitRefund(s, req));
        b.route("travel/getChangeAndRefundRecordByAirNo/1", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : s.find(CHANGES, "airNo", req.get("airNo"))) {
                JsonObject row = pick(c, "trNo", "changeType", "changeCode", "statusCode", "dataSource",
                        "submitDate", "owner", "remark");
                String[] label = label(c);
                row.addProperty("statusCN", label[0]);
                row.addProperty("statusEN", label[1]);
                list.add(row);
            }
            return Replies.ok("changeAndRefundList", list);
        });
        b.route("travel/getChangAndRefundSolutionInfo/1", req -> {
            JsonObject c = s.first(CHANGES, "changeCode", req.get("solutionNo"));
            if (c == null) {
                return Replies.fail("1301", "solution " + req.get("solutionNo") + " not found");
            }
            JsonObject info = pick(c, "changeReason", "flightCode", "approverNo", "approverName",
                    "directSupervisorNo", "directSupervisorName");
            info.addProperty("airCode", Store.text(c, "airNo"));
            info.add("changeFlightList", c.get("flights"));
            return Replies.ok("changeInfo", info);
        });
        b.route("travel/getChangeApproveInfo/1", req -> {
            JsonObject c = s.first(CHANGES, "changeCode", req.get("changeCode"));
            if (c == null || !"1002".equals(Store.text(c, "statusCode"))) {
                return Replies.fail("1302", "no quote to confirm for " + req.get("changeCode"));
            }
            JsonObject info = pick(c, "changeCode", "changeReason", "amount", "currency", "remark", "flightCode");
            info.addProperty("airCode", Store.text(c, "airNo"));
            info.add("changeFlightList", c.get("flights"));
            return Replies.ok("changeInfo", info);
        });
        b.route("travel/submitChangeApproveInfo/1", req -> {
            JsonObject c = s.first(CHANGES, "changeCode", req.get("changeCode"));
            if (c == null || !"1002".equals(Store.text(c, "statusCode"))) {
                return Replies.fail("1302", "no quote to confirm for " + req.get("changeCode"));
            }
            String flag = req.get("approveFlag");
            if (!"Y".equals(flag) && !"N".equals(flag)) {
                return Replies.fail("1303", "approveFlag must be Y or N");
            }
            c.addProperty("statusCode", "Y".equals(flag) ? "1003" : "0");
            c.addProperty("travellerRemark", req.get("remark"));
            s.put(CHANGES, "changeCode", c);
            return Replies.ok();
        });
        b.route("travel/getRejectChangeSolutionInfo/1", req -> {
            JsonObject c = s.first(CHANGES, "changeCode", req.get("changeCode"));
            if (c == null || !"0".equals(Store.text(c, "statusCode"))) {
                return Replies.fail("1304", "no rejected change " + req.get("changeCode"));
            }
            JsonObject info = pick(c, "changeCode", "changeReason", "approverNo", "approverName", "flightCode");
            info.addProperty("airCode", Store.text(c, "airNo"));
            info.add("changeFlightList", c.get("flights"));
            return Replies.ok("changeInfo", info);
        });
        b.route("travel/closeRejectChangeSolution/1", req -> {
            JsonObject c = s.first(CHANGES, "changeCode", req.get("changeCode"));
            if (c == null || !"0".equals(Store.text(c, "statusCode"))) {
                return Replies.fail("1304", "no rejected change " + req.get("changeCode"));
            }
            c.addProperty("statusCode", "2");
            s.put(CHANGES, "changeCode", c);
            return Replies.ok("changeCode", Store.text(c, "changeCode"));
        });
        // Plug-in update check (util/BundleManager): one answer per requested bundle, in the order asked (PluginUpdateService
        // pairs them by position); bundleId "0" (no update, as upgradePlugin reads it) unless the published build is newer
        // than the build sent (none sent: nothing installed to update), "-1" for a bundle the server does not publish.
        b.route("/mcloud/mag/FreeProxyForText/mamservice/rest/bundleVersion/checkUpdate", req -> {
            JsonArray out = new JsonArray();
            JsonElement asked = req.getJson("bundleVersionList");
            for (JsonElement e : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
                JsonObject mine = e.getAsJsonObject();
                JsonObject server = s.first("p009_bundle_versions", "bundleName", Store.text(mine, "bundleName"));
                JsonObject answer = server == null ? new JsonObject() : server;
                boolean newer = server != null && !Store.text(mine, "buildCode").isEmpty()
                        && number(Store.text(server, "buildCode")) > number(Store.text(mine, "buildCode"));
                answer.addProperty("bundleName", Store.text(mine, "bundleName"));
                answer.addProperty("status", "1");
                answer.addProperty("isUpdate", newer);
                if (!newer) {
                    answer.addProperty("bundleId", server == null ? "-1" : "0");
                }
                out.add(answer);
            }
            return out;
        });
        b.route("baseinfo/saveFunctionInfo/1", req -> {
            JsonObject row = pick(req.params, "sFName", "sOrderNo");
            row.addProperty("time", System.currentTimeMillis());
            s.add("function_info", row);
            return Replies.ok();
        });
    }

    /** A new air order from the legs of airList; success is returnMessage 1236 with the air number. */
    private static Object submitAfterAdd(Store s, Request req) {
        JsonObject tr = s.first(TRS, "trNo", req.get("applyNo"));
        if (tr == null) {
            return Replies.fail("100", "1205");
        }
        if (!Store.text(tr, "empNo").equals(req.get("employeeNo"))) {
            return Replies.fail("100", "1208");
        }
        JsonElement legs = req.getJson("airList");
        if (legs == null || !legs.isJsonArray() || legs.getAsJsonArray().size() == 0) {
            JsonElement stays = req.getJson("accommodationList"); // a hotel added to the trip: P002aHandlers
            return stays != null && stays.isJsonArray() && stays.getAsJsonArray().size() > 0
                    ? P002aHandlers.hotelAfterAdd(s, req, tr) : Replies.fail("100", "1211");
        }
        JsonArray flights = new JsonArray();
        for (JsonElement e : legs.getAsJsonArray()) {
            JsonObject leg = e.getAsJsonObject();
            if (Store.text(leg, "fromCityId").isEmpty() || Store.text(leg, "toCityId").isEmpty()
                    || Store.text(leg, "departureData").isEmpty()) {
                return Replies.fail("100", "1211");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", s.nextId());
            f.addProperty("route", Store.text(leg, "fromCityId") + "-" + Store.text(leg, "toCityId"));
            f.addProperty("flightNo", "");
            f.addProperty("classz", Store.text(leg, "classz"));
            f.addProperty("departureDate", Store.text(leg, "departureData"));
            f.addProperty("arrivalDate", Store.text(leg, "departureData"));
            flights.add(f);
        }
        JsonObject order = new JsonObject();
        String airNo = "AT" + s.nextId();
        order.addProperty("airNo", airNo);
        order.addProperty("trNo", req.get("applyNo"));
        order.addProperty("empNo", req.get("employeeNo"));
        String owner = Store.text(tr, "owner");
        order.addProperty("owner", owner.isEmpty() ? (Store.text(tr, "givenNameEn") + " " + Store.text(tr, "surnameEn")).trim()
                : owner);
        order.addProperty("airTravelType", req.get("airTravelType"));
        order.addProperty("selItraveAir", req.get("selItraveAir"));
        order.addProperty("orgCode", req.get("orgCode"));
        order.addProperty("flightCode", "");
        // The beneficiary approver is the one of the benefiting department charged (orgCode), the manager
        // the traveller's direct supervisor, unless the trip request names them.
        JsonObject benefit = new JsonObject();
        JsonElement benefits = tr.get("benefitInfoList");
        for (JsonElement e : benefits != null && benefits.isJsonArray() ? benefits.getAsJsonArray() : new JsonArray()) {
            if (Store.text(e.getAsJsonObject(), "benifitCode").equals(req.get("orgCode"))) {
                benefit = e.getAsJsonObject();
            }
        }
        order.addProperty("beneApproverNo", or(Store.text(tr, "beneApproverNo"), Store.text(benefit, "approverNo")));
        order.addProperty("beneApproverName", or(Store.text(tr, "beneApproverName"), Store.text(benefit, "approverName")));
        order.addProperty("managerNo", or(Store.text(tr, "managerNo"), Store.text(tr, "directSupervisorNo")));
        order.addProperty("managerName", or(Store.text(tr, "managerName"), Store.text(tr, "directSupervisorName")));
        order.add("flightList", flights);
        s.add(ORDERS, order);
        JsonObject reply = Replies.fail("100", "1236");
        reply.addProperty("messageParams", airNo);
        return reply;
    }

    /** A new change request (submitFlag "0") or the resubmission of a rejected one (submitFlag "1"). */
    private static Object submitChange(Store s, Request req) {
        JsonObject order = s.first(ORDERS, "airNo", req.get("airCode"));
        if (order == null) {
            return Replies.fail("1201", "air ticket " + req.get("airCode") + " not found");
        }
        JsonElement posted = req.getJson("flightList");
        if (posted == null || !posted.isJsonArray() || posted.getAsJsonArray().size() == 0) {
            return Replies.fail("1305", "no flight to change");
        }
        boolean resubmit = "1".equals(req.get("submitFlag"));
        JsonObject c = resubmit ? s.first(CHANGES, "changeCode", req.get("changeCode")) : new JsonObject();
        if (c == null || resubmit && !"0".equals(Store.text(c, "statusCode"))) {
            return Replies.fail("1304", "no rejected change " + req.get("changeCode"));
        }
        JsonArray flights = new JsonArray();
        for (JsonElement e : posted.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject f = flight(order, Store.text(p, "id"));
            if (f == null || Store.text(p, "changeDate").isEmpty()) {
                return Replies.fail("1305", "flight " + Store.text(p, "id") + " cannot be changed");
            }
            JsonObject row = pick(f, "id", "route", "flightNo");
            row.addProperty("oldDate", Store.text(f, "departureDate"));
            row.addProperty("changeDate", Store.text(p, "changeDate"));
            flights.add(row);
        }
        if (!resubmit) {
            c.addProperty("changeCode", "CH" + s.nextId());
            c.addProperty("changeType", "1");
            c.addProperty("dataSource", "E");
            c.addProperty("approverNo", req.get("beneApproverNo"));
            c.addProperty("approverName", Store.text(order, "beneApproverName"));
        }
        newRecord(c, order, "1001");
        // a resubmission's form hides the ticket code (airTicketNumberView): the request keeps its own
        c.addProperty("flightCode", or(req.get("flightCode"), Store.text(c, "flightCode")));
        c.addProperty("changeReason", req.get("changeReason"));
        c.add("flights", flights);
        s.put(CHANGES, "changeCode", c);
        return Replies.ok("changeCode", Store.text(c, "changeCode"));
    }

    /** A refund request of the listed flights; refundType "1" means all flights of the order. */
    private static Object submitRefund(Store s, Request req) {
        JsonObject order = s.first(ORDERS, "airNo", req.get("airCode"));
        if (order == null) {
            return Replies.fail("1201", "air ticket " + req.get("airCode") + " not found");
        }
        List<String> ids = Arrays.asList(req.get("flightIds").split(","));
        JsonArray flights = new JsonArray();
        for (String id : ids) {
            JsonObject f = flight(order, id.trim());
            if (f == null) {
                return Replies.fail("1305", "flight " + id + " cannot be refunded");
            }
            JsonObject row = pick(f, "id", "route", "flightNo");
            row.addProperty("oldDate", Store.text(f, "departureDate"));
            row.addProperty("changeDate", Store.text(f, "arrivalDate"));
            flights.add(row);
        }
        JsonObject c = new JsonObject();
        c.addProperty("changeCode", "RF" + s.nextId());
        c.addProperty("changeType", "2");
        c.addProperty("dataSource", "E");
        newRecord(c, order, "10");
        c.addProperty("flightCode", req.get("flightCode"));
        c.addProperty("changeReason", req.get("refundReason"));
        c.addProperty("refundType", req.get("refundType"));
        c.addProperty("approverNo", req.get("beneApproverNo"));
        c.addProperty("approverName", Store.text(order, "beneApproverName"));
        c.addProperty("directSupervisorNo", req.get("managerNo"));
        c.addProperty("directSupervisorName", Store.text(order, "managerName"));
        c.add("flights", flights);
        s.add(CHANGES, c);
        return Replies.ok("refundCode", Store.text(c, "changeCode"));
    }

    private static void newRecord(JsonObject c, JsonObject order, String status) {
        c.addProperty("airNo", Store.text(order, "airNo"));
        c.addProperty("trNo", Store.text(order, "trNo"));
        c.addProperty("owner", Store.text(order, "owner"));
        c.addProperty("statusCode", status);
        c.addProperty("submitDate", LocalDate.now().toString());
    }

    private static JsonObject flight(JsonObject order, String id) {
        JsonElement list = order.get("flightList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (id.equals(Store.text(e.getAsJsonObject(), "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String[] label(JsonObject c) {
        for (String[] st : STATUS) {
            if (st[0].equals(Store.text(c, "changeType")) && st[1].equals(Store.text(c, "statusCode"))) {
                return new String[] {st[2], st[3]};
            }
        }
        return new String[] {Store.text(c, "statusCode"), Store.text(c, "statusCode")};
    }

    private static String or(String first, String second) {
        return first.isEmpty() ? second : first;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }
}
