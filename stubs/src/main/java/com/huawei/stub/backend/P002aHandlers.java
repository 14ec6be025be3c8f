// Backend stand-in handlers for the container's screens (part 002, activity/**): plane ticket orders of the
// order tab (from the air ticket orders the 009 bundle keeps) and flight plans to confirm, accommodation orders,
// trip hotels and dorm ratings, the home prompt and reminder cards (parking, car, e-card: the e-card server's key
// exchange and balance), the new-user lottery, hotlines, office map categories and search, the user guide,
// feedback, the message centre, the trip tab's SIM card and visa services, Me > common info (invoice headers, VAT
// text, car passenger), the invite-colleagues campaign and prizes, every person's photo, and the outside services
// the trip tab and the map search reach (weather forecast, exchange rate, places search).
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * register binds each path to a lambda over the Backend's Store, so the handlers share its named
 * collections, and records that one route writes are read by others. ordersByTr groups an
 * employee's air orders by trNo and takes each row's status from its last matching change request.
 * addPlanOrders then adds plan orders to the same groups, and both the paged list and the per-trip
 * list read those groups. The e-card calls run in order: getDkey stores a session key and returns
 * it RSA-encrypted, login and balance decrypt securityStr with a triple-DES key built from that
 * key, and balance needs the card number that login set on the session.
 */
public final class P002aHandlers {
    private static final String AIR_ORDERS = "p009_air_orders";

    private P002aHandlers() {
    }

    public static void register(Backend b) {
        final Store s = b.getStore();
        b.route("travel/queryFlightOrders/2", req -> ticketOrders(s, req));
        b.route("travel/queryFlight/1", req -> ticketOrder(s, req));
        b.route("travel/getFlightInfoListByTR/2", req -> ticketOrdersOfTrip(s, req));
        b.route("travel/isChangeAndRefundFlight/1", req -> ticketEditable(s, req));
        b.route("baseinfo/getFaqList/1", req -> {
            String lang = req.get("lang") == null ? "en_US" : req.get("lang");
            JsonArray categories = s.array("p002a_guide", r -> lang.equals(Store.text(r, "lang")));
            return Replies.ok("categoryList", categories);
        });
        b.route("me/feedback/1", req -> {
            String content = req.get("content");
            if (content == null || content.trim().isEmpty()) {
                return Replies.fail("1001", "empty feedback");
            }
            JsonObject row = req.params.deepCopy();
            row.addProperty("feedbackId", s.nextId());
            s.add("p002a_feedback", row);
            return Replies.ok("feedbackId", row.get("feedbackId"));
        });
        // the overseas rescue text (Me > Overseas rescue) in both languages, as the app requires both
        b.route("nightsnack/getSOSConfig/1", req -> {
            List<JsonObject> sos = s.find("p002a_sos_config", null);
            JsonObject reply = Replies.ok();
            sos.forEach(r -> r.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue())));
            return sos.isEmpty() ? Replies.fail("404", "no rescue text") : reply;
        });
        b.route("discovery/messageTypeList/1", req -> Replies.ok("data", s.array("p002a_message_types", null)));
        b.route("message/getMessageList/2", req -> {
            String account = req.get("userAccount");
            String city = req.get("cityCode");
            return Replies.ok("data", s.array("p002a_messages", r -> {
                String to = Store.text(r, "to");
                String c = Store.text(r, "cityCode");
                return (to.isEmpty() || to.equalsIgnoreCase(account)) && (c.isEmpty() || c.equals(city));
            }));
        });
        b.route("message/getMessageDetail/1", req -> {
            JsonObject m = s.first("p002a_messages", "msgId", req.get("msgId"));
            return m == null ? Replies.fail("1002", "no message " + req.get("msgId")) : Replies.ok("msgInfo", m);
        });
        b.route("/weather/forecast", req -> {
            JsonObject w = s.first("p002a_weather", "woeid", req.get("w"));
            if (w == null) {
                w = s.first("p002a_weather", "city", req.get("city"));
            }
            return w == null ? Replies.fail("404", "no forecast") : w;
        });
        b.route("/exchange/rate", req -> {
            JsonObject country = s.first("countries", "countryCode", req.get("country"));
            String shortName = country == null ? req.get("country") : Store.text(country, "countryShortName");
            JsonObject r = s.first("p002a_rates", "country", shortName);
            return r == null ? Replies.fail("404", "no rate") : r;
        });
        b.route("/maps/api/place/nearbysearch/json", req -> places(s, req));
        registerAccom(b, s);
        registerPlans(b, s);
        registerPrompts(b, s);
        registerLottery(b, s);
        registerCityInfo(b, s);
        registerTripServices(b, s);
        registerCommonInfo(b, s);
        registerInvites(b, s);
        registerPrizes(b, s);
    }

    // ---- accommodation orders of the order tab, their details and the dorm ratings (accom/*) ----

    private static final String ACCOM = "p002a_accom_orders";
    private static final String ROOMS = "p002a_accom_rooms";
    private static final String COMMENTS = "p002a_accom_comments";

    private static void registerAccom(Backend b, Store s) {
        b.route("accom/getAccomOrderList/2", req -> {
            String empNo = req.get("empNo");
            JsonArray dorms = new JsonArray();
            JsonArray hotels = new JsonArray();
            for (JsonObject o : s.find(ACCOM, "empNo", empNo)) {
                if ("hotel".equals(Store.text(o, "kind"))) {
                    hotels.add(shown(s, o, req));
                    continue;
                }
                // a dorm order is a title row followed by one row per bed assigned to it
                JsonObject title = shown(s, o.deepCopy(), req);
                title.addProperty("isTitle", "Y");
                dorms.add(title);
                for (JsonObject r : s.find(ROOMS, "accomOrderNo", Store.text(o, "accomOrderNo"))) {
                    r.addProperty("isTitle", "N");
                    dorms.add(shown(s, r, req));
                }
            }
            JsonObject reply = Replies.ok("dormOrderList", dorms);
            reply.add("hotelOrderList", hotels);
            return reply;
        });
        b.route("accom/getAccomOrderDetail/2", req -> {
            JsonObject o = s.first(ACCOM, "accomOrderNo", req.get("accomOrderNo"));
            if (o == null || !Store.text(o, "empNo").equals(req.get("empNo"))) {
                return Replies.fail("1004", "no order " + req.get("accomOrderNo"));
            }
            if ("hotel".equals(Store.text(o, "kind"))) {
                JsonObject wrap = new JsonObject();
                wrap.addProperty("hotelOrderInfo", shown(s, o, req).toString()); // the app reads it as a JSON string
                return Replies.ok("hotelOrderInfo", wrap);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject r : s.find(ROOMS, "accomOrderNo", Store.text(o, "accomOrderNo"))) {
                r.addProperty("orderStatus", Store.text(o, "orderStatus"));
                r.addProperty("orderEndDate", Store.text(o, "orderEndDate"));
                r.addProperty("trNo", Store.text(o, "trNo"));
                rows.add(shown(s, r, req));
            }
            return Replies.ok("dormOrderInfo", rows);
        });
        b.route("accom/gradeLabel/2", req -> {
            String lang = req.get("lang").isEmpty() ? "en_US" : req.get("lang");
            JsonArray grades = s.array("p002a_accom_grades", r -> lang.equals(Store.text(r, "lang")));
            return Replies.ok("dataList", grades.size() > 0 ? grades
                    : s.array("p002a_accom_grades", r -> "en_US".equals(Store.text(r, "lang"))));
        });
        b.route("accom/getCommentList/2", req -> {
            List<JsonObject> all = s.find(COMMENTS, "accomId", req.get("accomId"));
            Map<String, Integer> tagCount = new LinkedHashMap<String, Integer>();
            for (JsonObject c : all) {
                for (JsonElement t : c.has("tagList") ? c.getAsJsonArray("tagList") : new JsonArray()) {
                    tagCount.merge(Store.text(t.getAsJsonObject(), "labelName"), 1, Integer::sum);
                }
            }
            JsonArray tags = new JsonArray();
            for (Map.Entry<String, Integer> e : tagCount.entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("labelName", e.getKey());
                t.addProperty("commentNum", String.valueOf(e.getValue()));
                tags.add(t);
            }
            int size = Math.max(1, req.getInt("pageSize", Math.max(1, all.size())));
            int page = Math.max(1, req.getInt("pageNo", 1));
            JsonArray rows = new JsonArray();
            for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && i > all.size() - 1 - page * size; i--) {
                rows.add(all.get(i)); // newest first
            }
            JsonObject reply = Replies.ok("historyCommentList", rows);
            reply.add("tagList", tags);
            reply.addProperty("total", String.valueOf(all.size()));
            return reply;
        });
        b.route("accom/submitAccomComment/1", req -> {
            JsonObject room = s.first(ROOMS, "arrangeId", req.get("assignmentId"));
            JsonObject reply = Replies.ok();
            if (room == null || !Store.text(room, "empNo").equals(req.get("empNo"))) {
                return Replies.fail("1005", "no stay " + req.get("assignmentId"));
            }
            if (!s.find(COMMENTS, "arrangeId", req.get("assignmentId")).isEmpty()) {
                reply.addProperty("result", "10"); // this stay was rated already
                return reply;
            }
            JsonObject grade = null;
            for (JsonObject g : s.find("p002a_accom_grades", "rate", req.get("rateId"))) {
                grade = grade == null || Store.text(g, "lang").equals(req.get("lang")) ? g : grade;
            }
            JsonArray tags = new JsonArray();
            for (String id : req.get("tagLables").split(",")) {
                for (JsonElement t : grade == null ? new JsonArray() : grade.getAsJsonArray("tagList")) {
                    if (id.equals(Store.text(t.getAsJsonObject(), "labelId"))) {
                        JsonObject l = new JsonObject();
                        l.addProperty("labelName", Store.text(t.getAsJsonObject(), "tag"));
                        tags.add(l);
                    }
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("arrangeId", req.get("assignmentId"));
            c.addProperty("accomId", Store.text(room, "accomId"));
            c.addProperty("commenterNo", req.get("empNo"));
            c.addProperty("commenterName", Store.text(room, "empName"));
            c.addProperty("commentRate", req.get("rateId"));
            c.addProperty("commentContent", req.get("commentDetail"));
            c.addProperty("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            c.addProperty("isanonymous", req.get("isanonymous"));
            JsonArray pictures = new JsonArray();
            for (String doc : req.get("imgDocIdList").split("\\|")) {
                if (!doc.isEmpty()) {
                    pictures.add(doc);
                }
            }
            c.add("commentPictures", pictures);
            c.add("tagList", tags);
            s.add(COMMENTS, c);
            room.addProperty("accomStatus", "已点评");
            s.put(ROOMS, "arrangeId", room);
            reply.addProperty("result", "100");
            return reply;
        });
        b.route("travel/getAccommodationListByTR/1", req -> {
            JsonObject reply = Replies.ok("accomInfoArray", accomOfTrip(s, req.get("trNo")));
            reply.addProperty("trNo", req.get("trNo"));
            return reply;
        });
    }

    /**
     * An accommodation record as the app reads it: a dorm's dates with a time (yyyy-MM-dd HH:mm:ss, as DateUtils.getDateDays
     * and the dorm lists' substring(0, 10) take them), statuses in the user's language (p002a_accom_statuses; one with no
     * English name, "待点评", is a flag the app's code tests and stays as it is).
     */
    private static JsonObject shown(Store s, JsonObject r, Request req) {
        boolean hotel = "hotel".equals(Store.text(r, "kind"));
        for (String k : hotel ? new String[0] : new String[] {"accomInDate", "accomOutDate", "orderStartDate", "orderEndDate"}) {
            if (Store.text(r, k).length() == 10) {
                r.addProperty(k, Store.text(r, k) + " 00:00:00");
            }
        }
        for (String k : req.get("lang").startsWith("zh") ? new String[0] : new String[] {"orderStatus", "accomStatus"}) {
            JsonObject status = s.first("p002a_accom_statuses", "cn", Store.text(r, k));
            if (status != null && !Store.text(status, "en").isEmpty()) {
                r.addProperty(k, Store.text(status, "en"));
            }
        }
        return r;
    }

    /** Hotel stays added to a trip request (BookingHotelActivity): one waiting hotel order per row; returnMessage 1237 = booked. */
    static JsonObject hotelAfterAdd(Store s, Request req, JsonObject tr) {
        for (JsonElement e : req.getJson("accommodationList").getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            if (Store.text(row, "beginDate").isEmpty() || Store.text(row, "endDate").isEmpty()
                    || Store.text(row, "endDate").compareTo(Store.text(row, "beginDate")) <= 0) {
                return Replies.fail("100", "1219");
            }
        }
        for (JsonElement e : req.getJson("accommodationList").getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("accomOrderNo", "HO" + s.nextId());
            o.addProperty("kind", "hotel");
            o.addProperty("empNo", req.get("employeeNo"));
            o.addProperty("trNo", req.get("applyNo"));
            o.addProperty("cityName", Store.text(row, "destinationCityName"));
            o.addProperty("accomStatus", "待安排");
            o.addProperty("statusEn", "Waiting");
            o.addProperty("accomType", Store.text(row, "accommodationType"));
            o.addProperty("accomInfoName", Store.text(row, "destinationCityName") + " hotel (rating " + Store.text(row, "rating") + ")");
            o.addProperty("accomInDate", Store.text(row, "beginDate"));
            o.addProperty("accomOutDate", Store.text(row, "endDate"));
            o.addProperty("contactName", Store.text(tr, "owner"));
            o.addProperty("clientRemark", Store.text(row, "specialRequierment"));
            o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            s.add(ACCOM, o);
        }
        JsonObject reply = Replies.ok();
        reply.addProperty("returnMessage", "1237");
        return reply;
    }

    /** The stays of a trip request, one entry per order with its rooms (dorm) or its hotel. */
    private static JsonArray accomOfTrip(Store s, String trNo) {
        JsonArray out = new JsonArray();
        for (JsonObject o : s.find(ACCOM, "trNo", trNo)) {
            boolean hotel = "hotel".equals(Store.text(o, "kind"));
            JsonObject city = s.first("cities", "cityNameEn", Store.text(o, "cityName"));
            JsonObject a = new JsonObject();
            a.addProperty("cityCode", city == null ? "" : Store.text(city, "cityCode"));
            a.addProperty("cityNameEn", Store.text(o, "cityName"));
            a.addProperty("cityNameCn", city == null ? Store.text(o, "cityName") : Store.text(city, "cityName"));
            a.addProperty("orderId", Store.text(o, "accomOrderNo"));
            String status = hotel ? Store.text(o, "accomStatus") : Store.text(o, "orderStatus");
            a.addProperty("orderStatus", status);
            a.addProperty("orderStatusNameCn", status);
            a.addProperty("orderStatusNameEn", Store.text(o, "statusEn"));
            a.addProperty("dormType", hotel ? "2" : "1");
            a.addProperty("dormFlow", hotel ? "E" : "N"); // hotels are booked through the e-travel flow
            a.addProperty("handler", Store.text(o, "handler"));
            JsonArray rooms = new JsonArray();
            List<JsonObject> rows = hotel ? java.util.Collections.singletonList(o)
                    : s.find(ROOMS, "accomOrderNo", Store.text(o, "accomOrderNo"));
            for (JsonObject r : rows) {
                JsonObject d = new JsonObject();
                d.addProperty("startDate", Store.text(r, "accomInDate"));
                d.addProperty("endDate", Store.text(r, "accomOutDate"));
                d.addProperty("dormType", hotel ? "2" : "1");
                d.addProperty("status", Store.text(r, "accomStatus"));
                d.addProperty("statusNameCn", Store.text(r, "accomStatus"));
                d.addProperty("statusNameEn", Store.text(o, "statusEn"));
                d.addProperty("address", Store.text(r, "accomInAddress"));
                d.addProperty("name", Store.text(r, "accomInfoName"));
                d.addProperty("roomType", hotel ? Store.text(r, "typeName") : Store.text(r, "dormName"));
                d.addProperty("roomNo", Store.text(r, "roomName"));
                d.addProperty("bedNo", Store.text(r, "bedName"));
                d.addProperty("handler", Store.text(o, "handler"));
                rooms.add(d);
            }
            a.add("dromInfoList", rooms);
            out.add(a);
        }
        return out;
    }

    // ---- flight plans waiting for the traveller's choice (travel/chooseFlightPlan, submitFlightPlan) ----

    private static final String PLANS = "p002a_plan_orders";

    private static void registerPlans(Backend b, Store s) {
        b.route("travel/chooseFlightPlan/1", req -> {
            JsonObject o = s.first(PLANS, "airNo", req.get("airNo"));
            if (o == null || !Store.text(o, "empNo").equals(req.get("empNo"))) {
                return Replies.fail("1006", "no plan for " + req.get("airNo"));
            }
            JsonArray plans = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("plans")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("trNo", Store.text(o, "trNo"));
                p.addProperty("airNo", Store.text(o, "airNo"));
                JsonArray flights = new JsonArray();
                for (JsonElement f : p.getAsJsonArray("flights")) {
                    flights.add(tripOf(s, f.getAsJsonObject()));
                }
                p.remove("flights");
                p.add("flightInfoList", flights);
                plans.add(p);
            }
            JsonObject reply = Replies.ok("airplanList", plans);
            reply.addProperty("trNo", Store.text(o, "trNo"));
            reply.addProperty("airNo", Store.text(o, "airNo"));
            reply.addProperty("empName", Store.text(o, "owner"));
            return reply;
        });
        b.route("travel/submitFlightPlan/1", req -> {
            JsonObject o = s.first(PLANS, "airNo", req.get("airNo"));
            if (o == null || !"50".equals(Store.text(o, "airStatus"))) {
                return Replies.fail("1007", "no plan waits for " + req.get("airNo"));
            }
            boolean agree = "Y".equalsIgnoreCase(req.get("isAgree"));
            o.addProperty("airStatus", agree ? "80" : "20");
            o.addProperty("chosenRoute", req.get("routeid"));
            o.addProperty("remark", req.get("remark"));
            s.put(PLANS, "airNo", o);
            return Replies.ok();
        });
    }

    /** A flight of a plan as the detail screens show it. */
    private static JsonObject tripOf(Store s, JsonObject f) {
        String[] route = Store.text(f, "route").split("-");
        String dest = route.length > 1 ? route[1] : "";
        JsonObject t = new JsonObject();
        t.addProperty("flightNumber", Store.text(f, "flightNo"));
        String airline = Store.text(f, "flightNo").replaceAll("\\d", "");
        t.addProperty("airLineNameCN", airline);
        t.addProperty("airLineNameEN", airline);
        t.addProperty("departureCityNameCN", cityName(s, route[0], false));
        t.addProperty("departureCityNameEN", cityName(s, route[0], true));
        t.addProperty("departureAirportThreeCode", route[0]);
        t.addProperty("departureDate", Store.text(f, "departureDate"));
        t.addProperty("departureTime", Store.text(f, "time") + ":00"); // no time of day for a flight the schedule lacks
        t.addProperty("arrivalCityNameCN", cityName(s, dest, false));
        t.addProperty("arrivalCityNameEN", cityName(s, dest, true));
        t.addProperty("arrivalAirportThreeCode", dest);
        t.addProperty("arrivalDate", Store.text(f, "arrivalDate"));
        t.addProperty("arrivalTime", Store.text(f, "arrivalTime") + ":00");
        t.addProperty("cabinLevel", Store.text(f, "classz")); // the cabin booked: 0 economy, 1 business, 2 first
        return t;
    }

    /** Plan orders as rows of the ticket order list: route and departure, or route, flight and date once chosen. */
    private static void addPlanOrders(Store s, String empNo, Map<String, JsonObject> byTr) {
        for (JsonObject o : s.find(PLANS, "empNo", empNo)) {
            String trNo = Store.text(o, "trNo");
            JsonObject tr = byTr.computeIfAbsent(trNo, k -> {
                JsonObject n = new JsonObject();
                n.addProperty("trNo", k);
                n.add("airOrderList", new JsonArray());
                return n;
            });
            String status = Store.text(o, "airStatus");
            JsonObject plan = o.getAsJsonArray("plans").get(0).getAsJsonObject();
            for (JsonElement e : o.getAsJsonArray("plans")) {
                if (Store.text(e.getAsJsonObject(), "routeid").equals(Store.text(o, "chosenRoute"))) {
                    plan = e.getAsJsonObject();
                }
            }
            StringBuilder trip = new StringBuilder();
            for (JsonElement e : plan.getAsJsonArray("flights")) {
                JsonObject f = e.getAsJsonObject();
                trip.append(trip.length() == 0 ? "" : "||").append(Store.text(f, "route")).append(",");
                trip.append("80".equals(status) ? Store.text(f, "flightNo") + "," + Store.text(f, "departureDate")
                        : Store.text(f, "departureDate") + " " + Store.text(f, "time") + ":00");
            }
            JsonObject info = new JsonObject();
            info.addProperty("airNo", Store.text(o, "airNo"));
            info.addProperty("trNo", trNo);
            info.addProperty("dataSources", "e");
            info.addProperty("airStatus", status);
            info.addProperty("seviceType", "10");
            info.addProperty("tripInfo", trip.toString());
            tr.getAsJsonArray("airOrderList").add(info);
        }
    }

    // ---- home prompt cards: parking balance, e-card balance (the e-card server's exchange), remind level ----

    private static void registerPrompts(Backend b, Store s) {
        // the home car card: the user's latest car order waiting, under way, failed or cancelled (orders of part 001)
        b.route("vehicle/getCarRemind/1", req -> {
            List<JsonObject> rows = s.find("p001_orders", r -> Store.text(r, "workNo").equalsIgnoreCase(req.get("workNo"))
                    && java.util.Arrays.asList("N", "A", "S", "D", "F", "B").contains(Store.text(r, "status")));
            rows.sort((x, y) -> Store.text(y, "insertd").compareTo(Store.text(x, "insertd")));
            if (!rows.isEmpty()) {
                rows.get(0).add("orderApplyAllotId", rows.get(0).get("id")); // the order the card opens (apply_detail.do id)
            }
            return Replies.ok("data", rows.isEmpty() ? new JsonObject() : rows.get(0));
        });
        b.route("vehicle/findRemaining/1", req -> Replies.ok("result",
                s.array("p002a_parking_cards", r -> Store.text(r, "empNo").equals(req.get("empNo")))));
        b.route("ecard/getCardRemindCfg/1", req -> {
            JsonObject cfg = s.first("p002a_ecard_remind", "kind", "balance");
            return cfg == null ? Replies.fail("404", "no remind level") : Replies.ok("remindCfg", cfg.get("remindCfg"));
        });
        b.route("/cjwebservice/restful/hwmobile/getDkey", req -> {
            try {
                String dkey = Long.toHexString(Double.doubleToLongBits(Math.random())) + s.nextId() + "dkey0000000000";
                dkey = dkey.substring(0, 24);
                String sessionId = "ES" + s.nextId();
                JsonObject session = new JsonObject();
                session.addProperty("sessionId", sessionId);
                session.addProperty("dkey", dkey);
                s.put("p002a_ecard_sessions", "sessionId", session);
                JsonObject data = new JsonObject();
                data.addProperty("dkey", dkey);
                data.addProperty("sessionId", sessionId);
                java.security.PublicKey key = java.security.KeyFactory.getInstance("RSA").generatePublic(
                        new java.security.spec.X509EncodedKeySpec(java.util.Base64.getMimeDecoder().decode(req.get("publicKey"))));
                javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
                byte[] plain = ecardReply(data).toString().getBytes("UTF-8");
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                for (int off = 0; off < plain.length; off += 117) {
                    out.write(rsa.doFinal(plain, off, Math.min(117, plain.length - off)));
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("encrypt_data", java.util.Base64.getEncoder().encodeToString(out.toByteArray()));
                return reply;
            } catch (Exception e) {
                return Replies.fail("500", "bad public key");
            }
        });
        b.route("/cjwebservice/restful/hwmobile/userloginNoPwd", req -> {
            JsonObject session = s.first("p002a_ecard_sessions", "sessionId", req.get("sessionId"));
            JsonObject login = session == null ? null : ecardOpen(session, req.get("securityStr"));
            JsonObject card = login == null ? null : s.first("p002a_ecards", "userECardNO", Store.text(login, "userECardNO"));
            if (card == null) {
                return "{\"code\":\"fail\",\"success\":false,\"msg\":\"no card\"}";
            }
            session.addProperty("userECardNO", Store.text(card, "userECardNO"));
            s.put("p002a_ecard_sessions", "sessionId", session);
            return ecardSeal(session, ecardReply(null));
        });
        b.route("/cjwebservice/restful/hwmobile/searchRemainingBalance", req -> {
            JsonObject session = s.first("p002a_ecard_sessions", "sessionId", req.get("sessionId"));
            JsonObject q = session == null ? null : ecardOpen(session, req.get("securityStr"));
            if (q == null || !Store.text(q, "userECardNO").equals(Store.text(session, "userECardNO"))) {
                return "{\"code\":\"fail\",\"success\":false,\"msg\":\"not logged in\"}";
            }
            JsonObject card = s.first("p002a_ecards", "userECardNO", Store.text(q, "userECardNO"));
            JsonObject data = new JsonObject();
            data.addProperty("remainingBalance", Store.text(card, "remainingBalance"));
            return ecardSeal(session, ecardReply(data));
        });
    }

    /** The new-user lottery: a user who has not played yet, and the city's running campaign (a page of this server). */
    private static void registerLottery(Backend b, Store s) {
        b.route("operation/isNewUser/1", req -> s.first("p002a_lottery_players", "w3Account", req.get("w3Account")) == null
                ? Replies.ok() : Replies.fail("101", "not a new user"));
        b.route("operation/findCityActivity/1", req -> {
            JsonObject a = s.first("p002a_lottery_activities", "cityCode", req.get("cityCode"));
            if (a == null) {
                return Replies.fail("102", "no campaign in " + req.get("cityCode"));
            }
            JsonObject reply = Replies.ok();
            String host = "http://" + req.headers.getFirst("Host");
            reply.addProperty("activityId", Store.text(a, "activityId"));
            reply.addProperty("activityStatus", Store.text(a, "activityStatus"));
            reply.addProperty("activityUrl", host + Store.text(a, "activityPath"));
            reply.addProperty("entryUrl", host + Store.text(a, "entryPath"));
            return reply;
        });
    }

    /** The city's hotlines, and the office maps: the point categories of an office, and a search of its points. */
    private static final String OFFICES = "p002b_offices"; // the offices MapLoadActivity lists (P002bHandlers)

    private static void registerCityInfo(Backend b, Store s) {
        b.route("baseinfo/gethelplines/1", req -> Replies.ok("entityList",
                s.array("p002a_hotlines", r -> Store.text(r, "cityCode").equals(req.get("cityCode")))));
        b.route("mapservice/getServiceType/1", req -> {
            JsonObject office = s.first(OFFICES, "configId", req.get("configId"));
            JsonArray types = new JsonArray();
            for (JsonElement e : office == null ? new JsonArray() : office.getAsJsonArray("classList")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.remove("pointList");
                types.add(c);
            }
            return Replies.ok("serviceTypeList", types);
        });
        b.route("mapservice/searchPoi/1", req -> {
            JsonObject office = s.first(OFFICES, "configId", req.get("officeId"));
            String text = req.get("searchText").toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonElement e : office == null ? new JsonArray() : office.getAsJsonArray("classList")) {
                JsonObject c = e.getAsJsonObject();
                boolean kind = Store.text(c, "serviceTypeNameEN").toLowerCase(Locale.ROOT).contains(text)
                        || Store.text(c, "serviceTypeNameCN").contains(text);
                for (JsonElement p : c.getAsJsonArray("pointList")) {
                    JsonObject m = p.getAsJsonObject();
                    if (kind || (Store.text(m, "merchNameEN") + " " + Store.text(m, "merchDesEN")).toLowerCase(Locale.ROOT).contains(text)
                            || (Store.text(m, "merchNameCN") + Store.text(m, "merchDesCN")).contains(text)) {
                        found.add(m);
                    }
                }
            }
            return Replies.ok("merchInfoList", found);
        });
    }

    // ---- the trip tab's SIM card and visa services ----

    private static void registerTripServices(Backend b, Store s) {
        // whether each destination asked for (tripIds: countryCode, cityCode) has a SIM card service: those that have one
        b.route("travel/getserviceExis/1", req -> {
            JsonArray found = new JsonArray();
            JsonElement trips = req.getJson("tripIds");
            for (JsonElement e : trips != null && trips.isJsonArray() ? trips.getAsJsonArray() : new JsonArray()) {
                JsonObject t = e.getAsJsonObject();
                for (JsonObject sim : s.find("p002a_sim_services", r -> Store.text(r, "countryCode").equals(Store.text(t, "countryCode"))
                        && Store.text(r, "cityCode").equalsIgnoreCase(Store.text(t, "cityCode")))) {
                    found.add(sim);
                }
            }
            return Replies.ok("tripIds", found);
        });
        // the SIM cards applied for on a trip request by its traveller
        b.route("travel/getSimInfo/1", req -> Replies.ok("simInfo", s.array("p002a_sim_cards",
                r -> Store.text(r, "trNo").equals(req.get("trNo")) && Store.text(r, "employeeId").equals(req.get("empNo")))));
        // the visa service's page, on this server under /mcloud/ (the app puts the job number after its last "=")
        b.route("baseinfo/getVisaCfg/1", req -> {
            JsonObject cfg = s.first("config", "key", "visaPath");
            return cfg == null ? Replies.fail("404", "no visa service")
                    : Replies.ok("visaURL", "http://" + req.headers.getFirst("Host") + Store.text(cfg, "value"));
        });
    }

    // ---- Me > common info: invoice headers, VAT text, the car passenger; and every person's photo ----

    private static void registerCommonInfo(Backend b, Store s) {
        // the invoice headers of the company, for one of its employees (uu_code)
        b.route("baseinfo/receiptHeadQuery/2", req -> person(s, req.get("uu_code")) == null
                ? Replies.fail("404", "no employee " + req.get("uu_code"))
                : Replies.ok("companyInvoiceList", s.array("p002a_invoice_heads", null)));
        // dictionary entries by key (keys: comma-separated)
        b.route("dictionary/queryByKeys/1", req -> {
            List<String> keys = java.util.Arrays.asList(req.get("keys").split("\\s*,\\s*"));
            return Replies.ok("data", s.array("p002a_dictionary", r -> keys.contains(Store.text(r, "iadminKey"))));
        });
        // the car passenger's name and phone (param: the fields as GZIP text, as P001's passenger_detail keeps them); result "0" = saved
        b.route("vehicle/update_passenger/1", req -> {
            JsonObject p = P001Handlers.param(req);
            JsonObject old = s.first("p001_passengers", "workNo", Store.text(p, "workNo").toUpperCase(Locale.ROOT));
            JsonObject reply = new JsonObject();
            if (old == null || Store.text(p, "name").trim().isEmpty() || Store.text(p, "phone").trim().isEmpty()) {
                reply.addProperty("result", "1");
                return reply;
            }
            old.addProperty("name", Store.text(p, "name"));
            old.addProperty("phone", Store.text(p, "phone"));
            s.put("p001_passengers", "workNo", old);
            reply.addProperty("result", "0");
            return reply;
        });
        // a person's photo: a plain square in a colour of its own (empNo: the employee number or account)
        b.route("/m/Service/PersonServlet", req -> {
            JsonObject p = person(s, req.get("empNo"));
            if (p == null || !"GETPHOTO".equals(req.get("method"))) {
                return Replies.fail("404", "no photo of " + req.get("empNo"));
            }
            int size = Math.min(Math.max(req.getInt("photoSize", 120), 16), 480);
            return Replies.plainPicture(size, (Store.text(p, "employee_Number") + Store.text(p, "w3Account")).hashCode());
        });
    }

    /** The person of an employee number or account (the digits of an account such as a00123456 count as its number). */
    private static JsonObject person(Store s, String id) {
        List<JsonObject> l = s.find("persons", r -> !id.isEmpty() && (id.equals(Store.text(r, "employee_Number"))
                || id.equalsIgnoreCase(Store.text(r, "w3Account")) || id.equals(Store.text(r, "w3Account").replaceAll("\\D", ""))));
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- the invite-colleagues campaign (activityType 02): invites, counts, ranking, prize grades ----

    private static final String CAMPAIGNS = "p002a_campaigns";
    private static final String INVITES = "p002a_invites";
    private static final String EXCHANGES = "p002a_prize_exchanges";

    private static void registerInvites(Backend b, Store s) {
        b.route("operation/findActivityInviteCount/1", req -> {
            JsonObject c = s.first(CAMPAIGNS, "activityId", req.get("activityId"));
            JsonObject p = person(s, req.get("empNo"));
            if (c == null || p == null) {
                return Replies.fail("404", "no campaign " + req.get("activityId") + " of " + req.get("empNo"));
            }
            return Replies.ok("inviteCount", invitesOf(s, c, Store.text(p, "w3Account")).size());
        });
        // how many colleagues the user may still invite today, and the text the server sends them
        b.route("operation/getTodayInviteNums/1", req -> {
            JsonObject c = s.first(CAMPAIGNS, "activityType", "02");
            if (c == null) {
                return Replies.fail("404", "no campaign");
            }
            JsonObject reply = Replies.ok("canInviteNum", String.valueOf(invitesLeft(s, c, req.get("w3Account"))));
            reply.addProperty("smsContent", Store.text(c, "smsContent"));
            return reply;
        });
        // the server texts each colleague of waitInviteUserList (employee numbers) and keeps the invites
        b.route("operation/sendMessage/1", req -> {
            JsonObject c = s.first(CAMPAIGNS, "activityType", "02");
            JsonElement list = req.getJson("waitInviteUserList");
            JsonArray empNos = list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
            if (c == null || empNos.size() == 0) {
                return Replies.fail("1001", "nobody to invite");
            }
            if (empNos.size() > invitesLeft(s, c, req.get("w3Account"))) {
                return Replies.fail("1002", "more invitations than are left today");
            }
            for (JsonElement e : empNos) {
                if (person(s, e.getAsString()) == null) {
                    return Replies.fail("1003", "no colleague " + e.getAsString());
                }
            }
            for (JsonElement e : empNos) {
                JsonObject i = new JsonObject();
                i.addProperty("w3Account", req.get("w3Account"));
                i.addProperty("empNo", e.getAsString());
                i.addProperty("inviteDate", today());
                s.add(INVITES, i);
            }
            return Replies.ok();
        });
        b.route("operation/getInviteDetail/1", req -> {
            JsonObject c = s.first(CAMPAIGNS, "activityType", req.get("activityType"));
            if (c == null) {
                return Replies.fail("404", "no campaign");
            }
            int count = invitesOf(s, c, req.get("w3Account")).size();
            JsonObject reply = Replies.ok("activityContent", Store.text(c, "activityContent"));
            reply.addProperty("activityExplain", Store.text(c, "activityExplain"));
            reply.addProperty("inviteCount", count);
            JsonArray grades = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("grades")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                int term = Integer.parseInt(Store.text(g, "prizeTerm"));
                g.addProperty("nextInviteCount", Math.max(0, term - count));
                grades.add(g);
                if (count >= term) {
                    reply.addProperty("currentPrizeGrade", String.valueOf(grades.size()));
                    reply.addProperty("currentPrizeName", Store.text(g, "prizeName"));
                    reply.addProperty("currentPrizeTerm", Store.text(g, "prizeTerm"));
                }
            }
            reply.add("prizeGradeInfo", grades);
            return reply;
        });
        b.route("operation/getInviteUserList/1", req -> {
            JsonObject c = s.first(CAMPAIGNS, "activityType", req.get("activityType"));
            JsonArray rows = new JsonArray();
            for (JsonObject i : c == null ? new ArrayList<JsonObject>() : invitesOf(s, c, req.get("w3Account"))) {
                JsonObject r = new JsonObject();
                r.addProperty("inviteIndex", String.valueOf(rows.size() + 1));
                r.addProperty("inviteUserEmp", Store.text(i, "empNo"));
                r.addProperty("inviteDate", Store.text(i, "inviteDate"));
                rows.add(r);
            }
            return Replies.ok("inviteUserList", rows);
        });
        // the inviters of the campaign, most invites first
        b.route("operation/getInviteTopList/1", req -> {
            JsonObject c = s.first(CAMPAIGNS, "activityType", req.get("activityType"));
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            for (JsonObject i : c == null ? new ArrayList<JsonObject>() : invitesOf(s, c, null)) {
                counts.merge(Store.text(i, "w3Account"), 1, Integer::sum);
            }
            List<Map.Entry<String, Integer>> ranked = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
            ranked.sort((x, y) -> y.getValue() - x.getValue());
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, Integer> e : ranked) {
                JsonObject r = new JsonObject();
                r.addProperty("inviteIndex", rows.size() + 1);
                r.addProperty("inviteCount", e.getValue());
                r.addProperty("recordUserEmp", e.getKey()); // the inviter's account, which the ranking masks after its letter
                rows.add(r);
            }
            return Replies.ok("inviteTopList", rows);
        });
    }

    /** The colleagues an inviter (any inviter when null) invited while the campaign ran, each once, oldest first. */
    private static List<JsonObject> invitesOf(Store s, JsonObject campaign, String w3Account) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<String> seen = new ArrayList<String>();
        for (JsonObject i : s.find(INVITES, r -> (w3Account == null || Store.text(r, "w3Account").equalsIgnoreCase(w3Account))
                && Store.text(r, "inviteDate").compareTo(Store.text(campaign, "startDate")) >= 0
                && Store.text(r, "inviteDate").compareTo(Store.text(campaign, "endDate")) <= 0)) {
            if (!seen.contains(Store.text(i, "w3Account") + "@" + Store.text(i, "empNo"))) {
                seen.add(Store.text(i, "w3Account") + "@" + Store.text(i, "empNo"));
                out.add(i);
            }
        }
        return out;
    }

    private static int invitesLeft(Store s, JsonObject campaign, String w3Account) {
        int sent = s.find(INVITES, r -> Store.text(r, "w3Account").equalsIgnoreCase(w3Account) && today().equals(Store.text(r, "inviteDate"))).size();
        return Math.max(0, Integer.parseInt(Store.text(campaign, "dailyInvites")) - sent);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // ---- rewards: the invite campaign's prize grade (02) and the lottery prizes won (01), and their exchange ----

    private static void registerPrizes(Backend b, Store s) {
        b.route("operation/getInvitePrizeInfo/1", req -> {
            JsonObject c = s.first(CAMPAIGNS, "activityType", req.get("activityType"));
            JsonObject reply = Replies.ok("activityExist", c == null ? "N" : "Y");
            return c == null ? reply : invitePrize(s, c, req.get("w3Account"), reply);
        });
        b.route("operation/getPrizeInfo/1", req -> {
            JsonObject c = s.first(CAMPAIGNS, "activityType", req.get("activityType"));
            JsonArray prizes = new JsonArray();
            for (JsonObject p : s.find("p002a_prizes", r -> Store.text(r, "w3Account").equalsIgnoreCase(req.get("w3Account"))
                    && Store.text(r, "activityType").equals(req.get("activityType")))) {
                p.addProperty("activityExplain", c == null ? "" : Store.text(c, "activityExplain"));
                p.addProperty("startDatePlace", Store.text(p, "startDate"));
                p.addProperty("endDatePlace", Store.text(p, "endDate"));
                p.addProperty("prizeStatus", s.first(EXCHANGES, "recordId", Store.text(p, "recordId")) == null ? "Y" : "N");
                p.addProperty("invalidStatus", Store.text(p, "endDate").compareTo(today()) < 0 ? "Y" : "N");
                prizes.add(p);
            }
            return Replies.ok("prizeList", prizes);
        });
        // exchanges a prize won (01: a lottery prize record; 02: the invite grade reached), once, while it is valid
        b.route("operation/prizeExchange/1", req -> {
            String w3 = req.get("w3Account");
            String id = req.get("recordId");
            boolean valid;
            if ("02".equals(req.get("activityType"))) {
                JsonObject c = s.first(CAMPAIGNS, "activityType", "02");
                JsonObject info = c == null ? null : invitePrize(s, c, w3, new JsonObject());
                valid = info != null && "Y".equals(Store.text(info, "convertStatus")) && id.equals(Store.text(info, "recordId"))
                        && "N".equals(Store.text(info, "invalidStatus"));
            } else {
                JsonObject p = s.first("p002a_prizes", "recordId", id);
                valid = p != null && Store.text(p, "w3Account").equalsIgnoreCase(w3) && Store.text(p, "endDate").compareTo(today()) >= 0;
            }
            if (!valid || s.first(EXCHANGES, "recordId", id) != null) {
                return Replies.fail("1004", "prize " + id + " cannot be exchanged");
            }
            JsonObject x = req.params.deepCopy();
            x.addProperty("time", today());
            s.add(EXCHANGES, x);
            return Replies.ok();
        });
    }

    /** The invite campaign's prize state of a user (PotileInfo's fields): the grade reached, the next one, the exchange. */
    private static JsonObject invitePrize(Store s, JsonObject c, String w3Account, JsonObject reply) {
        int count = invitesOf(s, c, w3Account).size();
        boolean over = Store.text(c, "endDate").compareTo(today()) < 0;
        reply.addProperty("activityStatus", over ? "04" : Store.text(c, "activityStatus"));
        reply.addProperty("startDatePlace", Store.text(c, "startDate"));
        reply.addProperty("endDatePlace", Store.text(c, "endDate"));
        reply.addProperty("inviteSuccess", String.valueOf(count));
        JsonObject current = null;
        JsonObject next = null;
        for (JsonElement e : c.getAsJsonArray("grades")) {
            JsonObject g = e.getAsJsonObject();
            if (count >= Integer.parseInt(Store.text(g, "prizeTerm"))) {
                current = g;
            } else if (next == null) {
                next = g;
            }
        }
        String recordId = current == null ? "" : Store.text(c, "activityId") + "-" + w3Account + "-" + Store.text(current, "prizeCode");
        reply.addProperty("currentPrizeName", current == null ? "" : Store.text(current, "prizeName"));
        reply.addProperty("prizeCode", current == null ? "" : Store.text(current, "prizeCode"));
        reply.addProperty("prizeExplain", current == null ? "" : Store.text(current, "prizeExplain"));
        reply.addProperty("recordId", recordId);
        reply.addProperty("convertStatus", current == null ? "N" : "Y");
        reply.addProperty("recordStatus", s.first(EXCHANGES, "recordId", recordId) == null ? "Y" : "N");
        reply.addProperty("invalidStatus", over ? "Y" : "N");
        reply.addProperty("nextPrizeStatus", next == null ? "Y" : "N");
        reply.addProperty("nextPrizeName", next == null ? "" : Store.text(next, "prizeName"));
        reply.addProperty("nextInviteCount", next == null ? "0" : String.valueOf(Integer.parseInt(Store.text(next, "prizeTerm")) - count));
        return reply;
    }

    private static JsonObject ecardReply(JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "success");
        r.addProperty("success", true);
        if (data != null) {
            r.addProperty("data", data.toString());
        }
        return r;
    }

    private static javax.crypto.Cipher des(JsonObject session, int mode) throws Exception {
        byte[] k = Store.text(session, "dkey").getBytes("UTF-8");
        byte[] key = new byte[24];
        for (int i = 0; i < key.length; i++) {
            key[i] = k[i % k.length];
        }
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, new javax.crypto.spec.SecretKeySpec(key, "DESede"));
        return c;
    }

    private static JsonObject ecardOpen(JsonObject session, String sealed) {
        try {
            byte[] plain = des(session, javax.crypto.Cipher.DECRYPT_MODE).doFinal(java.util.Base64.getMimeDecoder().decode(sealed));
            return com.google.gson.JsonParser.parseString(new String(plain, "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject ecardSeal(JsonObject session, JsonObject reply) {
        try {
            JsonObject r = new JsonObject();
            r.addProperty("encrypt_data", java.util.Base64.getEncoder().encodeToString(
                    des(session, javax.crypto.Cipher.ENCRYPT_MODE).doFinal(reply.toString().getBytes("UTF-8"))));
            return r;
        } catch (Exception e) {
            return Replies.fail("500", e.toString());
        }
    }

    /** The employee's air ticket orders grouped by trip request, 10 (pageSize) a page from curPage 1. */
    private static JsonObject ticketOrders(Store s, Request req) {
        int size = Math.max(1, req.getInt("pageSize", 10));
        int page = Math.max(1, req.getInt("curPage", 1));
        List<JsonObject> all = new ArrayList<JsonObject>(ordersByTr(s, req.get("empNo")).values());
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            pageRows.add(all.get(i));
        }
        return Replies.ok("flightOrderList", pageRows);
    }

    /** The air ticket orders of one trip request (the trip tab's plane service). */
    private static JsonObject ticketOrdersOfTrip(Store s, Request req) {
        JsonObject tr = ordersByTr(s, req.get("empNo")).get(req.get("trNo"));
        JsonObject reply = Replies.ok("flightInfoList", tr == null ? new JsonArray() : tr.getAsJsonArray("airOrderList"));
        reply.addProperty("trNo", req.get("trNo"));
        return reply;
    }

    private static Map<String, JsonObject> ordersByTr(Store s, String empNo) {
        Map<String, JsonObject> byTr = new LinkedHashMap<String, JsonObject>();
        for (JsonObject o : s.find(AIR_ORDERS, "empNo", empNo)) {
            String trNo = Store.text(o, "trNo");
            JsonObject tr = byTr.get(trNo);
            if (tr == null) {
                tr = new JsonObject();
                tr.addProperty("trNo", trNo);
                tr.add("airOrderList", new JsonArray());
                byTr.put(trNo, tr);
            }
            JsonObject info = new JsonObject();
            info.addProperty("airNo", Store.text(o, "airNo"));
            info.addProperty("trNo", trNo);
            info.addProperty("dataSources", source(o));
            String status = airStatus(s, o);
            info.addProperty("airStatus", status);
            info.addProperty("seviceType", "10");
            JsonArray flights = new JsonArray();
            StringBuilder trip = new StringBuilder();
            for (JsonElement e : flightsOf(o)) {
                JsonObject f = e.getAsJsonObject();
                String[] route = Store.text(f, "route").split("-");
                JsonObject flight = new JsonObject();
                flight.addProperty("flightId", Store.text(f, "id"));
                flight.addProperty("airCode", Store.text(f, "flightNo"));
                flight.addProperty("departureDate", Store.text(f, "departureDate"));
                flight.addProperty("departureCityCode", route[0]);
                flight.addProperty("departureCityNameEN", cityName(s, route[0], true));
                flight.addProperty("departureCityNameCN", cityName(s, route[0], false));
                String dest = route.length > 1 ? route[1] : "";
                flight.addProperty("destinationCityCode", dest);
                flight.addProperty("destinationCityNameEN", cityName(s, dest, true));
                flight.addProperty("trNo", trNo);
                flights.add(flight);
                // a refund under way is listed as route and departure time, the others as route, flight and date
                trip.append(trip.length() == 0 ? "" : "||").append(Store.text(f, "route")).append(",")
                        .append("108".equals(status) ? Store.text(f, "departureDate") + " " + Store.text(scheduled(s, f), "time") + ":00"
                        : Store.text(f, "flightNo") + "," + Store.text(f, "departureDate"));
            }
            info.addProperty("tripInfo", trip.toString());
            info.add("flightList", flights);
            tr.getAsJsonArray("airOrderList").add(info);
        }
        addPlanOrders(s, empNo, byTr);
        return byTr;
    }

    /** One order's details: traveller, flights with their cities and times. */
    private static JsonObject ticketOrder(Store s, Request req) {
        JsonObject o = s.first(AIR_ORDERS, "airNo", req.get("airNo"));
        if (o == null || !Store.text(o, "empNo").equals(req.get("empNo"))) {
            return Replies.fail("1003", "no order " + req.get("airNo"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("empName", Store.text(o, "owner"));
        info.addProperty("airNo", Store.text(o, "airNo"));
        info.addProperty("trNo", Store.text(o, "trNo"));
        info.addProperty("dataSources", "1".equals(Store.text(o, "selItraveAir")) ? "I" : "E");
        // the traveller's certificate as given on the order's trip request, else on the latest one that has it
        JsonObject tr = s.first("p009_trs", "trNo", Store.text(o, "trNo"));
        if (tr == null || Store.text(tr, "certificateType").isEmpty()) {
            for (JsonObject t : s.find("p009_trs", "empNo", Store.text(o, "empNo"))) {
                tr = Store.text(t, "certificateType").isEmpty() ? tr : t;
            }
        }
        if (tr != null && !Store.text(tr, "certificateType").isEmpty()) {
            info.addProperty("certificateType", Store.text(tr, "certificateType"));
            info.addProperty("certificateNo", Store.text(tr, "certificateNo"));
        }
        JsonObject air = new JsonObject();
        double amount = 0;
        JsonArray flights = new JsonArray();
        for (JsonElement e : flightsOf(o)) {
            // As a plan's flight, with its id, its times and fare from the flight schedule and the dates joined to the times.
            JsonObject f = scheduled(s, e.getAsJsonObject());
            if (!Store.text(f, "fare").isEmpty()) {
                amount += Double.parseDouble(Store.text(f, "fare"));
                air.addProperty("currency", Store.text(f, "currency"));
            }
            JsonObject t = tripOf(s, f);
            t.addProperty("filghtid", Store.text(f, "id"));
            t.addProperty("departureTime", t.remove("departureDate").getAsString() + " " + t.get("departureTime").getAsString());
            t.addProperty("arrivalTime", t.remove("arrivalDate").getAsString() + " " + t.get("arrivalTime").getAsString());
            flights.add(t);
        }
        if (air.has("currency")) {
            air.addProperty("totalAmount", String.format(Locale.US, "%.2f", amount));
        }
        air.add("flightInfoList", flights);
        info.add("airInfo", air);
        return Replies.ok("flightOrderInfo", info);
    }

    /** Where the order is kept: booked with the international flag (a leg outside China) the outside travel app keeps it. */
    private static String source(JsonObject order) {
        return "1".equals(Store.text(order, "selItraveAir")) ? "I" : "1";
    }

    /** Whether the order may still be changed or refunded: yes while one of its flights lies ahead and is not refunded. */
    private static JsonObject ticketEditable(Store s, Request req) {
        JsonObject o = s.first(AIR_ORDERS, "airNo", req.get("airNo"));
        if (o == null) {
            return Replies.fail("1003", "no order " + req.get("airNo"));
        }
        List<String> refunded = new ArrayList<String>(); // the flights of the order's refund requests (change type 2)
        for (JsonObject c : s.find("p009_changes", "airNo", req.get("airNo"))) {
            for (JsonElement f : "2".equals(Store.text(c, "changeType")) ? flightsOf(c, "flights") : new JsonArray()) {
                refunded.add(Store.text(f.getAsJsonObject(), "id"));
            }
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        boolean free = false;
        for (JsonElement e : flightsOf(o)) {
            JsonObject f = e.getAsJsonObject();
            free |= Store.text(f, "departureDate").compareTo(today) >= 0 && !refunded.contains(Store.text(f, "id"));
        }
        JsonObject reply = Replies.ok();
        reply.addProperty("changeFlag", free ? "Y" : "N");
        reply.addProperty("refundFlag", free ? "Y" : "N");
        reply.addProperty("dataSource", source(o));
        reply.addProperty("returnMessage", free ? "success" : "all flights are over");
        return reply;
    }


    /** Change and refund requests of an order (kept by the 009 bundle) -> its list status; the latest one decides. */
    private static final String[][] AIR_STATUS = {
            {"1", "1001", "209"}, // change submitted: waiting to be changed
            {"1", "1002", "630"}, // change quoted: waiting for the traveller's sign-off
            {"1", "1003", "640"}, // change confirmed: being changed
            {"1", "0", "121"},    // change rejected
            {"2", "10", "108"}};  // refund submitted: being refunded

    private static String airStatus(Store s, JsonObject order) {
        String status = "100"; // ticketed: the row opens the order's details
        for (JsonObject c : s.find("p009_changes", "airNo", Store.text(order, "airNo"))) {
            status = "100";
            for (String[] m : AIR_STATUS) {
                if (m[0].equals(Store.text(c, "changeType")) && m[1].equals(Store.text(c, "statusCode"))) {
                    status = m[2];
                }
            }
        }
        return status;
    }

    /**
     * A copy of a flight with the times and fare of its flight number in the schedule (else of its route); a route the
     * schedule has only the other way (a round trip's return leg) has that fare, the city pair's, and no times.
     */
    private static JsonObject scheduled(Store s, JsonObject flight) {
        JsonObject f = flight.deepCopy();
        JsonObject plan = s.first("p002a_flight_schedules", "flightNo", Store.text(f, "flightNo"));
        plan = plan != null ? plan : s.first("p002a_flight_schedules", "route", Store.text(f, "route"));
        String[] route = Store.text(f, "route").split("-");
        JsonObject back = plan != null || route.length < 2 ? null : s.first("p002a_flight_schedules", "route", route[1] + "-" + route[0]);
        for (String k : plan != null ? new String[] {"time", "arrivalTime", "fare", "currency"}
                : back != null ? new String[] {"fare", "currency"} : new String[0]) {
            f.addProperty(k, Store.text(plan != null ? plan : back, k));
        }
        return f;
    }

    private static JsonArray flightsOf(JsonObject order) {
        return flightsOf(order, "flightList");
    }

    private static JsonArray flightsOf(JsonObject record, String field) {
        JsonElement f = record.get(field);
        return f != null && f.isJsonArray() ? f.getAsJsonArray() : new JsonArray();
    }

    private static String cityName(Store s, String threeCode, boolean english) {
        JsonObject c = s.first("cities", "cityThreeCode", threeCode);
        return c == null ? threeCode : Store.text(c, english ? "cityNameEn" : "cityName");
    }

    /** Places of the seed whose name or kind holds the keyword, within the radius (metres) of the location. */
    private static JsonObject places(Store s, Request req) {
        String keyword = req.get("keyword") == null ? "" : req.get("keyword").toLowerCase(Locale.ROOT);
        double lat = 0, lng = 0, radius = Double.MAX_VALUE;
        if (req.get("location") != null) {
            String[] p = req.get("location").split(",");
            lat = Double.parseDouble(p[0]);
            lng = Double.parseDouble(p[1]);
            radius = req.getInt("radius", 5000);
        }
        JsonArray results = new JsonArray();
        for (JsonObject p : s.find("p002a_places", null)) {
            double plat = p.get("lat").getAsDouble(), plng = p.get("lng").getAsDouble();
            double dy = (plat - lat) * 111320, dx = (plng - lng) * 111320 * Math.cos(Math.toRadians(lat));
            boolean near = req.get("location") == null || Math.sqrt(dx * dx + dy * dy) <= radius;
            boolean match = Store.text(p, "name").toLowerCase(Locale.ROOT).contains(keyword)
                    || Store.text(p, "kind").toLowerCase(Locale.ROOT).contains(keyword);
            if (near && match) {
                JsonObject r = new JsonObject();
                r.addProperty("name", Store.text(p, "name"));
                r.addProperty("vicinity", Store.text(p, "vicinity"));
                JsonObject loc = new JsonObject();
                loc.addProperty("lat", plat);
                loc.addProperty("lng", plng);
                JsonObject geometry = new JsonObject();
                geometry.add("location", loc);
                r.add("geometry", geometry);
                results.add(r);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        reply.add("results", results);
        return reply;
    }
}
