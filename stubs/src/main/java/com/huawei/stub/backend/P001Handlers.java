/*
 * Part of the backend stand-in (see Backend and README.md): the car-booking service
 * (bocar_mservice app/passenger/*, app/common/*, the project service bocar_mproject) that the
 * car-booking bundle (001) calls. Replies are {"result":0,"data":...} as 001's HttpUtils/JsonParser
 * read them; a refused request is {"result":1,"error":{"cn":...,"en":...}}. A request's "param" is
 * the JSON of the bundle's object, gzip-packed as Base64 text (001's util.GZIP). Cities, offices,
 * purposes, passengers, airports, regions, the passengers' common addresses, help rows and earlier
 * orders come from stubs/data/p001.json; orders, addresses, routes, contacts, ratings, complaints
 * and feedback that the app posts are kept.
 * No car is dispatched (that is the fleet's system): new orders stay "N" (applied).
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.GZIPInputStream;

public final class P001Handlers {

    private static final String BASE = "/mcloud/mag/ProxyForText/bocar_mservice/";
    private static final String PROJECT = "/mcloud/mag/ProxyForText/bocar_mproject/";
    private static final String CITIES = "p001_cities";
    private static final String COUNTRIES = "p001_countries";
    private static final String OFFICES = "p001_offices";
    private static final String PURPOSES = "p001_purposes";
    private static final String PASSENGERS = "p001_passengers";
    private static final String AIRPORTS = "p001_airports";
    private static final String REGIONS = "p001_regions";
    private static final String ORDERS = "p001_orders";
    private static final String ADDRS = "p001_addrs";
    private static final String ROUTES = "p001_routes";
    private static final String CONTACTS = "p001_contacts";
    private static final String EVAL_TAGS = "p001_eval_tags";
    private static final String EVALS = "p001_evals";
    private static final String COMPLAINTS = "p001_complaints";
    private static final String FEEDBACK = "p001_feedback";
    private static final String SHARES = "p001_shares";
    private static final String HELP = "p001_help";
    private static final String PROJECTS = "p001_projects";
    private static final String VEHICLES = "p001_project_vehicles";
    private static final String PROJECT_ORDERS = "p001_project_orders";
    private static final String WELCOME = "p001_welcome_images";
    private static final String POSITIONS = "p001_positions";
    private static final String TRACK = "/mcloud/mag/ProxyForText/mrcartrack/";
    /** Order states that hold a car (an overlapping new order is refused unless confirmed). */
    private static final String ACTIVE = "N,A,S,D";

    private P001Handlers() {
    }

    public static void register(final Backend b) {
        final Store s = b.getStore();
        route(b, "app/passenger/city_list.do", req -> data(s.array(CITIES, null)));
        route(b, "app/passenger/country_list.do", req -> data(s.array(COUNTRIES, null)));
        route(b, "app/passenger/purposeCar_list.do", req -> {
            JsonObject vo = new JsonObject();
            String night = req.get("isNightFlag");
            vo.add("officeList", s.array(OFFICES, r -> same(r, "cityId", req.get("cityId"))
                    && ("1".equals(night) ? "1".equals(Store.text(r, "night")) : !"1".equals(Store.text(r, "night")))));
            vo.add("purposeCarList", s.array(PURPOSES, null));
            return data(vo);
        });
        route(b, "app/passenger/find_life_car_data.do", req -> {
            JsonObject vo = new JsonObject();
            vo.add("officeList", s.array(OFFICES, r -> same(r, "cityId", req.get("cityId"))));
            vo.add("purposeCarList", s.array(PURPOSES, null));
            // life-car bookings left: the city's quota ("lifeCarTimes") less the user's kept life orders
            JsonObject city = s.first(CITIES, "id", req.get("cityId"));
            long used = s.find(ORDERS, r -> "1".equals(Store.text(r, "life")) && !"T".equals(Store.text(r, "status"))
                    && Store.text(r, "workNo").equalsIgnoreCase(req.get("workNo"))).size();
            vo.addProperty("times", String.valueOf(Math.max(0, (city == null ? 0 : num(city, "lifeCarTimes")) - used)));
            return data(vo);
        });
        route(b, "app/passenger/passenger_detail.do", req -> {
            JsonObject p = s.first(PASSENGERS, "workNo", req.get("workNo").toUpperCase());
            return p == null ? fail("没有该乘客", "No such passenger") : data(p);
        });
        // the container asks this for the passenger that it hands to the bundle ("Passenger" extra):
        // its data is the passenger JSON packed as the app's GZIP text
        b.route("vehicle/passenger_detail/1", req -> {
            JsonObject p = s.first(PASSENGERS, "workNo", req.get("workNo").toUpperCase());
            JsonObject o = new JsonObject();
            o.addProperty("returnCode", p == null ? "1" : "100");
            o.addProperty("data", p == null ? "" : pack(p.toString()));
            return o;
        });
        route(b, "app/passenger/update_passenger.do", req -> {
            JsonObject p = param(req);
            JsonObject old = s.first(PASSENGERS, "workNo", Store.text(p, "workNo").toUpperCase());
            if (old == null) {
                return fail("没有该乘客", "No such passenger");
            }
            for (String f : p.keySet()) {
                if (!p.get(f).isJsonNull()) {
                    old.add(f, p.get(f));
                }
            }
            return data(s.put(PASSENGERS, "workNo", old));
        });
        route(b, "app/passenger/upload_photo.do", req -> {
            JsonObject p = s.first(PASSENGERS, "workNo", req.get("workNo").toUpperCase());
            if (p == null || req.get("content").isEmpty()) {
                return fail("上传失败", "Upload failed");
            }
            p.addProperty("photo", req.get("filename"));
            p.addProperty("photoContent", req.get("content"));
            s.put(PASSENGERS, "workNo", p);
            return data(p);
        });
        route(b, "app/passenger/add_apply.do", req -> saveOrder(s, param(req), false));
        route(b, "app/passenger/update_apply.do", req -> saveOrder(s, param(req), true));
        route(b, "app/passenger/add_life_apply.do", req -> {
            JsonObject p = param(req);
            p.addProperty("life", "1");
            return saveOrder(s, p, false);
        });
        route(b, "app/passenger/update_life_apply.do", req -> saveOrder(s, param(req), true));
        route(b, "app/passenger/apply_myList.do", req -> {
            JsonObject q = param(req);
            String workNo = Store.text(q, "workNo").toUpperCase();
            List<String> states = list(Store.text(q, "status"));
            String city = Store.text(q, "cityId");
            List<JsonObject> rows = s.find(ORDERS, r -> (Store.text(r, "workNo").equalsIgnoreCase(workNo)
                    || Store.text(r, "custWorkNo").equalsIgnoreCase(workNo))
                    && (states.isEmpty() || states.contains(Store.text(r, "status")))
                    && (city.isEmpty() || "null".equals(city) || same(r, "cityId", city)));
            rows.sort((x, y) -> Long.compare(num(y, "startDate"), num(x, "startDate")));
            rows.forEach(P001Handlers::recent);
            return page(rows, req);
        });
        route(b, "app/passenger/new_apply_detail.do", req -> {
            List<JsonObject> rows = s.find(ORDERS, r -> Store.text(r, "workNo").equalsIgnoreCase(req.get("workNo"))
                    && ACTIVE.contains(Store.text(r, "status")));
            rows.sort((x, y) -> Long.compare(num(y, "insertd"), num(x, "insertd")));
            return rows.isEmpty() ? data(new JsonObject()) : data(rows.get(0));
        });
        route(b, "app/passenger/apply_detail.do", req -> {
            JsonObject o = s.first(ORDERS, "id", req.get("id"));
            return o == null ? fail("订单不存在", "No such order") : data(recent(o));
        });
        route(b, "app/passenger/reRequest.do", req -> {
            JsonObject o = req.get("didiOrderId").isEmpty() ? null : s.first(ORDERS, "didiOrderId", req.get("didiOrderId"));
            return o == null ? fail("订单不存在", "No such order") : data(o);
        });
        route(b, "app/passenger/apply_status_edit.do", req -> {
            JsonObject p = param(req);
            JsonObject o = s.first(ORDERS, "id", Store.text(p, "id"));
            if (o == null) {
                return fail("订单不存在", "No such order");
            }
            String to = Store.text(p, "status");
            // a cancel ("T") is only possible before the ride starts
            if ("T".equals(to) && !"N,A".contains(Store.text(o, "status"))) {
                return fail("订单已开始，不能取消", "The ride has started and can't be cancelled");
            }
            o.addProperty("status", to);
            if (p.has("backReason")) {
                o.add("backReason", p.get("backReason"));
            }
            o.addProperty("updated", System.currentTimeMillis());
            return data(s.put(ORDERS, "id", o));
        });
        route(b, "app/passenger/confirm_pay.do", req -> {
            JsonObject o = s.first(ORDERS, "id", req.get("orderApplyId"));
            if (o == null) {
                return fail("订单不存在", "No such order");
            }
            o.addProperty("confirm", "1");
            // the fee is confirmed: an order awaiting payment ("D") is completed ("F"), to be rated
            if ("D".equals(Store.text(o, "status"))) {
                o.addProperty("status", "F");
            }
            return data(s.put(ORDERS, "id", o));
        });
        route(b, "app/passenger/get_eval_tag.do", req -> {
            JsonObject d = new JsonObject();
            // no stars shown first (the passenger gives them; a rated order shows its own, kept by add_allot_eval)
            d.addProperty("score", "0");
            d.add("content", s.array(EVAL_TAGS, r -> Store.text(r, "officeId").isEmpty() || same(r, "officeId", req.get("officeId"))));
            return data(d);
        });
        route(b, "app/passenger/add_allot_eval.do", req -> {
            JsonObject p = param(req);
            JsonObject o = s.first(ORDERS, "id", Store.text(p, "applyId"));
            if (o == null) {
                return fail("订单不存在", "No such order");
            }
            p.addProperty("id", s.nextId());
            s.add(EVALS, p);
            o.addProperty("evaled", "1");
            // the order's own rating as its page reads it: each allot's grade and text, the chosen tags' labels
            JsonArray evals = new JsonArray();
            for (JsonElement e : p.has("evals") && p.get("evals").isJsonArray() ? p.getAsJsonArray("evals") : new JsonArray()) {
                JsonObject ev = e.getAsJsonObject().deepCopy();
                JsonArray labels = new JsonArray();
                for (JsonElement t : ev.has("evaluateList") && ev.get("evaluateList").isJsonArray() ? ev.getAsJsonArray("evaluateList") : new JsonArray()) {
                    JsonObject label = new JsonObject();
                    for (JsonObject level : s.find(EVAL_TAGS, null)) {
                        for (JsonElement tag : level.getAsJsonArray("tagList")) {
                            if (same(tag.getAsJsonObject(), "evaluateTagId", Store.text(t.getAsJsonObject(), "evaluateTagId"))) {
                                label.add("labelCN", tag.getAsJsonObject().get("evaluateZh"));
                                label.add("labelEN", tag.getAsJsonObject().get("evaluateEn"));
                            }
                        }
                    }
                    JsonObject l = new JsonObject();
                    l.add("evalLabel", label);
                    labels.add(l);
                }
                ev.add("evaluateList", labels);
                evals.add(ev);
            }
            o.add("evals", evals);
            return data(s.put(ORDERS, "id", o));
        });
        // the office's cars, each with one status digit per 15-minute slot from queryTime - 6 h
        // (yyyyMMddHHmm): 1 free, 2 on a ride (order started "S"), 3 booked (an active order allotted to it)
        route(b, "app/passenger/query_car_resource.do", req -> {
            long from = new java.text.SimpleDateFormat("yyyyMMddHHmm").parse(req.get("queryTime")).getTime() - 6 * 3600000L;
            int slots = req.getInt("intervalNum", 48);
            JsonArray cars = new JsonArray();
            for (JsonObject v : s.find("p001_vehicles", r -> same(r, "officeId", req.get("officeCode")))) {
                StringBuilder set = new StringBuilder();
                for (int i = 0; i < slots; i++) {
                    long a = from + i * 900000L;
                    char st = '1';
                    for (JsonObject o : s.find(ORDERS, r -> ACTIVE.contains(Store.text(r, "status")) && num(r, "startDate") < a + 900000L
                            && (r.has("endDate") && !r.get("endDate").isJsonNull() ? num(r, "endDate") : num(r, "startDate") + 3600000L) > a)) {
                        for (JsonElement e : o.has("allots") && o.get("allots").isJsonArray() ? o.getAsJsonArray("allots") : new JsonArray()) {
                            if (same(e.getAsJsonObject(), "carCode", Store.text(v, "VehicleNo"))) {
                                st = "S".equals(Store.text(o, "status")) ? '2' : '3';
                            }
                        }
                    }
                    set.append(i == 0 ? "" : ",").append(st);
                }
                JsonObject c = v.deepCopy();
                c.addProperty("statusSet", set.toString());
                cars.add(c);
            }
            return data(cars);
        });
        route(b, "app/passenger/airportCode_list.do", req -> {
            JsonObject d = new JsonObject();
            d.add("airportCodes", s.array(AIRPORTS, null));
            d.addProperty("timestamp", s.find(AIRPORTS, null).size());
            return data(d);
        });
        route(b, "app/passenger/region_list.do", req -> {
            JsonObject vo = new JsonObject();
            vo.add("areaList", s.array(REGIONS, r -> same(r, "cityId", req.get("cityId"))));
            vo.add("officeList", s.array(OFFICES, r -> same(r, "cityId", req.get("cityId")) && "1".equals(Store.text(r, "night"))));
            return data(vo);
        });
        route(b, "app/passenger/addr_list.do", req -> {
            JsonObject q = param(req);
            return page(s.find(ADDRS, r -> Store.text(r, "workNo").equalsIgnoreCase(Store.text(q, "workNo"))), req);
        });
        route(b, "app/passenger/route_list.do", req -> {
            JsonObject q = param(req);
            return page(s.find(ROUTES, r -> Store.text(r, "workNo").equalsIgnoreCase(Store.text(q, "workNo"))), req);
        });
        keep(b, s, "app/passenger/route.do", ROUTES);
        route(b, "app/passenger/contacts_list.do", req -> {
            JsonObject q = param(req);
            return page(s.find(CONTACTS, r -> Store.text(r, "workNo").equalsIgnoreCase(Store.text(q, "workNo"))), req);
        });
        keep(b, s, "app/passenger/contact.do", CONTACTS);
        route(b, "app/passenger/find_department_lead.do", req -> {
            JsonObject me = s.first(PASSENGERS, "workNo", req.get("workNo").toUpperCase());
            String lead = me == null ? "" : Store.text(me, "leaderWorkNo");
            JsonObject l = s.first(PASSENGERS, "workNo", lead);
            return l == null ? data(new JsonObject()) : data(employee(s, l));
        });
        route(b, "app/passenger/approve_list.do", req -> {
            JsonObject q = param(req);
            String me = Store.text(q, "approvalWorkNo").isEmpty() ? Store.text(q, "workNo") : Store.text(q, "approvalWorkNo");
            // no state asked: what still waits for this approver (not yet handled, not cancelled)
            List<String> states = list(Store.text(q, "approvalStatus"));
            return page(s.find(ORDERS, r -> !me.isEmpty() && Store.text(r, "approvalWorkNo").equalsIgnoreCase(me)
                    && (states.isEmpty() ? "0".equals(Store.text(r, "approvalStatus")) && "N".equals(Store.text(r, "status"))
                    : states.contains(Store.text(r, "approvalStatus")))), req);
        });
        route(b, "app/passenger/do_approve.do", req -> {
            JsonObject p = param(req);
            JsonObject o = s.first(ORDERS, "id", Store.text(p, "id"));
            if (o == null) {
                return fail("订单不存在", "No such order");
            }
            String st = Store.text(p, "approvalStatus");
            o.addProperty("approvalStatus", st);
            o.add("approvalRemark", p.get("approvalRemark"));
            // a refused request ends as turned down ("T")
            if ("2".equals(st)) {
                o.addProperty("status", "T");
            }
            return data(s.put(ORDERS, "id", o));
        });
        route(b, "app/passenger/add_complaint.do", req -> keepNew(s, COMPLAINTS, param(req)));
        route(b, "app/passenger/update_complaint.do", req -> keepNew(s, COMPLAINTS, param(req)));
        // complaints about an order's driver(s) and dispatcher: one row per respondent, with the
        // complaint kept for it ("10" waiting) or "0" when none was made yet
        route(b, "app/common/addComplaint.do", req -> {
            JsonElement list = paramJson(req);
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                return fail("内容为空", "Nothing to save");
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("status", "10");
                c.addProperty("updated", System.currentTimeMillis());
                s.put(COMPLAINTS, "complaintNo", c);
            }
            return data(list);
        });
        route(b, "app/common/findComplaint.do", req -> {
            JsonObject o = s.first(ORDERS, "id", req.get("applyId"));
            JsonArray rows = new JsonArray();
            if (o == null) {
                return data(rows);
            }
            List<JsonObject> who = new ArrayList<JsonObject>();
            if (o.has("allots") && o.get("allots").isJsonArray()) {
                for (JsonElement e : o.getAsJsonArray("allots")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject r = new JsonObject();
                    r.addProperty("respondentRole", "1");
                    r.addProperty("respondentName", Store.text(a, "driverName"));
                    r.addProperty("respondentPhone", Store.text(a, "driverPhone"));
                    r.addProperty("complaintNo", Store.text(o, "id") + "-D" + Store.text(a, "id"));
                    who.add(r);
                }
            }
            // the dispatcher: the order's first handler (its "users", whom the detail's call dials), else its office
            JsonObject office = s.first(OFFICES, "id", Store.text(o, "officeId"));
            JsonArray users = o.has("users") && o.get("users").isJsonArray() ? o.getAsJsonArray("users") : new JsonArray();
            JsonObject user = users.size() > 0 ? users.get(0).getAsJsonObject() : new JsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("respondentRole", "2");
            d.addProperty("respondentName", users.size() > 0 ? Store.text(user, "username") : office == null ? "" : Store.text(office, "nameEn"));
            d.addProperty("respondentPhone", Store.text(user, "phoneNo"));
            d.addProperty("complaintNo", Store.text(o, "id") + "-O");
            who.add(d);
            for (JsonObject r : who) {
                JsonObject made = s.first(COMPLAINTS, "complaintNo", Store.text(r, "complaintNo"));
                JsonObject row = made != null ? made : r;
                if (made == null) {
                    r.addProperty("status", "0");
                    r.addProperty("applyNumber", Store.text(o, "applyNumber"));
                    r.add("cityId", o.get("cityId"));
                    r.add("officeId", o.get("officeId"));
                }
                rows.add(row);
            }
            return data(rows);
        });
        route(b, "app/passenger/add_feedback.do", req -> keepNew(s, FEEDBACK, param(req)));
        route(b, "app/passenger/add_share.do", req -> keepNew(s, SHARES, param(req)));
        // parking top-up: the park's payment accounts, the payment notice URL, and the top-up record
        // (payment itself is the payment services' stand-ins, which answer unpaid)
        route(b, "app/passenger/get_account_info_by_parkid.do", req -> data(s.array("p001_park_accounts",
                r -> same(r, "parkId", req.get("parkId")))));
        route(b, "app/passenger/get_pay_notify_url.do", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("payNotifyUrl", b.getProxyUrl() + "/boocar/alipay/notify/updatePayStatus.do");
            return o;
        });
        route(b, "app/passenger/parK_recharge_yi.do", req -> {
            JsonObject p = param(req);
            if (Store.text(p, "carNo").isEmpty() || Store.text(p, "rechargeMoney").isEmpty()) {
                return fail("充值信息不完整", "The top-up is incomplete");
            }
            p.addProperty("serialNumber", "PK" + s.nextId());
            p.addProperty("paid", "0");
            s.add("p001_park_recharges", p);
            return data(p);
        });
        // the parks' card service (PARK_URL, behind the gateway): JSON bodies; "data" is the JSON
        // of the answer as a text, "errno" 0 when it was found (p001_park_cards / _consumes / _months)
        parkRoute(b, "GetCardInfoByEmployeeId", req -> park(s.array("p001_park_cards", r -> same(r, "employeeId",
                req.get("EmployeeId").toUpperCase()))));
        parkRoute(b, "GetCardInfoByPlate", req -> park(s.array("p001_park_cards", r -> same(r, "plateNum", req.get("Plate")))));
        parkRoute(b, "GetDelayMoney", req -> {
            JsonObject card = s.first("p001_park_cards", "plateNum", req.get("plateNum"));
            if (card == null) {
                return park(null);
            }
            JsonObject fee = new JsonObject();
            fee.addProperty("feeMoney", Double.parseDouble(Store.text(card, "monthFee")) * Math.max(1, req.getInt("delayMonth", 1)));
            return park(fee);
        });
        parkRoute(b, "consumerDetails", req -> park(s.array("p001_park_consumes", r -> same(r, "plateNum", req.get("plateNum"))
                && Store.text(r, "outTime").compareTo(req.get("startTime")) >= 0
                && Store.text(r, "outTime").compareTo(req.get("endTime") + "~") <= 0)));
        parkRoute(b, "SingleConsumerDetails", req -> {
            JsonObject c = s.first("p001_park_consumes", "id", req.get("id"));
            JsonObject card = s.first("p001_park_cards", "plateNum", req.get("plateNum"));
            if (c == null) {
                return park(null);
            }
            c.addProperty("parkName", card == null ? "" : Store.text(card, "parkName"));
            c.addProperty("errno", 0);
            return park(c);
        });
        parkRoute(b, "DelayConsumerDetails", req -> park(s.array("p001_park_months", r -> same(r, "plateNum", req.get("plateNum")))));
        // positions: the phones upload theirs (passengers here, drivers from their own app: seed
        // p001_positions, each with the time it was taken); the map screens ask for a driver's last
        // one, and for the points of a finished ride's allot between its start and end
        b.route(TRACK + "app/common/uploadPosition", req -> {
            JsonObject p = param(req);
            if (Store.text(p, "workNo").isEmpty() || Store.text(p, "posLat").isEmpty()) {
                return fail("位置不完整", "The position is incomplete");
            }
            p.addProperty("time", System.currentTimeMillis());
            s.add(POSITIONS, p);
            return data(p);
        });
        b.route(TRACK + "app/common/findPosition", req -> {
            JsonObject last = lastPosition(s, r -> same(r, "workNo", req.get("workNo")));
            return data(last == null ? new JsonObject() : last);
        });
        route(b, "app/passenger/driver_position.do", req -> {
            JsonObject last = lastPosition(s, r -> same(r, "driverId", req.get("driverId")));
            return last == null ? fail("没有司机位置", "No position of the driver") : data(last);
        });
        b.route(TRACK + "app/common/trackData", req -> {
            JsonObject q = param(req);
            JsonObject allot = allot(s, Store.text(q, "allotNumber"));
            JsonArray points = new JsonArray();
            if (allot != null) {
                long from = num(allot, "actualStartDate");
                long to = allot.has("actualEndDate") ? num(allot, "actualEndDate") : Long.MAX_VALUE;
                List<JsonObject> rows = s.find(POSITIONS, r -> same(r, "driverId", Store.text(allot, "driverId"))
                        && num(r, "time") >= from && num(r, "time") <= to);
                rows.sort((x, y) -> Long.compare(num(x, "time"), num(y, "time")));
                for (JsonObject r : rows) {
                    JsonObject pt = new JsonObject();
                    pt.add("lat", r.get("posLat"));
                    pt.add("lng", r.get("posLon"));
                    points.add(pt);
                }
            }
            return data(points);
        });
        // a hired car's trips (the allots of the order that holds this allot): each driver's trace
        // entity and its start and end
        route(b, "app/passenger/get_travel_time.do", req -> {
            JsonArray trips = new JsonArray();
            for (JsonElement e : allotsOfOrder(s, req.get("orderApplyAllotId"))) {
                JsonObject a = e.getAsJsonObject();
                if (a.has("actualStartDate")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("entityName", Store.text(a, "driverPhone"));
                    t.addProperty("startDate", num(a, "actualStartDate"));
                    t.addProperty("endDate", a.has("actualEndDate") ? num(a, "actualEndDate") : System.currentTimeMillis());
                    trips.add(t);
                }
            }
            return data(trips);
        });
        route(b, "app/passenger/allot_odometer.do", req -> {
            JsonArray odometers = new JsonArray();
            for (JsonElement e : allotsOfOrder(s, req.get("id"))) {
                JsonObject a = new JsonObject();
                a.add("id", e.getAsJsonObject().get("id"));
                a.add("odometer", e.getAsJsonObject().get("odometer"));
                odometers.add(a);
            }
            return data(odometers);
        });
        // a passenger's photo: the path is the work number as MyApplication.getPhotoUrl encrypts it;
        // the uploaded picture, or a plain one in a colour of its own when none was uploaded
        route(b, "showPic", req -> {
            for (JsonObject p : s.find(PASSENGERS, null)) {
                if (photoPath(Store.text(p, "workNo")).equals(req.get("photoPath"))) {
                    return p.has("photoContent") ? Base64.getMimeDecoder().decode(Store.text(p, "photoContent"))
                            : Replies.plainPicture(96, Store.text(p, "workNo").hashCode());
                }
            }
            return fail("没有照片", "No such photo");
        });
        // the help page (QuestionAndHelpActivity shows data.chContent): the titles and texts of the help rows
        // of the asked kind (chCloud: "1" booking, "4" night shuttle) as HTML, in Chinese when chLocal is "zh",
        // else in English
        route(b, "app/passenger/find_helpContent.do", req -> {
            String lang = "zh".equals(req.get("chLocal")) ? "Cn" : "En";
            StringBuilder html = new StringBuilder("<html><body>");
            for (JsonObject h : s.find(HELP, r -> same(r, "chCloud", req.get("chCloud")))) {
                html.append("<h3>").append(Store.text(h, "title" + lang)).append("</h3><p>")
                        .append(Store.text(h, "content" + lang)).append("</p>");
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("chContent", html.append("</body></html>").toString());
            return data(vo);
        });
        // welcome pictures (type 0) and adverts (type 1) of the standalone app: the list without the
        // pictures, then each picture (Base64 "content") by id
        route(b, "app/passenger/find_welcome_image.do", req -> {
            JsonObject w = s.first(WELCOME, "id", req.get("id"));
            return w == null ? fail("图片不存在", "No such picture") : data(w);
        });
        route(b, "app/passenger/find_welcome_image_list.do", req -> {
            JsonArray rows = s.array(WELCOME, r -> same(r, "type", req.get("type")));
            rows.forEach(r -> r.getAsJsonObject().remove("content"));
            return data(rows);
        });
        // project cars (bocar_mproject): JSON bodies, pages by "pageCur" (from 1) and "pageSize"
        projectRoute(b, "findProjectByUser", req -> projectPage(s.find(PROJECTS,
                r -> contains(r, "users", req.get("workNo"))), req));
        projectRoute(b, "projectVehicles", req -> projectPage(s.find(VEHICLES,
                r -> same(r, "itemCode", req.get("projectCode"))), req));
        // the app sends {"orderList":[order]}: each order is kept, with its project's names and its
        // times under the names that the order list reads
        projectRoute(b, "carOrder", req -> {
            JsonElement list = req.getJson("orderList");
            JsonArray kept = new JsonArray();
            for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject project = s.first(PROJECTS, "itemCode", Store.text(p, "projectCode"));
                if (project == null || Store.text(p, "w3Account").isEmpty()) {
                    return fail("项目或用户不存在", "No such project or user");
                }
                String id = s.nextId();
                p.addProperty("id", id);
                p.addProperty("orderCode", "PJ" + id);
                p.addProperty("orderStatus", "1");
                p.addProperty("startDate", Store.text(p, "startTime"));
                p.addProperty("endDate", Store.text(p, "endTime"));
                p.addProperty("projectNameCN", Store.text(project, "itemNameCN"));
                p.addProperty("ProjectNameEN", Store.text(project, "itemNameEN"));
                s.add(PROJECT_ORDERS, p);
                kept.add(p);
            }
            return kept.size() == 0 ? fail("没有订单", "No order") : data(kept);
        });
        projectRoute(b, "findOrder", req -> projectPage(s.find(PROJECT_ORDERS,
                r -> Store.text(r, "w3Account").equalsIgnoreCase(req.get("w3Account"))), req));
        projectRoute(b, "updateOrderStatus", req -> {
            JsonObject o = s.first(PROJECT_ORDERS, "orderCode", req.get("orderCode"));
            if (o == null) {
                return fail("订单不存在", "No such order");
            }
            o.addProperty("orderStatus", req.get("orderStatus"));
            return data(s.put(PROJECT_ORDERS, "orderCode", o));
        });
        // what is rated: the order's driver, times and mileages (and the rating once given)
        projectRoute(b, "getAppraise", req -> {
            JsonObject o = s.first(PROJECT_ORDERS, "orderCode", req.get("orderCode"));
            JsonArray rows = new JsonArray();
            if (o != null) {
                JsonObject r = new JsonObject();
                for (String f : new String[] {"driverId", "driverName", "dispatchCode", "sum_editMileage", "sum_gpsMileage", "sum_obdMileage", "appraise"}) {
                    if (o.has(f)) {
                        r.add(f, o.get(f));
                    }
                }
                r.addProperty("orderStartTime", Store.text(o, "startDate"));
                r.addProperty("orderEndTime", Store.text(o, "endDate"));
                rows.add(r);
            }
            JsonObject page = new JsonObject();
            page.add("content", rows);
            return data(page);
        });
        projectRoute(b, "appraise", req -> {
            JsonObject o = s.first(PROJECT_ORDERS, "orderCode", req.get("orderCode"));
            if (o == null) {
                return fail("订单不存在", "No such order");
            }
            o.add("appraise", req.params.deepCopy());
            o.addProperty("orderStatus", "5"); // rated: finished
            return data(s.put(PROJECT_ORDERS, "orderCode", o));
        });
    }

    /** The HR record of a passenger (EmployeeDetail, as the approver screen reads it), else one made of the passenger's. */
    private static JsonObject employee(Store s, JsonObject passenger) {
        JsonObject e = s.first("persons", "employee_Number", Store.text(passenger, "workNo"));
        if (e == null) {
            e = new JsonObject();
            e.addProperty("employee_Number", Store.text(passenger, "workNo"));
            e.addProperty("person_Notes_Cn", Store.text(passenger, "name"));
        }
        if (Store.text(e, "person_Mobile_Code").isEmpty()) {
            e.addProperty("person_Mobile_Code", Store.text(e, "mobile").isEmpty() ? Store.text(passenger, "phone") : Store.text(e, "mobile"));
        }
        return e;
    }

    private static JsonObject lastPosition(Store s, Predicate<JsonObject> whose) {
        List<JsonObject> rows = s.find(POSITIONS, whose);
        rows.sort((x, y) -> Long.compare(num(y, "time"), num(x, "time")));
        if (rows.isEmpty()) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.add("posLat", rows.get(0).get("posLat"));
        p.add("posLon", rows.get(0).get("posLon"));
        return p;
    }

    /** The allots of the order that holds the allot with this id (none when no order does). */
    private static JsonArray allotsOfOrder(Store s, String allotId) {
        for (JsonObject o : s.find(ORDERS, null)) {
            JsonArray allots = o.has("allots") && o.get("allots").isJsonArray() ? o.getAsJsonArray("allots") : new JsonArray();
            for (JsonElement e : allots) {
                if (same(e.getAsJsonObject(), "id", allotId)) {
                    return allots;
                }
            }
        }
        return new JsonArray();
    }

    private static JsonObject allot(Store s, String allotId) {
        for (JsonElement e : allotsOfOrder(s, allotId)) {
            if (same(e.getAsJsonObject(), "id", allotId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The photo path of a work number as the app sends it: DES (key of MyApplication.getPhotoUrl), as hex. */
    private static String photoPath(String workNo) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES")
                    .generateSecret(new javax.crypto.spec.DESKeySpec("CHANGEME".getBytes("UTF-8"))));
            StringBuilder hex = new StringBuilder();
            for (byte x : c.doFinal(workNo.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", x & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A seed allot's "updatedMinutesAgo": n (the driver's last change, which must stay recent) becomes "updated". */
    private static JsonObject recent(JsonObject order) {
        for (JsonElement e : order.has("allots") && order.get("allots").isJsonArray() ? order.getAsJsonArray("allots") : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("updatedMinutesAgo")) {
                a.addProperty("updated", System.currentTimeMillis() - a.remove("updatedMinutesAgo").getAsLong() * 60000L);
            }
            if (!order.has("orderApplyAllotId")) {
                order.add("orderApplyAllotId", a.get("id")); // the allot that the detail screens follow
            }
        }
        return order;
    }

    private static JsonObject projectPage(List<JsonObject> rows, Request req) {
        JsonObject q = req.params.deepCopy();
        q.addProperty("page", Math.max(0, req.getInt("pageCur", 1) - 1));
        q.addProperty("size", req.getInt("pageSize", 10));
        return page(rows, new Request("POST", req.path, null, q.toString(), req.headers));
    }

    /**
     * Keeps a booked or changed order. A new order whose time overlaps another active order of the
     * same passenger is refused unless the user confirmed it ("confirm":"1").
     */
    static JsonObject saveOrder(Store s, JsonObject o, boolean update) {
        if (Store.text(o, "workNo").isEmpty() || Store.text(o, "cityId").isEmpty()
                || Store.text(o, "fromPlace").isEmpty() || !o.has("startDate") || o.get("startDate").isJsonNull()) {
            return fail("订单信息不完整", "The order is incomplete");
        }
        String id = update ? Store.text(o, "id") : s.nextId();
        if (update && s.first(ORDERS, "id", id) == null) {
            return fail("订单不存在", "No such order");
        }
        long start = num(o, "startDate");
        long end = o.has("endDate") && !o.get("endDate").isJsonNull() ? num(o, "endDate") : start + 3600000L;
        String passenger = Store.text(o, "custWorkNo").isEmpty() ? Store.text(o, "workNo") : Store.text(o, "custWorkNo");
        if (!"1".equals(Store.text(o, "confirm"))) {
            for (JsonObject other : s.find(ORDERS, r -> ACTIVE.contains(Store.text(r, "status")) && !Store.text(r, "id").equals(id))) {
                String who = Store.text(other, "custWorkNo").isEmpty() ? Store.text(other, "workNo") : Store.text(other, "custWorkNo");
                long os = num(other, "startDate");
                long oe = other.has("endDate") && !other.get("endDate").isJsonNull() ? num(other, "endDate") : os + 3600000L;
                if (who.equalsIgnoreCase(passenger) && os < end && start < oe) {
                    return fail("该时间段内已有用车服务，请勿重复提交申请",
                            "Cannot submit the order. You have booked vehicle services during the period.");
                }
            }
        }
        o.addProperty("id", Integer.parseInt(id));
        o.addProperty("workNo", Store.text(o, "workNo").toUpperCase());
        if (!update) {
            o.addProperty("applyNumber", "BC" + id);
            o.addProperty("insertd", System.currentTimeMillis());
        }
        JsonObject office = s.first(OFFICES, "id", Store.text(o, "officeId"));
        boolean approve = office != null && "1".equals(Store.text(office, "isApprove"));
        o.addProperty("status", "N");
        o.addProperty("approvalStatus", approve ? "0" : "1");
        if (Store.text(o, "applyType").isEmpty()) {
            o.addProperty("applyType", "0"); // a night shuttle sends "1"; every other booking is "0"
        }
        o.addProperty("updated", System.currentTimeMillis());
        for (String list : new String[] {"allots", "evals", "users"}) {
            if (!o.has(list) || o.get(list).isJsonNull()) {
                o.add(list, new JsonArray());
            }
        }
        s.put(ORDERS, "id", o);
        return data(o);
    }

    /** Lists under "action" I (insert/update) and D (delete by id), each record owned by workNo. */
    private static void keep(Backend b, Store s, String path, String table) {
        route(b, path, req -> {
            JsonObject p = param(req);
            if ("D".equals(req.get("action"))) {
                return s.remove(table, "id", Store.text(p, "id")) > 0 ? data(p) : fail("记录不存在", "No such record");
            }
            if (Store.text(p, "id").isEmpty() || "0".equals(Store.text(p, "id"))) {
                p.addProperty("id", Integer.parseInt(s.nextId()));
            }
            return data(s.put(table, "id", p));
        });
    }

    private static JsonObject keepNew(Store s, String table, JsonObject p) {
        if (p.entrySet().isEmpty()) {
            return fail("内容为空", "Nothing to save");
        }
        p.addProperty("id", Integer.parseInt(s.nextId()));
        p.addProperty("insertd", System.currentTimeMillis());
        s.add(table, p);
        return data(p);
    }

    /** A page of rows: "page" from 0 and "size" (default 10) of the request. */
    static JsonObject page(List<JsonObject> rows, Request req) {
        int size = Math.max(1, req.getInt("size", 10));
        int number = Math.max(0, req.getInt("page", 0));
        JsonArray content = new JsonArray();
        for (int i = number * size; i < rows.size() && i < (number + 1) * size; i++) {
            content.add(rows.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("content", content);
        p.addProperty("number", number);
        p.addProperty("size", size);
        p.addProperty("totalElements", rows.size());
        p.addProperty("totalPages", (rows.size() + size - 1) / size);
        return data(p);
    }

    /** The "param" of a request as an object (an empty one when it is no object). */
    static JsonObject param(Request req) {
        JsonElement e = paramJson(req);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The "param" of a request: gzip-packed Base64 JSON, or plain JSON; null when unreadable. */
    static JsonElement paramJson(Request req) {
        String v = req.get("param");
        if (v.isEmpty()) {
            return null;
        }
        String text = v;
        if (!v.trim().startsWith("{") && !v.trim().startsWith("[")) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(v)))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                text = out.toString("UTF-8");
            } catch (Exception e) {
                return null;
            }
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Text packed as the app's util.GZIP does: gzip, as Base64. */
    static String pack(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(out)) {
                gz.write(text.getBytes("UTF-8"));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static void route(Backend b, String path, Backend.Handler h) {
        b.route(BASE + path, h);
    }

    private static void parkRoute(Backend b, String path, Backend.Handler h) {
        b.route("/mcloud/mag/FreeProxyForText/mrcar_fushi/" + path, h);
    }

    /** A park service answer: errno 0 and the data as JSON text, or errno 1 when nothing was found. */
    private static JsonObject park(JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", d == null ? 1 : 0);
        o.addProperty("data", d == null ? "" : d.toString());
        return o;
    }

    private static void projectRoute(Backend b, String path, Backend.Handler h) {
        b.route(PROJECT + path, h);
    }

    static JsonObject data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.add("data", d);
        return o;
    }

    static JsonObject fail(String cn, String en) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        JsonObject e = new JsonObject();
        e.addProperty("cn", cn);
        e.addProperty("en", en);
        o.add("error", e);
        return o;
    }

    private static boolean same(JsonObject r, String field, String value) {
        return Store.text(r, field).equals(value);
    }

    private static boolean contains(JsonObject r, String field, String value) {
        for (String v : Store.text(r, field).split(",")) {
            if (v.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static long num(JsonObject r, String field) {
        try {
            return Long.parseLong(Store.text(r, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> list(String csv) {
        List<String> out = new ArrayList<String>();
        for (String v : csv.split(",")) {
            if (!v.trim().isEmpty() && !"null".equals(v.trim())) {
                out.add(v.trim());
            }
        }
        return out;
    }
}
