/*
 * Part of the backend stand-in (see Backend and README.md): the travel request (TR) service that
 * the travel apply bundle (008) calls: purposes, currencies, products, benefiting departments and
 * projects, the person and department search of the HR directory, budgets, saving, listing,
 * closing, cancelling and postponing TRs, companions, booking services and out-of-office entries.
 * Seed data: stubs/data/p008.json. Saved TRs go to the table "p009_trs" that the air ticket
 * bundle's handlers (travel/gettrdetailinfo) read as well. No approval workflow runs here: a new
 * TR stays "approving" (statusCode 2).
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class P008Handlers {

    static final String TRS = "p009_trs";
    private static final String PURPOSES = "p008_purpose_types";
    private static final String CURRENCIES = "p008_currencies";
    private static final String PRODUCTS = "p008_products";
    private static final String BENEFITS = "p008_benefits";
    private static final String DEPTS = "p008_departments";
    private static final String STANDARDS = "p008_budget_standards";
    private static final String DEPT_BUDGETS = "p008_dept_budgets";
    private static final String ATTEND = "p008_attendance";
    private static final String LEAVE_TYPES = "p008_leave_types";
    private static final String OFFICES = "p008_offices";
    private static final String LEAVES = "p008_leaves";
    private static final String FAILURES = "p008_failures";
    private static final String DORM_CITIES = "p008_dorm_cities";
    private static final String PERSONS = "persons";
    private static final String CANCEL = "cancel";
    private static final String POSTPONE = "postpone";

    private P008Handlers() {
    }

    public static void register(final Backend b) {
        final Store s = b.getStore();
        b.route("baseinfo/gettravelpurposetype/1", req -> Replies.ok("purposeTypeList", s.array(PURPOSES, null)));
        b.route("travel/getcurrencyinfo/1", req -> Replies.ok("currencyList", page(s.find(CURRENCIES,
                r -> matches(req.get("currencyName"), r, "currency", "currencyName", "currencyNameV2")), req)));
        b.route("baseinfo/getproductinfo/1", req -> Replies.ok("productInfoList", page(s.find(PRODUCTS,
                r -> matches(req.get("keyWord"), r, "productCode", "productName")), req)));
        b.route("baseinfo/getbenefitinfo/1", req -> Replies.ok("benefitInfoList", page(s.find(BENEFITS,
                r -> Store.text(r, "benifitType").equals(req.get("benifitType"))
                        && (req.get("beneficialApprover").isEmpty()
                                || Store.text(r, "benefiApproverNo").equals(req.get("beneficialApprover")))
                        && matches(req.get("keyWord"), r, "benifitDPCode", "benifitDPCnName", "benifitDPEnName", "benefiApproverNo")), req)));
        final Backend.Handler personSearch = req -> {
            JsonArray members = new JsonArray();
            for (JsonObject p : s.find(PERSONS, r -> matches(req.get("searchValue"), r, "employee_Number", "english_Name",
                    "last_Name", "person_Notes_Cn"))) {
                members.add(member(s, p));
                if (members.size() >= req.getInt("pageSize", 20)) {
                    break;
                }
            }
            return Replies.ok("members", members);
        };
        b.route("/mcloud/mag/ProxyForText/idataws/HRPersonSearchServlet", personSearch);
        b.route("/m/Service/MEAPRESTServlet", req -> {
            if (String.valueOf(req.query).contains("&HRPersonSearchServlet")) { // the gateway's old form ?service=idataws&HRPersonSearchServlet
                return personSearch.handle(req);
            }
            if (String.valueOf(req.query).contains("&PersonServlet")) { // ?service=idataws&PersonServlet: one person by empNo
                JsonObject p = s.first(PERSONS, "employee_Number", req.get("empNo"));
                if (p == null) {
                    return Replies.fail("404", "no person " + req.get("empNo"));
                }
                if (Store.text(p, "person_Mobile_Code").isEmpty()) {
                    p.addProperty("person_Mobile_Code", Store.text(p, "mobile"));
                }
                return p;
            }
            String upper = param(req, "upperCode");
            return Replies.ok("list", s.array(DEPTS, r -> Store.text(r, "upperCode").equals(upper)));
        });
        b.route("travel/getbudgetinfo/1", req -> budget(s, req));
        b.route("travel/getrecenttrcertificatetype/1", req -> {
            JsonObject last = lastTr(s, req.get("empNo"));
            if (last == null || !last.has("personalInfo")) {
                return Replies.fail("1206", "no earlier travel request of " + req.get("empNo"));
            }
            JsonObject p = last.getAsJsonObject("personalInfo");
            JsonObject reply = Replies.ok();
            for (String k : new String[] {"certificateType", "certificateNo", "certificateName"}) {
                reply.addProperty(k, Store.text(p, k));
            }
            return reply;
        });
        b.route("travel/checkBudgetIsEnough/1", req -> checkBudget(s, req));
        b.route("travel/judgebenefitlimit/1", req -> {
            double sum = number(req.get("ftaSum"));
            String limited = "0";
            JsonElement list = req.getJson("benefitInfoList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject ben = s.first(BENEFITS, "benifitDPCode", Store.text(e.getAsJsonObject(), "benifitDPCode"));
                    double share = sum * number(Store.text(e.getAsJsonObject(), "percentage")) / 100;
                    if (ben != null && !Store.text(ben, "cpa_upper_limit").isEmpty()
                            && share > number(Store.text(ben, "cpa_upper_limit"))) {
                        limited = "1";
                    }
                }
            }
            return Replies.ok("isLimit", limited);
        });
        b.route("travel/getuserattendinfo/1", req -> Replies.ok("outOfOffice",
                s.first(ATTEND, "empNo", req.get("empNo")) != null ? "Y" : "N"));
        b.route("travel/savetrapply/1", req -> save(s, req, false));
        b.route("travel/delaytrapply/1", req -> {
            JsonObject reply = save(s, req, true);
            String code = Store.text(reply, "returnCode");
            if (!code.equals("100") && !code.equals("601")) { // the app then asks why (getPostponeTrFailedReason)
                fail(s, req, POSTPONE, Store.text(reply, "returnMessage"));
            }
            return reply;
        });
        b.route("travel/getmytrfilterbytraveltype/1", req -> {
            List<JsonObject> mine = s.find(TRS, r -> Store.text(r, "empNo").equalsIgnoreCase(req.get("empNo")));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (int i = mine.size() - 1; i >= 0; i--) { // newest first
                rows.add(listRow(mine.get(i)));
            }
            return Replies.ok("trList", page(rows, req));
        });
        // The container's trip tab (TrMainFragment): the user's requests in the statuses its screens handle (0-3,
        // 7, 8) that are not closed, the one that starts first on top, its trips as desList.
        b.route("travel/getNonClosedTrInfo/1", req -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject tr : s.find(TRS, r -> Store.text(r, "empNo").equalsIgnoreCase(req.get("empNo"))
                    && Store.text(r, "statusCode").matches("[0-378]") && !"Y".equals(Store.text(r, "isClose")))) {
                JsonObject row = listRow(tr);
                row.add("desList", row.remove("tripList"));
                rows.add(row);
            }
            rows.sort((a, c) -> Store.text(a, "startDate").compareTo(Store.text(c, "startDate")));
            return Replies.ok("trList", page(rows, req));
        });
        b.route("travel/isDelayOrRescind/1", req -> {
            JsonObject tr = s.first(TRS, "trNo", req.get("trNo"));
            if (tr == null) {
                return Replies.fail("1205", "trip request " + req.get("trNo") + " not found");
            }
            String status = Store.text(tr, "statusCode");
            boolean open = (status.equals("2") || status.equals("3")) && !"Y".equals(Store.text(tr, "isClose"));
            boolean running = open && endDate(tr).compareTo(today()) >= 0;
            JsonObject reply = Replies.ok();
            // why a service can't be added: 1014 still approving, 1013 the trip is over, 1011 closed or cancelled
            String why = status.equals("2") ? "1014" : open && !running ? "1013" : "1011";
            reply.add("postponeService", select(running, why));
            reply.add("rescindService", select(open, why));
            reply.add("airService", select(status.equals("3") && running, why));
            reply.add("hotelService", select(status.equals("3") && running, why));
            return reply;
        });
        b.route("travel/closetr/1", req -> {
            JsonObject tr = s.first(TRS, "trNo", req.get("trNo"));
            if (tr == null || !"0".equals(Store.text(tr, "statusCode")) || "Y".equals(Store.text(tr, "isClose"))) {
                return Replies.fail("1207", "only an open saved travel request can be closed");
            }
            tr.addProperty("isClose", "Y");
            tr.addProperty("closeReason", req.get("reason"));
            update(s, tr);
            return Replies.ok();
        });
        b.route("travel/canceltr/1", req -> {
            JsonObject tr = s.first(TRS, "trNo", req.get("trNo"));
            String status = tr == null ? "" : Store.text(tr, "statusCode");
            if (tr == null || !(status.equals("2") || status.equals("3")) || req.get("reason").trim().isEmpty()) {
                fail(s, req, CANCEL, tr == null ? "The travel request does not exist" : req.get("reason").trim().isEmpty()
                        ? "A reason is required" : "The travel request is " + Store.text(tr, "statusName"));
                JsonObject reply = Replies.fail("101", "cancel refused");
                reply.addProperty("messageCode", "1205");
                return reply;
            }
            tr.addProperty("statusCode", "11");
            tr.addProperty("statusName", "Cancelled");
            tr.addProperty("cancelReason", req.get("reason"));
            update(s, tr);
            JsonObject reply = Replies.ok();
            reply.addProperty("messageCode", "1204");
            return reply;
        });
        b.route("travel/getCancelTrFailedReason/1", req -> lastFailure(s, req, CANCEL));
        b.route("travel/getPostponeTrFailedReason/1", req -> lastFailure(s, req, POSTPONE));
        b.route("travel/getCompanions/1", req -> companions(s, req));
        b.route("travel/getTicketService/1", req -> {
            JsonObject tr = s.first(TRS, "trNo", req.get("trNo"));
            if (tr == null) {
                return Replies.fail("1205", "trip request " + req.get("trNo") + " not found");
            }
            JsonArray dorms = new JsonArray();
            boolean abroad = false;
            for (JsonObject t : trips(tr)) {
                JsonObject d = new JsonObject();
                d.addProperty("destCountryCode", Store.text(t, "destCountryCode"));
                d.addProperty("destCityCode", Store.text(t, "destCityCode"));
                d.addProperty("isdormitravel", s.first(DORM_CITIES, "cityCode", Store.text(t, "destCityCode")) != null ? "2" : "0");
                dorms.add(d);
                abroad |= !"227".equals(Store.text(t, "destCountryCode"));
            }
            JsonObject reply = Replies.ok("dormService", dorms);
            // Trips abroad book through the outside travel agency app, trips in China in the app.
            reply.addProperty("serviceFrom", abroad ? "0" : "1");
            return reply;
        });
        registerOutOfOffice(b, s);
    }

    private static void registerOutOfOffice(Backend b, final Store s) {
        b.route("travel/getpersonleavetypelist/1", req -> Replies.ok("data", s.array(LEAVE_TYPES,
                r -> req.get("category").isEmpty() || Store.text(r, "category").equals(req.get("category")))));
        b.route("travel/getofficelist/1", req -> Replies.ok("data", s.array(OFFICES, null)));
        b.route("travel/getleavefieldinfo/1", req -> {
            // two approvers sign an out-of-office entry: the head of the person's department and
            // the administrator of the office
            JsonObject me = s.first(PERSONS, "employee_Number", req.get("empNo"));
            JsonObject dept = me == null ? null : s.first(BENEFITS, "benifitDPCode", Store.text(me, "dept_Code"));
            JsonObject office = s.first(OFFICES, "officeid", req.get("office"));
            JsonArray list = new JsonArray();
            list.add(role("LM", "Line manager", dept == null ? null : Store.text(dept, "benefiApproverName"),
                    dept == null ? null : Store.text(dept, "benefiApproverNo")));
            list.add(role("OA", "Office administrator", office == null ? null : Store.text(office, "adminName"),
                    office == null ? null : Store.text(office, "adminNo")));
            JsonObject data = new JsonObject();
            data.add("approverlist", list);
            return Replies.ok("data", data);
        });
        b.route("travel/getleavelengthinfo/1", req -> {
            long start = millis(req.get("begindate") + " " + req.get("begintime"));
            long end = millis(req.get("enddate") + " " + req.get("endtime"));
            if (start < 0 || end < start) {
                return Replies.fail("1401", "the end is before the start");
            }
            double hours = 0;
            double days = 0;
            for (long day = dayStart(start); day <= end; day += 86400000L) {
                // working time 09:00-18:00 with a lunch hour 12:00-13:00, 8 hours a day
                double h = overlap(start, end, day + 9 * 3600000L, day + 12 * 3600000L)
                        + overlap(start, end, day + 13 * 3600000L, day + 18 * 3600000L);
                hours += h;
                days += h / 8;
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalhours", String.format(Locale.US, "%.1f", hours));
            data.addProperty("totaldays", String.format(Locale.US, "%.2f", days));
            return Replies.ok("data", data);
        });
        b.route("travel/validatesubmit/1", req -> {
            String problem = leaveProblem(s, req);
            return problem == null ? Replies.ok() : Replies.fail("1402", problem);
        });
        b.route("travel/submitbusinesstriprequest/1", req -> {
            String problem = leaveProblem(s, req);
            if (problem != null) {
                return Replies.fail("1402", problem);
            }
            for (JsonElement e : req.getJson("businesstriplist").getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("id", s.nextId());
                r.addProperty("empNo", req.get("empNo"));
                r.addProperty("officeAddress", req.get("officeAddress"));
                r.addProperty("reason", req.get("reason"));
                s.add(LEAVES, r);
            }
            return Replies.ok();
        });
    }

    // ---- helpers ----

    private static JsonObject role(String code, String name, String person, String number) {
        JsonObject item = new JsonObject();
        item.addProperty("rolecode", code);
        item.addProperty("rolename", name);
        item.addProperty("display", "Y");
        item.addProperty("isapprove", "1");
        item.addProperty("required", "1");
        JsonArray values = new JsonArray();
        if (person != null && !person.isEmpty()) {
            JsonObject v = new JsonObject();
            v.addProperty("name", person);
            v.addProperty("number", number);
            values.add(v);
        }
        item.add("valuelist", values);
        return item;
    }

    /** Why an out-of-office request (OfficeVo: empNo, businesstriplist of dated entries) can't be taken, or null. */
    private static String leaveProblem(Store s, Request req) {
        JsonElement trips = req.getJson("businesstriplist");
        if (trips == null || !trips.isJsonArray() || trips.getAsJsonArray().size() == 0) {
            return "No out-of-office entry";
        }
        for (JsonElement e : trips.getAsJsonArray()) {
            String from = Store.text(e.getAsJsonObject(), "begindate");
            String to = Store.text(e.getAsJsonObject(), "enddate");
            if (from.isEmpty() || to.isEmpty() || to.compareTo(from) < 0) {
                return "The end date is before the start date";
            }
            for (JsonObject l : s.find(LEAVES, r -> Store.text(r, "empNo").equals(req.get("empNo")))) {
                if (!(Store.text(l, "enddate").compareTo(from) < 0 || Store.text(l, "begindate").compareTo(to) > 0)) {
                    return "An out-of-office entry already covers " + Store.text(l, "begindate") + " - " + Store.text(l, "enddate");
                }
            }
        }
        return null;
    }

    private static JsonObject save(Store s, Request req, boolean delay) {
        JsonElement trips = req.getJson("tripList");
        if (trips == null || !trips.isJsonArray() || trips.getAsJsonArray().size() == 0) {
            return Replies.fail("101", "A trip needs at least one destination");
        }
        JsonElement bens = req.getJson("benefitInfoList");
        JsonElement budget = req.getJson("budgetInfo");
        double sum = budget != null && budget.isJsonObject() ? number(Store.text(budget.getAsJsonObject(), "ftaSum")) : 0;
        JsonArray need = new JsonArray();
        double total = 0;
        if (bens != null && bens.isJsonArray()) {
            for (JsonElement e : bens.getAsJsonArray()) {
                JsonObject ben = e.getAsJsonObject();
                total += number(Store.text(ben, "percentage"));
                // an approver signs up to his limit: a larger share needs another approver
                double share = sum * number(Store.text(ben, "percentage")) / 100;
                double limit = number(Store.text(ben, "cpa_upper_limit"));
                if (Store.text(ben, "approver").isEmpty() || (limit > 0 && share > limit)) {
                    JsonObject n = new JsonObject(); // project units answer by cp_code, departments by org_code
                    n.addProperty("2".equals(Store.text(ben, "benifitType")) ? "cp_code" : "org_code", Store.text(ben, "benifitCode"));
                    n.add("approver", approvers(s, Store.text(ben, "benifitCode"), share));
                    need.add(n);
                }
            }
        }
        if (Math.round(total) != 100) {
            return Replies.fail("101", "The benefiting ratios add up to " + total + "%, not 100%");
        }
        if (need.size() > 0) {
            JsonObject reply = Replies.fail("601", "choose an approver");
            reply.add("benList", need);
            reply.addProperty("returnMessageCN", "请为受益项选择审批人");
            reply.addProperty("returnMessageEN", "Choose the approver of each benefiting item");
            return reply;
        }
        JsonObject tr = delay ? s.first(TRS, "trNo", req.get("trNo")) : null;
        if (delay && tr == null) {
            return Replies.fail("1205", "The travel request " + req.get("trNo") + " does not exist");
        }
        if (delay && endDate(trFromRequest(req, tr)).compareTo(endDate(tr)) < 0) {
            return Replies.fail("1208", "The new end date is before the old one");
        }
        if (tr == null) {
            tr = new JsonObject();
            String no = req.get("trNo");
            tr.addProperty("trNo", no.isEmpty() ? "TR" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                    + String.format(Locale.US, "%04d", Integer.parseInt(s.nextId())) : no);
            tr.addProperty("applyDate", today());
        }
        tr = trFromRequest(req, tr);
        tr.addProperty("statusCode", "2");
        tr.addProperty("statusName", "Approving");
        if (delay) {
            update(s, tr);
        } else {
            s.put(TRS, "trNo", tr);
        }
        JsonObject reply = Replies.ok("trNo", tr.get("trNo"));
        reply.addProperty("returnMessageCN", "提交成功");
        reply.addProperty("returnMessageEN", "Submitted");
        return reply;
    }

    /** The TR record as the detail screens read it (TrDetailInfoVO), from the posted form. */
    private static JsonObject trFromRequest(Request req, JsonObject old) {
        JsonObject tr = old.deepCopy();
        for (String k : new String[] {"sourCountry", "sourCountryCode", "sourCountryShort", "sourCity", "sourCityCode",
                "purpose", "purposeType", "directSupervisor", "directSupervisorNo", "productCode", "productName",
                "projectCode", "appType", "tripScope", "travelCNDomstic"}) {
            if (req.params.has(k)) {
                tr.addProperty(k, req.get(k));
            }
        }
        tr.addProperty("empNo", req.get("traveler").isEmpty() ? Store.text(old, "empNo") : req.get("traveler"));
        tr.addProperty("sourCountryNameCH", req.get("sourCountryCH"));
        tr.addProperty("directSupervisorName", req.get("directSupervisor"));
        tr.addProperty("trStartDate", req.get("minTrDate"));
        JsonArray trips = new JsonArray();
        JsonElement tl = req.getJson("tripList");
        if (tl != null && tl.isJsonArray()) {
            for (JsonElement e : tl.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                for (String k : new String[] {"tripStartDate", "tripEndDate"}) {
                    t.addProperty(k, Store.text(t, k).replace('/', '-')); // the postponement sends yyyy/MM/dd
                }
                t.addProperty("destCountryCH", Store.text(t, "destCountryCH"));
                t.addProperty("desCountryNameCH", Store.text(t, "destCountryCH"));
                trips.add(t);
            }
            tr.add("tripInfoList", trips);
        }
        JsonElement bens = req.getJson("benefitInfoList");
        if (bens != null && bens.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : bens.getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("approverNo", Store.text(b, "approver"));
                out.add(b);
            }
            tr.add("benefitInfoList", out);
        }
        JsonElement budget = req.getJson("budgetInfo");
        if (budget != null && budget.isJsonObject()) {
            JsonObject bo = budget.getAsJsonObject();
            tr.addProperty("ftaSum", Store.text(bo, "ftaSum"));
            tr.addProperty("currency", Store.text(bo, "expenseCurrency"));
            tr.addProperty("currencyName", Store.text(bo, "expenseCurrencyName"));
            tr.add("budgetInfoList", bo.has("budgetInfoList") ? bo.get("budgetInfoList") : new JsonArray());
        }
        JsonElement person = req.getJson("personalInfo");
        if (person != null && person.isJsonObject()) {
            JsonObject p = person.getAsJsonObject();
            tr.add("personalInfo", p);
            String[][] map = {{"certificateType", "certificateType"}, {"certificateNo", "certificateNo"},
                    {"surnameEN", "surnameEn"}, {"surnameCN", "surnameCn"}, {"givenNameEN", "givenNameEn"},
                    {"givenNameCN", "givenNameCn"}, {"nationality", "nationality"}, {"nationalityCode", "nationalityCode"},
                    {"gender", "gender"}, {"position", "position"}, {"tel", "tel"}, {"email", "email"},
                    {"birthday", "birthday"}, {"birthPlace", "birthPlace"}, {"hukouLocation", "hukouLocation"}};
            for (String[] m : map) {
                if (p.has(m[0])) {
                    tr.addProperty(m[1], Store.text(p, m[0]));
                }
            }
        }
        return tr;
    }

    private static JsonObject listRow(JsonObject tr) {
        JsonObject row = new JsonObject();
        for (String k : new String[] {"trNo", "empNo", "statusCode", "statusName", "sourCityCode", "sourCountryCode", "applyDate",
                "isClose"}) {
            row.addProperty(k, Store.text(tr, k));
        }
        row.addProperty("sourCityName", Store.text(tr, "sourCity"));
        row.addProperty("sourCountryName", Store.text(tr, "sourCountry"));
        JsonArray trips = new JsonArray();
        String start = "";
        for (JsonObject t : trips(tr)) {
            JsonObject r = new JsonObject();
            r.addProperty("destCountryCode", Store.text(t, "destCountryCode"));
            r.addProperty("destCityCode", Store.text(t, "destCityCode"));
            r.addProperty("destCountryName", Store.text(t, "destCountry"));
            r.addProperty("destCityName", Store.text(t, "destCity"));
            r.addProperty("tripStartDate", Store.text(t, "tripStartDate"));
            r.addProperty("tripEndDate", Store.text(t, "tripEndDate"));
            trips.add(r);
            if (start.isEmpty() || Store.text(t, "tripStartDate").compareTo(start) < 0) {
                start = Store.text(t, "tripStartDate");
            }
        }
        row.add("tripList", trips);
        row.addProperty("startDate", start);
        row.addProperty("endDate", endDate(tr));
        return row;
    }

    private static JsonObject budget(Store s, Request req) {
        JsonElement tl = req.getJson("tripInfoList");
        if (tl == null || !tl.isJsonArray()) {
            return Replies.fail("101", "no trips");
        }
        double ticket = 0;
        double hotel = 0;
        double allowance = 0;
        String from = req.get("sourCountryCode");
        for (JsonElement e : tl.getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            JsonObject std = s.first(STANDARDS, "countryCode", Store.text(t, "destCountryCode"));
            if (std == null) {
                std = s.first(STANDARDS, "countryCode", "*");
            }
            long nights = Math.max(0, (millis(Store.text(t, "tripEndDate") + " 00:00")
                    - millis(Store.text(t, "tripStartDate") + " 00:00")) / 86400000L);
            ticket += number(Store.text(std, from.equals(Store.text(t, "destCountryCode")) ? "ticket" : "ticketAbroad"));
            hotel += nights * number(Store.text(std, "hotel"));
            allowance += (nights + 1) * number(Store.text(std, "allowance"));
        }
        JsonArray items = new JsonArray();
        items.add(amount("1", ticket));
        items.add(amount("4", hotel));
        items.add(amount("6", allowance));
        JsonObject reply = Replies.ok("budgetInfoList", items);
        reply.addProperty("ftaSum", String.format(Locale.US, "%.2f", ticket + hotel + allowance));
        reply.addProperty("expenseCurrency", "CNY");
        reply.addProperty("expenseCurrencyName", "Chinese Yuan");
        return reply;
    }

    private static JsonObject checkBudget(Store s, Request req) {
        JsonElement list = req.getJson("param");
        StringBuilder low = new StringBuilder();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                String code = Store.text(e.getAsJsonObject(), "benifitDPCode");
                JsonObject budget = s.first(DEPT_BUDGETS, "benifitDPCode", code);
                if (budget == null) {
                    continue;
                }
                double used = 0;
                for (JsonObject tr : s.find(TRS, null)) {
                    for (JsonElement be : arr(tr, "benefitInfoList")) {
                        JsonObject b = be.getAsJsonObject();
                        if (code.equals(Store.text(b, "benifitCode"))) {
                            used += number(Store.text(tr, "ftaSum")) * number(Store.text(b, "percentage")) / 100;
                        }
                    }
                }
                if (used >= number(Store.text(budget, "amount"))) {
                    low.append(low.length() > 0 ? ", " : "").append(code);
                }
            }
        }
        JsonObject reply = Replies.ok();
        reply.addProperty("isShowBudgetNotEnoughMessage", low.length() > 0 ? "true" : "false");
        reply.addProperty("MessageZH", "部门 " + low + " 的差旅预算已用完");
        reply.addProperty("MessageEN", "The travel budget of " + low + " is used up");
        return reply;
    }

    private static JsonObject companions(Store s, Request req) {
        JsonObject tr = s.first(TRS, "trNo", req.get("trNo"));
        JsonArray out = new JsonArray();
        if (tr == null) {
            return Replies.ok("companionInfos", out);
        }
        for (JsonObject mine : trips(tr)) {
            for (JsonObject other : s.find(TRS, r -> !Store.text(r, "trNo").equals(req.get("trNo"))
                    && !Store.text(r, "empNo").equalsIgnoreCase(Store.text(tr, "empNo")))) {
                for (JsonObject t : trips(other)) {
                    if (Store.text(t, "destCityCode").equals(Store.text(mine, "destCityCode"))
                            && Store.text(t, "tripStartDate").compareTo(Store.text(mine, "tripEndDate")) <= 0
                            && Store.text(t, "tripEndDate").compareTo(Store.text(mine, "tripStartDate")) >= 0) {
                        JsonObject p = s.first(PERSONS, "employee_Number", Store.text(other, "empNo"));
                        JsonObject c = new JsonObject();
                        c.addProperty("empNo", Store.text(other, "empNo"));
                        c.addProperty("empName", p == null ? Store.text(other, "owner") : Store.text(p, "english_Name"));
                        c.addProperty("phoneNum", p == null ? "" : Store.text(p, "mobile"));
                        c.addProperty("gender", p == null ? "" : Store.text(p, "gender"));
                        c.addProperty("destCity", Store.text(t, "destCity"));
                        c.addProperty("destCityCode", Store.text(t, "destCityCode"));
                        c.addProperty("destCountry", Store.text(t, "destCountry"));
                        c.addProperty("destCountryCode", Store.text(t, "destCountryCode"));
                        c.addProperty("startCity", Store.text(other, "sourCity"));
                        c.addProperty("startCityCode", Store.text(other, "sourCityCode"));
                        c.addProperty("departTime", Store.text(t, "tripStartDate"));
                        c.addProperty("endTime", Store.text(t, "tripEndDate"));
                        out.add(c);
                    }
                }
            }
        }
        return Replies.ok("companionInfos", out);
    }

    private static JsonArray approvers(Store s, String benefitCode, double share) {
        JsonArray out = new JsonArray();
        JsonObject ben = s.first(BENEFITS, "benifitDPCode", benefitCode);
        if (ben == null) {
            return out;
        }
        if (ben.has("candidates")) { // the unit's other approvers whose limit covers the share
            for (JsonElement c : ben.getAsJsonArray("candidates")) {
                if (number(Store.text(c.getAsJsonObject(), "cpa_upper_limit")) >= share) {
                    out.add(c);
                }
            }
            return out;
        }
        JsonObject a = new JsonObject();
        a.addProperty("uu_code", Store.text(ben, "benefiApproverNo"));
        a.addProperty("uu_name", Store.text(ben, "benefiApproverName"));
        a.addProperty("cpa_ccu_code", Store.text(ben, "cpa_ccu_code"));
        a.addProperty("cpa_upper_limit", Store.text(ben, "cpa_upper_limit"));
        out.add(a);
        return out;
    }

    private static JsonObject member(Store s, JsonObject p) {
        JsonObject m = new JsonObject();
        m.addProperty("employee_Number", Store.text(p, "employee_Number"));
        m.addProperty("last_name", Store.text(p, "last_Name"));
        m.addProperty("english_name", Store.text(p, "english_Name"));
        m.addProperty("person_notes_eng_name", Store.text(p, "english_Name"));
        m.addProperty("person_notes_cn", Store.text(p, "person_Notes_Cn"));
        m.addProperty("dept_Code", Store.text(p, "dept_Code"));
        m.addProperty("dept", Store.text(p, "l2_Name"));
        JsonObject ben = s.first(BENEFITS, "benefiApproverNo", Store.text(p, "employee_Number"));
        m.addProperty("cpa_ccu_code", ben == null ? "" : Store.text(ben, "cpa_ccu_code"));
        m.addProperty("cpa_upper_limit", ben == null ? "" : Store.text(ben, "cpa_upper_limit"));
        return m;
    }

    /** Keeps why the user's (empNo) cancel or postponement of a TR was refused. */
    private static void fail(Store s, Request req, String kind, String reason) {
        JsonObject f = new JsonObject();
        f.addProperty("id", s.nextId());
        f.addProperty("kind", kind);
        f.addProperty("empNo", req.get("empNo"));
        f.addProperty("reason", reason);
        s.add(FAILURES, f);
    }

    /**
     * The reason of the user's latest refused cancel or postponement: the app asks right after it, naming
     * only the user (empNo), so this is the TR the user just asked about.
     */
    private static JsonObject lastFailure(Store s, Request req, String kind) {
        List<JsonObject> all = s.find(FAILURES, r -> kind.equals(Store.text(r, "kind"))
                && Store.text(r, "empNo").equalsIgnoreCase(req.get("empNo")));
        JsonArray reasons = new JsonArray();
        if (!all.isEmpty()) {
            reasons.add(Store.text(all.get(all.size() - 1), "reason"));
        }
        return Replies.ok("failedReason", reasons.toString());
    }

    /** Stores a changed TR in its place (Store.put moves it to the end, the top of the newest-first list). */
    private static void update(Store s, JsonObject tr) {
        for (JsonObject r : s.find(TRS, null)) {
            s.put(TRS, "trNo", Store.text(r, "trNo").equals(Store.text(tr, "trNo")) ? tr : r);
        }
    }

    private static JsonObject lastTr(Store s, String empNo) {
        List<JsonObject> l = s.find(TRS, r -> Store.text(r, "empNo").equalsIgnoreCase(empNo) && r.has("personalInfo"));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private static JsonArray select(boolean yes, String messageCode) {
        JsonObject o = new JsonObject();
        o.addProperty("isSelect", yes ? "1" : "0");
        o.addProperty("messageCode", messageCode);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject amount(String type, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("expenseType", type);
        o.addProperty("budgetAmount", String.format(Locale.US, "%.2f", value));
        return o;
    }

    private static List<JsonObject> trips(JsonObject tr) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : arr(tr, "tripInfoList")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray arr(JsonObject r, String field) {
        JsonElement e = r.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String endDate(JsonObject tr) {
        String end = "";
        for (JsonObject t : trips(tr)) {
            if (Store.text(t, "tripEndDate").compareTo(end) > 0) {
                end = Store.text(t, "tripEndDate");
            }
        }
        return end;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A parameter, also when the app's URL puts it after a second '?' ("...Servlet?upperCode=..."). */
    private static String param(Request req, String key) {
        for (String k : req.params.keySet()) {
            if (k.equals(key) || k.endsWith("?" + key)) {
                return req.get(k);
            }
        }
        return "";
    }

    private static boolean matches(String word, JsonObject r, String... fields) {
        if (word == null || word.trim().isEmpty()) {
            return true;
        }
        String w = word.trim().toLowerCase(Locale.ROOT);
        for (String f : fields) {
            if (Store.text(r, f).toLowerCase(Locale.ROOT).contains(w)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray page(List<JsonObject> all, Request req) {
        int size = req.getInt("pageSize", 20);
        int from = (req.getInt("pageNo", 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long millis(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateTime.replace('/', '-').trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static long dayStart(long t) {
        return millis(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t)) + " 00:00");
    }

    private static double overlap(long a, long b, long c, long d) {
        return Math.max(0, Math.min(b, d) - Math.max(a, c)) / 3600000.0;
    }
}
