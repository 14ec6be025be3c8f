/*
 * Part of the backend stand-in (see Backend and README.md): the private car service (vehicle/*,
 * baseinfo/getpersonalinfofromtr) that the car use bundle (010) calls. Cities, offices, airports,
 * employees and earlier orders come from stubs/data/p010.json; booked orders are kept and move
 * through their states as the app cancels, confirms fees and rates them. No car is dispatched
 * (that is the fleet's system): new orders stay "N" (applied).
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class P010Handlers {

    private static final String CITIES = "p010_cities";
    private static final String OFFICES = "p010_offices";
    private static final String AIRPORTS = "p010_airports";
    private static final String EMPLOYEES = "p010_employees";
    private static final String ORDERS = "p010_orders";
    private static final String FEEDBACK = "p010_feedback";
    private static final String COMPLAINTS = "p010_complaints";
    private static final long HOUR = 3600000L;

    private P010Handlers() {
    }

    public static void register(final Backend b) {
        final Store store = b.getStore();
        b.route("baseinfo/getpersonalinfofromtr/1", req ->
                Replies.ok("employeeInfoList", store.array(EMPLOYEES, r -> Store.text(r, "empNo").equals(req.get("empNo")))));
        b.route("vehicle/getprivatecarcitylist/1", req -> {
            List<JsonObject> all = store.find(CITIES, null);
            int size = req.getInt("pageSize", 10);
            int from = (req.getInt("pageNo", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
                page.add(all.get(i));
            }
            return Replies.ok("cityList", page);
        });
        b.route("vehicle/getofficelist/1", req -> Replies.ok("officeList", store.array(OFFICES,
                r -> Store.text(r, "cityCode").equals(req.get("cityCode"))
                        && (req.get("isPrivate").isEmpty() || Store.text(r, "isPrivate").equals(req.get("isPrivate"))))));
        b.route("vehicle/getairportbycity/1", req -> Replies.ok("airportList",
                store.array(AIRPORTS, r -> Store.text(r, "cityCode").equals(req.get("cityCode")))));
        b.route("vehicle/privatecarapply/1", req -> {
            JsonObject reply = new JsonObject();
            if (req.get("custWorkNo").isEmpty() || req.get("officeCode").isEmpty() || req.get("toPlace").isEmpty()
                    || req.get("fromPlace").isEmpty() || req.getInt("type", -1) < 0) {
                reply.addProperty("result", "1");
                reply.addProperty("returnMessage", "order incomplete");
                return reply;
            }
            JsonObject o = new JsonObject();
            String id = store.nextId();
            o.addProperty("orderApplyId", id);
            o.addProperty("applyNo", "CAR" + id);
            o.addProperty("status", "N");
            o.addProperty("approvalStatus", "1");
            o.addProperty("workNo", req.get("workNo").toUpperCase());
            for (String f : new String[]{"type", "trNo", "fromPlace", "fromAddr", "startDate", "toPlace", "toAddr", "toLon",
                    "toLat", "endDate", "remarks", "flightNo", "custCount", "officeCode"}) {
                o.addProperty(f, req.get(f));
            }
            o.addProperty("from_Lon", req.get("fromLon"));
            o.addProperty("from_Lat", req.get("fromLat"));
            JsonArray users = new JsonArray();
            JsonObject u = new JsonObject();
            u.addProperty("workno", req.get("custWorkNo"));
            u.addProperty("username", req.get("custName"));
            u.addProperty("userPhone", req.get("custPhone"));
            users.add(u);
            o.add("users", users);
            o.add("allots", new JsonArray());
            store.add(ORDERS, o);
            reply.addProperty("result", "0");
            reply.addProperty("returnMessage", "order " + Store.text(o, "applyNo") + " booked");
            reply.addProperty("applyNo", Store.text(o, "applyNo"));
            return reply;
        });
        b.route("vehicle/getvehicleapplylist/2", req -> {
            String status = req.get("status");
            String workNo = req.get("workNo");
            List<JsonObject> mine = store.find(ORDERS, r -> Store.text(r, "workNo").equalsIgnoreCase(workNo)
                    && (status.isEmpty() || Store.text(r, "status").equals(status)));
            mine.replaceAll(o -> dated(store, o));
            mine.sort((x, y) -> Long.compare(num(Store.text(y, "startDate")), num(Store.text(x, "startDate"))));
            int size = req.getInt("pageSize", 10);
            int from = req.getInt("pageNo", 0) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < mine.size() && i < from + size; i++) {
                page.add(mine.get(i));
            }
            return Replies.ok("appliList", page);
        });
        b.route("vehicle/cancelApply/1", req -> {
            JsonObject o = store.first(ORDERS, "orderApplyId", req.get("applyNo"));
            String s = o == null ? "" : Store.text(o, "status");
            if (!("N".equals(s) || "A".equals(s) || "B".equals(s) || "NB".equals(s))) {
                return Replies.fail("101", "the order cannot be cancelled");
            }
            o.addProperty("status", "C");
            store.put(ORDERS, "orderApplyId", o);
            return Replies.ok();
        });
        b.route("vehicle/payconfirm/1", req -> move(store, req.get("applyNo"), "D", "F"));
        b.route("vehicle/feedback/1", req -> {
            JsonObject reply = move(store, req.get("orderApplyId"), "F", "E");
            if ("0".equals(Store.text(reply, "result"))) {
                store.add(FEEDBACK, req.params.deepCopy());
            }
            return reply;
        });
        b.route("vehicle/addComplaint/1", req -> {
            JsonObject reply = new JsonObject();
            if (store.first(ORDERS, "orderApplyId", req.get("orderApplyId")) == null || req.get("content").isEmpty()) {
                reply.addProperty("result", "1");
                reply.addProperty("returnMessage", "no such order or no content");
                return reply;
            }
            store.add(COMPLAINTS, req.params.deepCopy());
            reply.addProperty("result", "0");
            reply.addProperty("returnMessage", "complaint received");
            return reply;
        });
    }

    /** Moves an order from one state to the next; "result" "0" when it was in the first one. */
    private static JsonObject move(Store store, String orderApplyId, String from, String to) {
        JsonObject reply = new JsonObject();
        JsonObject o = store.first(ORDERS, "orderApplyId", orderApplyId);
        if (o == null || !from.equals(Store.text(o, "status"))) {
            reply.addProperty("result", "1");
            reply.addProperty("returnMessage", "the order is not in state " + from);
            return reply;
        }
        o.addProperty("status", to);
        store.put(ORDERS, "orderApplyId", o);
        reply.addProperty("result", "0");
        reply.addProperty("returnMessage", "order " + Store.text(o, "applyNo") + " is now " + to);
        return reply;
    }

    /**
     * Seed orders give "hoursAgo" instead of dates, so that they stay recent: the trip started that
     * long ago, lasted two hours, and the driver's record was updated when it ended.
     */
    private static JsonObject dated(Store store, JsonObject o) {
        if (o.has("hoursAgo") && Store.text(o, "startDate").isEmpty()) {
            long start = System.currentTimeMillis() - num(Store.text(o, "hoursAgo")) * HOUR;
            o.addProperty("startDate", String.valueOf(start));
            o.addProperty("endDate", String.valueOf(start + 2 * HOUR));
            if (o.has("allots")) {
                for (JsonElement a : o.getAsJsonArray("allots")) {
                    a.getAsJsonObject().addProperty("updated", start + 2 * HOUR);
                }
            }
            store.put(ORDERS, "orderApplyId", o);
        }
        return o;
    }

    private static long num(String s) {
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
