/*
 * Part of the backend stand-in (see Backend and README.md): the complaint and suggestion service
 * (baseinfo/*) that the complaint bundle (006) and its shared statistics helpers call. Departments
 * with their types and handlers come from stubs/data/p006.json; filed complaints are kept.
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class P006Handlers {

    private static final String DEPTS = "p006_departments";
    private static final String APPLIES = "p006_applies";
    private static final String VISITS = "p006_visit_pics";

    private P006Handlers() {
    }

    public static void register(final Backend b) {
        final Store store = b.getStore();
        b.route("baseinfo/getDepartmentAndType/1", req -> {
            StringBuilder names = new StringBuilder();
            JsonArray types = new JsonArray();
            for (JsonObject d : store.find(DEPTS, null)) {
                names.append(names.length() == 0 ? "" : ",").append(Store.text(d, "name"));
                JsonObject t = new JsonObject();
                t.addProperty(Store.text(d, "name"), Store.text(d, "types"));
                types.add(t);
            }
            JsonObject reply = flag("1", "");
            reply.addProperty("deptName", names.toString());
            reply.add("type", types);
            return reply;
        });
        b.route("baseinfo/submitSuggestInfo/1", req -> {
            String cate = req.get("feedbackCate");
            boolean complaint = "Complaint".equals(cate);
            String dept = complaint ? req.get("compDeptName") : req.get("handDeptName");
            if (!(complaint || "Suggestion".equals(cate)) || req.get("desc").trim().isEmpty() || dept.isEmpty()) {
                return flag("0", "incomplete " + cate);
            }
            JsonObject a = req.params.deepCopy();
            a.addProperty("taskUid", "T" + store.nextId());
            a.addProperty("taskState", "0");
            a.addProperty("bizTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.add(APPLIES, a);
            JsonObject reply = flag("1", "");
            reply.addProperty("taskUID", Store.text(a, "taskUid"));
            return reply;
        });
        b.route("baseinfo/getMyApplyForID/1", req -> {
            JsonArray list = new JsonArray();
            // The W3 account names the person (start's "persons" table); the form files it under the
            // person's Notes name.
            JsonObject person = store.first("persons", "w3Account", req.get("W3ID"));
            String creator = person == null ? req.get("W3ID") : Store.text(person, "person_Notes_Cn");
            for (JsonObject a : store.find(APPLIES, r -> Store.text(r, "creator").equalsIgnoreCase(creator))) {
                JsonObject o = new JsonObject();
                o.addProperty("taskUid", Store.text(a, "taskUid"));
                o.addProperty("appName", Store.text(a, "appName"));
                o.addProperty("bizTime", Store.text(a, "bizTime"));
                o.addProperty("createBy", Store.text(a, "creator"));
                o.addProperty("taskDesc", Store.text(a, "desc"));
                o.addProperty("taskState", Store.text(a, "taskState"));
                o.addProperty("category", Store.text(a, "feedbackCate"));
                list.add(o);
            }
            JsonObject reply = flag("1", "");
            reply.add("applicationInfo", list);
            return reply;
        });
        b.route("baseinfo/getSingleMyApplyFor/2", req -> {
            JsonObject a = store.first(APPLIES, "taskUid", req.get("taskUid"));
            if (a == null) {
                return flag("0", "no such application");
            }
            boolean complaint = "Complaint".equals(Store.text(a, "feedbackCate"));
            JsonObject main = new JsonObject();
            main.addProperty("applyName", Store.text(a, "appName"));
            main.addProperty("category", Store.text(a, "feedbackCate"));
            main.addProperty("taskState", Store.text(a, "taskState"));
            main.addProperty("userID", Store.text(a, "creator"));
            main.addProperty("details", Store.text(a, "desc"));
            main.addProperty("telnum", Store.text(a, "telPhone"));
            main.addProperty("complaintDeptName", Store.text(a, "compDeptName"));
            main.addProperty("complaintType", Store.text(a, "compType"));
            main.addProperty("occurredDate", Store.text(a, "occurDate"));
            main.addProperty("proposeDeptName", Store.text(a, "handDeptName"));
            main.addProperty("proposeType", Store.text(a, "propType"));
            main.addProperty("attachment", docIds(Store.text(a, "attackment")));
            main.addProperty("taskDesc", status(Store.text(a, "taskState")));
            String dept = complaint ? Store.text(a, "compDeptName") : Store.text(a, "handDeptName");
            JsonObject step = new JsonObject();
            step.addProperty("approvers", handler(store, dept));
            step.addProperty("approveDate", Store.text(a, "bizTime"));
            step.addProperty("statusCode", Store.text(a, "taskState"));
            step.addProperty("statusDesc", status(Store.text(a, "taskState")));
            step.addProperty("desc", "");
            JsonObject reply = flag("1", "");
            reply.addProperty("appName", Store.text(a, "appName"));
            JsonArray mains = new JsonArray();
            mains.add(main);
            reply.add("approvalMainInfo", mains);
            JsonArray steps = new JsonArray();
            steps.add(step);
            reply.add("approvalHistoryInfo", steps);
            return reply;
        });
        b.route("baseinfo/saveVisitPic/1", req -> {
            if (req.get("picKey").isEmpty()) {
                return Replies.fail("101", "picKey missing");
            }
            store.add(VISITS, req.params.deepCopy());
            return Replies.ok();
        });
    }

    /** The words of a task state (0 submitted, 1 in progress, 2 closed), as the list shows them. */
    private static String status(String taskState) {
        String[] words = {"Submitted", "In progress", "Closed"};
        return taskState.matches("[0-2]") ? words[Integer.parseInt(taskState)] : taskState;
    }

    /** "id1^iAdmin^V1^^@#id2^iAdmin^V1^^" (the app's attachment form) to "id1,id2". */
    static String docIds(String attachment) {
        StringBuilder out = new StringBuilder();
        for (String part : attachment.split("@#")) {
            String id = part.split("\\^", 2)[0];
            if (!id.isEmpty()) {
                out.append(out.length() == 0 ? "" : ",").append(id);
            }
        }
        return out.toString();
    }

    /** The handler of the department whose shown name ("Name|code" before the "|") matches. */
    private static String handler(Store store, String shownName) {
        for (JsonObject d : store.find(DEPTS, null)) {
            if (Store.text(d, "name").split("\\|")[0].equals(shownName)) {
                return Store.text(d, "handler");
            }
        }
        return "";
    }

    private static JsonObject flag(String flag, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("msg", msg);
        return o;
    }
}
