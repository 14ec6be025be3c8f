/*
 * Part of the backend stand-in (see Backend and README.md): the fixed-assets services that the assets
 * bundle (007) calls: admin role, asset lists and details, hand-over QR codes, transfers with their
 * history, and inventory counts. Assets, admins, issued codes, past transfers and count tasks are seeded
 * from stubs/data/p007.json; codes, transfers and count results the app posts are kept.
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class P007Handlers {

    private static final String ASSETS = "p007_assets";
    private static final String ADMINS = "p007_admins";
    private static final String CODES = "p007_codes";
    private static final String TRANSFERS = "p007_transfers";
    private static final String COUNTS = "p007_counts";
    private static final String PERSONS = "persons";
    /** A hand-over code is valid for ten minutes (codes seeded without a time don't expire). */
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final String CAN_TRANSFER = "01";

    private P007Handlers() {
    }

    public static void register(final Backend b) {
        final Store s = b.getStore();

        b.route("transferMobileService/isAdminRole/1", req -> {
            JsonObject admin = s.first(ADMINS, "employeeNumber", req.get("employeeNumber"));
            JsonObject reply = Replies.ok();
            reply.addProperty("roleCode", admin == null || req.get("employeeNumber").isEmpty() ? "02"
                    : Store.text(admin, "roleCode"));
            return reply;
        });

        // Owner filter when employeeNumber is sent, number filter (spaces ignored) when assetNumber is.
        b.route("transferMobileService/searchAssetList/1", req -> {
            boolean byOwner = req.params.has("employeeNumber");
            String owner = req.get("employeeNumber");
            String no = compact(req.get("assetNumber"));
            List<JsonObject> rows = s.find(ASSETS, r -> (!byOwner || owner.equals(Store.text(r, "ownerNumber")))
                    && (no.isEmpty() || compact(Store.text(r, "assetNumber")).contains(no)));
            JsonArray data = new JsonArray();
            boolean end = page(rows, req, data);
            for (JsonElement e : data) {
                JsonObject r = e.getAsJsonObject();
                for (String k : new String[] {"usagePurpose", "ownerName", "ownerNumber", "assetOwnerDeptName", "assetAdmin",
                        "assetComplete", "assetBeneficialDeptName", "assetBeneficialDeptCode", "accessoryInformation"}) {
                    r.remove(k);
                }
            }
            JsonObject reply = Replies.ok("data", data);
            reply.addProperty("endPager", end);
            return reply;
        });

        // One or more numbers (comma separated), answered in the order asked.
        b.route("transferMobileService/searchAssetDetailList/1", req -> {
            JsonArray data = new JsonArray();
            for (String no : req.get("assetNumber").split(",")) {
                JsonObject a = s.first(ASSETS, "assetNumber", no.trim());
                if (a != null) {
                    data.add(a);
                }
            }
            if (data.size() == 0) {
                return Replies.fail("404", "no asset " + req.get("assetNumber"));
            }
            return Replies.ok("data", data);
        });

        b.route("baseinfo/initNew2DCode/1", req -> {
            String type = req.get("iadminType");
            if (!"1".equals(type) && !"2".equals(type) || req.get("iadminContent").isEmpty()) {
                return Replies.fail("400", "bad QR code request");
            }
            JsonObject code = new JsonObject();
            code.addProperty("iadminUUID", UUID.randomUUID().toString().replace("-", ""));
            code.addProperty("iadminType", type);
            code.addProperty("iadminContent", req.get("iadminContent"));
            code.addProperty("created", System.currentTimeMillis());
            s.add(CODES, code);
            return Replies.ok("iadminUUID", code.get("iadminUUID"));
        });

        b.route("baseinfo/getValid2DCode/1", req -> {
            JsonObject code = s.first(CODES, "iadminUUID", req.get("iadminUUID"));
            if (code == null) {
                return Replies.fail("201", "Unknown QR code");
            }
            String created = Store.text(code, "created");
            if (!created.isEmpty() && System.currentTimeMillis() - Long.parseLong(created) > CODE_LIFE_MS) {
                return Replies.fail("202", "The QR code has expired");
            }
            JsonObject reply = Replies.ok();
            reply.addProperty("iadminType", Store.text(code, "iadminType"));
            reply.addProperty("iadminContent", Store.text(code, "iadminContent"));
            return reply;
        });

        // Moves the assets from the applicant (their owner, or an asset admin) to the acceptor and
        // answers the new transfer's number as returnMessage, which the app shows next.
        b.route("transferMobileService/confirmAssetTransfer/1", req -> {
            String applicant = req.get("applicantNumber");
            String acceptor = req.get("acceptNumber");
            JsonObject to = s.first(PERSONS, "employee_Number", acceptor);
            JsonObject from = s.first(PERSONS, "employee_Number", applicant);
            if (to == null || acceptor.isEmpty()) {
                return Replies.fail("301", "Unknown receiver " + acceptor);
            }
            boolean admin = s.first(ADMINS, "employeeNumber", applicant) != null;
            List<JsonObject> moved = new ArrayList<JsonObject>();
            for (String no : req.get("assetNumber").split(",")) {
                JsonObject a = s.first(ASSETS, "assetNumber", no.trim());
                if (a == null) {
                    return Replies.fail("302", "Unknown asset " + no);
                }
                if (!CAN_TRANSFER.equals(Store.text(a, "transferFlag"))) {
                    return Replies.fail("303", "Asset " + no + " can't be transferred now");
                }
                if (!admin && !applicant.equals(Store.text(a, "ownerNumber"))) {
                    return Replies.fail("304", "Asset " + no + " doesn't belong to " + applicant);
                }
                moved.add(a);
            }
            String date = req.get("createDate").isEmpty() ? now() : req.get("createDate");
            String applicationNo = "AT" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + s.nextId();
            JsonArray info = new JsonArray();
            for (JsonObject a : moved) {
                JsonObject row = a.deepCopy();
                row.addProperty("applicationNo", applicationNo);
                row.addProperty("newAssetOwnerDeptName", Store.text(to, "l2_Name"));
                row.addProperty("newAssetAdmin", Store.text(a, "assetAdmin"));
                row.addProperty("transferLocation", req.get("transferLocation"));
                info.add(row);
                a.addProperty("ownerNumber", acceptor);
                a.addProperty("ownerName", Store.text(to, "english_Name") + " " + acceptor);
                a.addProperty("assetOwnerDeptName", Store.text(to, "l2_Name"));
                s.put(ASSETS, "assetNumber", a);
            }
            JsonObject t = new JsonObject();
            t.addProperty("applicationNo", applicationNo);
            t.addProperty("applicantNumber", applicant);
            t.addProperty("applicantName", from == null ? applicant : Store.text(from, "english_Name"));
            t.addProperty("acceptNumber", acceptor);
            t.addProperty("acceptName", Store.text(to, "english_Name"));
            t.addProperty("approveDate", date);
            t.addProperty("transferLocation", req.get("transferLocation"));
            t.addProperty("reasonsForTransfer", "Handover (" + req.get("sourceSystem") + ")");
            t.add("assetInfo", info);
            s.add(TRANSFERS, t);
            JsonObject reply = Replies.ok();
            reply.addProperty("returnMessage", applicationNo);
            return reply;
        });

        // The transfers I gave or received, newest first.
        b.route("transferMobileService/searchAssetTransferList/1", req -> {
            String me = req.get("acceptNumber");
            String applicant = req.get("applicantNumber");
            List<JsonObject> rows = s.find(TRANSFERS, r -> Store.text(r, "acceptNumber").equals(me)
                    || Store.text(r, "applicantNumber").equals(applicant));
            rows.sort((x, y) -> Store.text(y, "approveDate").compareTo(Store.text(x, "approveDate")));
            JsonArray data = new JsonArray();
            boolean end = page(rows, req, data);
            JsonObject reply = Replies.ok("data", data);
            reply.addProperty("endPager", end);
            return reply;
        });

        b.route("transferMobileService/searchAssetTransferDetailList/1", req ->
                Replies.ok("data", s.array(TRANSFERS, r -> Store.text(r, "applicationNo").equals(req.get("transferNo")))));

        // Open count tasks of the handler, in the language asked (CN or EN).
        b.route("countRestService/queryCountList/1", req -> {
            String me = req.get("currentHandler");
            boolean en = "EN".equalsIgnoreCase(req.get("language"));
            List<JsonObject> rows = s.find(COUNTS, r -> Store.text(r, "currentHandler").equals(me)
                    && "open".equals(Store.text(r, "status")));
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject c : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("assetCountNo", Store.text(c, "assetCountNo"));
                o.addProperty("assetCountType", Store.text(c, en ? "assetCountTypeEn" : "assetCountType"));
                o.addProperty("createDate", Store.text(c, "createDate"));
                list.add(o);
            }
            JsonArray data = new JsonArray();
            boolean end = page(list, req, data);
            JsonObject reply = Replies.ok("data", data);
            reply.addProperty("endPager", end);
            return reply;
        });

        // The assets of a count task; a task already approved answers autoApproved "OK" and no rows.
        b.route("countRestService/queryCountDetail/1", req -> {
            JsonObject c = s.first(COUNTS, "assetCountNo", req.get("applicationNo"));
            if (c == null || !Store.text(c, "currentHandler").equals(req.get("currentHandler"))) {
                return Replies.fail("404", "no count task " + req.get("applicationNo"));
            }
            JsonArray data = new JsonArray();
            JsonObject reply = Replies.ok("data", data);
            if (!"open".equals(Store.text(c, "status"))) {
                reply.addProperty("autoApproved", "OK");
                return reply;
            }
            for (JsonElement e : c.getAsJsonArray("assets")) {
                JsonObject want = e.getAsJsonObject();
                JsonObject a = s.first(ASSETS, "assetNumber", Store.text(want, "assetNumber"));
                JsonObject row = new JsonObject();
                row.addProperty("assetCountNo", Store.text(c, "assetCountNo"));
                row.addProperty("assetNumber", Store.text(want, "assetNumber"));
                row.addProperty("assetDescription", a == null ? "" : Store.text(a, "assetDescription"));
                row.addProperty("currentHandler", Store.text(c, "currentHandler"));
                row.addProperty("assetPhoto", Store.text(want, "assetPhoto"));
                data.add(row);
            }
            return reply;
        });

        // Every asset of the task must be answered: "01" in place (with both photos when the task asks
        // for them, "03"), or "02" lost with a place and a reason. The task is then closed.
        b.route("countRestService/confirmCount/1", req -> {
            JsonObject c = s.first(COUNTS, "assetCountNo", req.get("assetCountNo"));
            if (c == null || !"open".equals(Store.text(c, "status"))) {
                return Replies.fail("404", "no open count task " + req.get("assetCountNo"));
            }
            JsonElement infoEl = req.getJson("assetCountInfo");
            JsonArray info = infoEl != null && infoEl.isJsonArray() ? infoEl.getAsJsonArray() : new JsonArray();
            for (JsonElement e : c.getAsJsonArray("assets")) {
                JsonObject want = e.getAsJsonObject();
                JsonObject got = null;
                for (JsonElement g : info) {
                    if (Store.text(g.getAsJsonObject(), "assetNumber").equals(Store.text(want, "assetNumber"))) {
                        got = g.getAsJsonObject();
                    }
                }
                String no = Store.text(want, "assetNumber");
                if (got == null) {
                    return Replies.fail("401", "Asset " + no + " not counted");
                }
                String verification = Store.text(got, "assetCountVerification");
                if ("02".equals(verification)) {
                    if (Store.text(got, "accidentPlace").isEmpty() || Store.text(got, "assetLostReason").isEmpty()) {
                        return Replies.fail("402", "Asset " + no + ": place and reason of the loss needed");
                    }
                } else if (!"01".equals(verification)) {
                    return Replies.fail("403", "Asset " + no + ": unknown result " + verification);
                } else if ("03".equals(Store.text(want, "assetPhoto")) && Store.text(got, "assetPhoto").contains("null")) {
                    return Replies.fail("404", "Asset " + no + ": photos needed");
                }
            }
            c.addProperty("status", "done");
            c.add("result", info);
            s.put(COUNTS, "assetCountNo", c);
            return Replies.ok();
        });
    }

    /** Copies the page asked for (currentPage from 1, pageSize) into out; true when it is the last. */
    private static boolean page(List<JsonObject> rows, Request req, JsonArray out) {
        int size = Math.max(1, req.getInt("pageSize", 10));
        int from = (Math.max(1, req.getInt("currentPage", 1)) - 1) * size;
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            out.add(rows.get(i));
        }
        return from + size >= rows.size();
    }

    private static String compact(String no) {
        return no.replace(" ", "").toUpperCase();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
