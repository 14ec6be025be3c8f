// Backend stand-in handlers for the container's screens (part 002, activity/**): plane ticket orders of the
// order tab (from the air ticket orders the 009 bundle keeps), the user guide, feedback, the message centre, and
// the outside services the trip tab and the map search reach (weather forecast, exchange rate, places search).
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

public final class P002aHandlers {
    private static final String AIR_ORDERS = "p009_air_orders";

    private P002aHandlers() {
    }

    public static void register(Backend b) {
        final Store s = b.getStore();
        b.route("travel/queryFlightOrders/2", req -> ticketOrders(s, req));
        b.route("travel/queryFlight/1", req -> ticketOrder(s, req));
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
            return m == null ? Replies.fail("1002", "no message " + req.get("msgId")) : Replies.ok("data", m);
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
    }

    /** The employee's air ticket orders grouped by trip request, 10 (pageSize) a page from curPage 1. */
    private static JsonObject ticketOrders(Store s, Request req) {
        String empNo = req.get("empNo");
        int size = Math.max(1, req.getInt("pageSize", 10));
        int page = Math.max(1, req.getInt("curPage", 1));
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
            info.addProperty("dataSources", "1");
            info.addProperty("airStatus", "1");
            info.addProperty("seviceType", "1");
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
                trip.append(trip.length() == 0 ? "" : ", ").append(Store.text(f, "route"));
            }
            info.addProperty("tripInfo", trip.toString());
            info.add("flightList", flights);
            tr.getAsJsonArray("airOrderList").add(info);
        }
        List<JsonObject> all = new ArrayList<JsonObject>(byTr.values());
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            pageRows.add(all.get(i));
        }
        return Replies.ok("flightOrderList", pageRows);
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
        info.addProperty("dataSources", "1");
        info.addProperty("certificateType", "1");
        info.addProperty("certificateNo", "");
        JsonObject air = new JsonObject();
        air.addProperty("currency", "CNY");
        JsonArray flights = new JsonArray();
        for (JsonElement e : flightsOf(o)) {
            JsonObject f = e.getAsJsonObject();
            String[] route = Store.text(f, "route").split("-");
            String dest = route.length > 1 ? route[1] : "";
            JsonObject t = new JsonObject();
            t.addProperty("filghtid", Store.text(f, "id"));
            t.addProperty("flightNumber", Store.text(f, "flightNo"));
            String airline = Store.text(f, "flightNo").replaceAll("\\d", "");
            t.addProperty("airLineNameCN", airline);
            t.addProperty("airLineNameEN", airline);
            t.addProperty("departureCityNameCN", cityName(s, route[0], false));
            t.addProperty("departureCityNameEN", cityName(s, route[0], true));
            t.addProperty("departureAirportThreeCode", route[0]);
            t.addProperty("departureTime", Store.text(f, "departureDate"));
            t.addProperty("arrivalCityNameCN", cityName(s, dest, false));
            t.addProperty("arrivalCityNameEN", cityName(s, dest, true));
            t.addProperty("arrivalAirportThreeCode", dest);
            t.addProperty("arrivalTime", Store.text(f, "arrivalDate"));
            t.addProperty("cabinLevel", "Y");
            flights.add(t);
        }
        air.add("flightInfoList", flights);
        info.add("airInfo", air);
        return Replies.ok("flightOrderInfo", info);
    }

    /** Whether the order may still be changed or refunded: yes while one of its flights lies ahead. */
    private static JsonObject ticketEditable(Store s, Request req) {
        JsonObject o = s.first(AIR_ORDERS, "airNo", req.get("airNo"));
        if (o == null) {
            return Replies.fail("1003", "no order " + req.get("airNo"));
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        boolean ahead = false;
        for (JsonElement e : flightsOf(o)) {
            ahead |= Store.text(e.getAsJsonObject(), "departureDate").compareTo(today) >= 0;
        }
        boolean free = ahead;
        JsonObject reply = Replies.ok();
        reply.addProperty("changeFlag", free ? "Y" : "N");
        reply.addProperty("refundFlag", free ? "Y" : "N");
        reply.addProperty("dataSource", "1");
        reply.addProperty("returnMessage", free ? "success" : "all flights are over");
        return reply;
    }


    private static JsonArray flightsOf(JsonObject order) {
        JsonElement f = order.get("flightList");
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
