/*
 * Part of the backend stand-in (see Backend and README.md): the travel-discovery services that the
 * discovery bundle (003) calls: city guides (discovery/*, baseinfo/searchdiscoveryListV2,
 * travel/gettripinfo), entry comments, the Q&A community (community/*) and take-along items.
 * Guides, entries, offices, labels and seed questions come from stubs/data/p003.json, cities from
 * the shared "cities" table; what the app posts (questions, answers, likes, comments) is kept, and
 * every list is computed from the records and the asker (empNo).
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public final class P003Handlers {

    private static final String CHINA = "227";
    private static final String ENTRIES = "p003_entries";
    private static final String CONTENTS = "p003_entry_contents";
    private static final String CONTACTS = "p003_contacts";
    private static final String COMMENTS = "p003_comments";
    private static final String LABELS = "p003_labels";
    private static final String QUESTIONS = "p003_questions";
    private static final String ANSWERS = "p003_answers";
    private static final String QUESTION_LIKES = "p003_question_likes";
    private static final String ANSWER_LIKES = "p003_answer_likes";
    private static final String TRIPS = "p003_trips";
    private static final String TAKE_ALONG = "p003_take_along";

    private P003Handlers() {
    }

    public static void register(final Backend b) {
        final Store s = b.getStore();

        // ---- city guides ----
        b.route("baseinfo/searchdiscoveryListV2/1", req -> {
            String key = req.get("keywords").trim().toLowerCase();
            JsonArray cities = new JsonArray();
            JsonArray countries = new JsonArray();
            Set<String> countrySeen = new LinkedHashSet<String>();
            for (JsonObject c : s.find("cities", null)) {
                boolean hit = !key.isEmpty() && (Store.text(c, "cityName").toLowerCase().contains(key)
                        || Store.text(c, "cityNameEn").toLowerCase().contains(key)
                        || Store.text(c, "countryNameCn").toLowerCase().contains(key)
                        || Store.text(c, "countryNameEn").toLowerCase().contains(key));
                if (!hit) {
                    continue;
                }
                if (CHINA.equals(Store.text(c, "countryCode"))) {
                    cities.add(city(s, c, true));
                } else if (countrySeen.add(Store.text(c, "countryCode"))) {
                    countries.add(city(s, c, false));
                }
            }
            JsonObject r = Replies.ok("cityList", cities);
            r.add("countryList", countries);
            return r;
        });
        b.route("travel/gettripinfo/1", req -> {
            JsonArray trips = new JsonArray();
            int size = req.getInt("pageSize", 3);
            for (JsonObject t : s.find(TRIPS, "empNo", req.get("empNo"))) {
                JsonObject c = s.first("cities", "cityCode", Store.text(t, "cityCode"));
                if (c != null && trips.size() < size) {
                    trips.add(city(s, c, CHINA.equals(Store.text(c, "countryCode"))));
                }
            }
            return Replies.ok("tripList", trips);
        });
        // A guide: its entries, offices and icons (POST /1 by the bundle, GET /2 by the trip tab).
        Backend.Handler guide = req -> {
            String className = guideName(s, req.get("className"), req.get("cityCode"), req.get("countryCode"),
                    req.get("cityName"), req.get("countryName"));
            JsonArray entries = new JsonArray();
            for (JsonObject e : sortedEntries(s, className)) {
                entries.add(entry(s, e));
            }
            JsonArray contacts = s.array(CONTACTS, r -> className.equals(Store.text(r, "className")));
            // Each office's ask-the-way card (its addresses, pictures and position), which the app binds over the office.
            for (JsonElement c : contacts) {
                c.getAsJsonObject().add("askTheWayCard", c.deepCopy());
            }
            JsonArray icons = new JsonArray();
            for (JsonElement e : entries) {
                JsonObject icon = new JsonObject();
                icon.addProperty("resID", Store.text(e.getAsJsonObject(), "entryId"));
                icon.addProperty("className", className);
                icon.addProperty("edmId", Store.text(e.getAsJsonObject(), "edocId"));
                icons.add(icon);
            }
            // "1": a city guide (in China), "2": a country guide (abroad).
            String type = CHINA.equals(req.get("countryCode")) ? "1" : "2";
            JsonObject r = Replies.ok("entryList", entries);
            r.addProperty("entryListType", type);
            r.add("contactList", contacts);
            r.addProperty("contactListType", type);
            r.add("resuoreList", icons);
            return r;
        };
        b.route("discovery/discoveryList/1", guide);
        b.route("discovery/discoveryList/2", guide);
        b.route("discovery/entryDetail/1", req -> {
            String entryId = req.get("entryId");
            List<JsonObject> parts = s.find(CONTENTS, "entryId", entryId);
            parts.sort((x, y) -> Integer.compare(num(x, "order"), num(y, "order")));
            JsonObject entry = s.first(ENTRIES, "entryId", entryId);
            JsonArray contents = new JsonArray();
            for (JsonObject p : parts) {
                p.addProperty("className", entry == null ? "" : Store.text(entry, "className"));
                p.addProperty("parentEntryId", entryId);
                p.addProperty("entryCreateDate", entry == null ? "" : Store.text(entry, "lastupdatetime"));
                contents.add(p);
            }
            if (contents.size() == 0) {
                return Replies.fail("101", "no such entry");
            }
            JsonObject r = Replies.ok("entryContents", contents);
            r.add("gideDetailVO", contents.get(0));
            return r;
        });
        b.route("discovery/entryIdList/2", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : sortedEntries(s, req.get("className"))) {
                list.add(entry(s, e));
            }
            return Replies.ok("entryList", list);
        });
        b.route("discovery/multipleentryIdList/1", req -> {
            JsonArray names = asArray(req.getJson("classNameList"));
            JsonArray out = new JsonArray();
            for (JsonElement n : names) {
                JsonArray items = new JsonArray();
                for (JsonObject e : sortedEntries(s, n.getAsString())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("entryId", Store.text(e, "entryId"));
                    item.addProperty("entryName", Store.text(e, "entryName"));
                    item.addProperty("entryOrder", Store.text(e, "entrySequence"));
                    item.addProperty("lastUpdateTime", Store.text(e, "lastupdatetime"));
                    items.add(item);
                }
                JsonObject vo = new JsonObject();
                vo.addProperty("className", n.getAsString());
                vo.add("entryList", items);
                out.add(vo);
            }
            return Replies.ok("classNameList", out);
        });
        b.route("discovery/getCommentaries/1", req ->
                Replies.ok("commentList", s.array(COMMENTS, r -> req.get("resource_id").equals(Store.text(r, "resource_id")))));
        b.route("discovery/commentPublish/1", req -> {
            String comment = req.get("comment").trim();
            if (comment.isEmpty() || req.get("resource_id").isEmpty()) {
                return Replies.fail("101", "empty comment");
            }
            JsonObject c = new JsonObject();
            c.addProperty("resource_id", req.get("resource_id"));
            c.addProperty("cardid", req.get("cardid"));
            c.addProperty("name", personName(s, req.get("cardid")));
            c.addProperty("comment", comment);
            c.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            s.add(COMMENTS, c);
            return Replies.ok();
        });

        // ---- take-along items ----
        b.route("takealong/getList/1", req -> {
            String from = req.get("fromCityCode");
            String to = req.get("toCityCode");
            List<JsonObject> items = s.find(TAKE_ALONG, r -> (from.isEmpty() || from.equals(Store.text(r, "fromCityCode")))
                    && (to.isEmpty() || to.equals(Store.text(r, "toCityCode"))));
            JsonObject r = Replies.ok("goodsTakeList", page(items, req.getInt("pageNo", 1), req.getInt("pageSize", 10)));
            r.addProperty("total", items.size());
            return r;
        });

        // ---- Q&A community ----
        b.route("community/findcommunitylist/1", req -> {
            String city = req.get("cityCode");
            String country = req.get("countryCode").isEmpty() ? req.get("countyCode") : req.get("countryCode");
            // the entry Q&A screen narrows the area's list to an entry (and a subdirectory of it)
            String entry = req.get("entryTitle").toLowerCase();
            String sub = req.get("entrySubdirectory").toLowerCase();
            return questionPage(s, req, q -> (city.isEmpty() ? country.isEmpty() || country.equals(Store.text(q, "countryCode"))
                    : city.equals(Store.text(q, "cityCode")))
                    && (entry.isEmpty() || Store.text(q, "title").toLowerCase().contains(entry) || labelsOf(q).contains(entry))
                    && (sub.isEmpty() || (Store.text(q, "title") + "\n" + Store.text(q, "content")).toLowerCase().contains(sub)
                            || labelsOf(q).contains(sub)));
        });
        b.route("community/findcommunitylistbyentry/1", req -> {
            String title = req.get("entryTitle").toLowerCase();
            String city = req.get("cityCode");
            String country = req.get("countryCode");
            return questionPage(s, req, q -> (!city.isEmpty() ? city.equals(Store.text(q, "cityCode"))
                    : country.equals(Store.text(q, "countryCode"))) && !title.isEmpty()
                    && (Store.text(q, "title").toLowerCase().contains(title) || labelsOf(q).contains(title)));
        });
        b.route("community/findmyquestionlist/1", req ->
                questionPage(s, req, q -> req.get("empNo").equals(Store.text(q, "empNo"))));
        b.route("community/findrepeatlist/1", req ->
                questionPage(s, req, q -> liked(s, QUESTION_LIKES, "questionId", Store.text(q, "id"), req.get("empNo"))));
        b.route("community/findmyanswerlist/1", req -> questionPage(s, req, q ->
                !s.find(ANSWERS, a -> Store.text(q, "id").equals(Store.text(a, "questionId")) && !"1".equals(Store.text(a, "status"))
                        && req.get("empNo").equals(Store.text(a, "empNo"))).isEmpty()));
        b.route("community/findcommunitydetail/1", req -> {
            JsonObject q = s.first(QUESTIONS, "id", req.get("id"));
            if (q == null || "1".equals(Store.text(q, "status"))) {
                return Replies.fail("101", "no such question");
            }
            return Replies.ok("entity", question(s, q, req.get("empNo")));
        });
        b.route("community/findcontentlist/1", req -> {
            List<JsonObject> answers = s.find(ANSWERS, a -> req.get("questionId").equals(Store.text(a, "questionId"))
                    && !"1".equals(Store.text(a, "status")));
            Collections.reverse(answers);
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject a : answers) {
                String id = Store.text(a, "id");
                a.addProperty("goodCount", String.valueOf(s.find(ANSWER_LIKES, "answerId", id).size()));
                a.addProperty("goodstate", liked(s, ANSWER_LIKES, "answerId", id, req.get("empNo")) ? "1" : "0");
                out.add(a);
            }
            return Replies.ok("entityList", page(out, req.getInt("pageNo", 1), req.getInt("pageSize", 10)));
        });
        b.route("community/findcommunitytag/1", req -> Replies.ok("labelList", s.array(LABELS, null)));
        b.route("community/savecommunityinfo/1", req -> {
            if (req.get("title").trim().isEmpty() || req.get("content").trim().isEmpty()) {
                return Replies.fail("101", "title and content are needed");
            }
            JsonObject q = new JsonObject();
            String id = s.nextId();
            q.addProperty("id", id);
            q.addProperty("empNo", req.get("empNo"));
            q.addProperty("nameless", req.get("nameless"));
            q.addProperty("publishTime", now());
            q.addProperty("title", req.get("title"));
            q.addProperty("content", req.get("content"));
            String city = req.get("cityCode");
            JsonObject c = city.isEmpty() ? null : s.first("cities", "cityCode", city);
            String country = c != null ? Store.text(c, "countryCode") : req.get("countyCode");
            JsonObject k = s.first("countries", "countryCode", country);
            q.addProperty("cityCode", city);
            q.addProperty("countryCode", country);
            q.addProperty("communityName", c != null ? Store.text(c, "cityNameEn") : k == null ? "" : Store.text(k, "countryNameEn"));
            q.add("labelList", asArray(req.getJson("labelList")));
            q.add("listIAdminAttachmentVO", asArray(req.getJson("listIAdminAttachmentVO")));
            q.addProperty("stick", "0");
            q.addProperty("closeAnswer", "0");
            q.addProperty("status", "0");
            s.add(QUESTIONS, q);
            return Replies.ok("id", id);
        });
        b.route("community/savecontentinfo/1", req -> {
            JsonObject q = s.first(QUESTIONS, "id", req.get("questionId"));
            if (q == null || req.get("content").trim().isEmpty() || "1".equals(Store.text(q, "closeAnswer"))) {
                return Replies.fail("101", "cannot answer");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", s.nextId());
            a.addProperty("questionId", req.get("questionId"));
            a.addProperty("empNo", req.get("empNo"));
            a.addProperty("nameless", req.get("nameless"));
            a.addProperty("content", req.get("content"));
            a.addProperty("publishTime", now());
            a.addProperty("status", "0");
            s.add(ANSWERS, a);
            return Replies.ok("id", Store.text(a, "id"));
        });
        b.route("community/savelike/1", req -> like(s, ANSWER_LIKES, "answerId", req.get("answerId"), req));
        b.route("community/saverepeat/1", req -> like(s, QUESTION_LIKES, "questionId", req.get("questionId"), req));
        b.route("community/delQuestion/1", req -> {
            JsonObject q = s.first(QUESTIONS, "id", req.get("qId"));
            if (q == null || !req.get("empNo").equals(Store.text(q, "empNo"))) {
                return Replies.fail("101", "not your question");
            }
            q.addProperty("status", "1");
            s.put(QUESTIONS, "id", q);
            return Replies.ok();
        });
        b.route("community/delAnswer/1", req -> {
            JsonObject a = s.first(ANSWERS, "id", req.get("aId"));
            if (a == null || !req.get("qId").equals(Store.text(a, "questionId"))
                    || !req.get("empNo").equals(Store.text(a, "empNo"))) {
                return Replies.fail("101", "not your answer");
            }
            a.addProperty("status", "1");
            s.put(ANSWERS, "id", a);
            return Replies.ok();
        });
        // Colleagues who asked or answered in the area of the question: they may know the answer.
        b.route("community/getcolleagueperson/1", req -> {
            JsonObject q = s.first(QUESTIONS, "id", req.get("id"));
            Set<String> people = new LinkedHashSet<String>();
            if (q != null) {
                String country = Store.text(q, "countryCode");
                for (JsonObject o : s.find(QUESTIONS, "countryCode", country)) {
                    people.add(Store.text(o, "empNo"));
                    for (JsonObject a : s.find(ANSWERS, "questionId", Store.text(o, "id"))) {
                        people.add(Store.text(a, "empNo"));
                    }
                }
                people.remove(Store.text(q, "empNo"));
            }
            JsonArray list = new JsonArray();
            for (String p : people) {
                JsonObject o = new JsonObject();
                o.addProperty("empNo", p);
                list.add(o);
            }
            return Replies.ok("pushUserAccountList", list);
        });
    }

    /**
     * A guide is named by the Chinese city name in China and by the Chinese country name abroad. The
     * trip tab names its city by the three-letter code and the English name, so the city is looked up.
     */
    private static String guideName(Store s, String className, String cityCode, String countryCode, String cityName,
            String countryName) {
        if (!className.isEmpty()) {
            return className;
        }
        if (CHINA.equals(countryCode)) {
            for (JsonObject c : s.find("cities", null)) {
                if (cityCode.equals(Store.text(c, "cityCode")) || cityCode.equals(Store.text(c, "cityThreeCode"))
                        || cityName.equalsIgnoreCase(Store.text(c, "cityNameEn"))) {
                    return Store.text(c, "cityName");
                }
            }
            return cityName;
        }
        JsonObject k = s.first("countries", "countryCode", countryCode);
        return k != null ? Store.text(k, "countryNameCn") : countryName;
    }

    private static List<JsonObject> sortedEntries(Store s, String className) {
        List<JsonObject> list = s.find(ENTRIES, "className", className);
        list.sort((x, y) -> Integer.compare(num(x, "entrySequence"), num(y, "entrySequence")));
        return list;
    }

    private static JsonObject entry(Store s, JsonObject e) {
        JsonObject c = s.first("cities", "cityCode", Store.text(e, "cityCode"));
        if (c != null) {
            e.addProperty("cityNameCN", Store.text(c, "cityName"));
            e.addProperty("cityNameEN", Store.text(c, "cityNameEn"));
            e.addProperty("countryNameCN", Store.text(c, "countryNameCn"));
            e.addProperty("countryNameEN", Store.text(c, "countryNameEn"));
        }
        return e;
    }

    /** A city or (abroad) its country as a guide of the search and recommendation lists. */
    private static JsonObject city(Store s, JsonObject c, boolean asCity) {
        JsonObject o = new JsonObject();
        o.addProperty("countryCode", Store.text(c, "countryCode"));
        o.addProperty("countryNameCn", Store.text(c, "countryNameCn"));
        o.addProperty("countryNameEn", Store.text(c, "countryNameEn"));
        if (asCity) {
            o.addProperty("cityCode", Store.text(c, "cityCode"));
            o.addProperty("cityNameCn", Store.text(c, "cityName"));
            o.addProperty("cityNameEn", Store.text(c, "cityNameEn"));
        }
        String name = asCity ? Store.text(c, "cityName") : Store.text(c, "countryNameCn");
        o.addProperty("isHasEntry", !s.find(ENTRIES, "className", name).isEmpty());
        return o;
    }

    private static JsonObject questionPage(Store s, Request req, Predicate<JsonObject> test) {
        List<JsonObject> list = s.find(QUESTIONS, q -> !"1".equals(Store.text(q, "status")) && test.test(q));
        list.sort((x, y) -> {
            int stick = Store.text(y, "stick").compareTo(Store.text(x, "stick"));
            return stick != 0 ? stick : Store.text(y, "publishTime").compareTo(Store.text(x, "publishTime"));
        });
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject q : list) {
            out.add(question(s, q, req.get("empNo")));
        }
        return Replies.ok("entityList", page(out, req.getInt("pageNo", 1), req.getInt("pageSize", 10)));
    }

    private static JsonObject question(Store s, JsonObject q, String empNo) {
        String id = Store.text(q, "id");
        q.addProperty("likeQuestionCount", String.valueOf(s.find(QUESTION_LIKES, "questionId", id).size()));
        q.addProperty("likeQuestionState", liked(s, QUESTION_LIKES, "questionId", id, empNo) ? "1" : "0");
        q.addProperty("answerCount", String.valueOf(s.find(ANSWERS,
                a -> id.equals(Store.text(a, "questionId")) && !"1".equals(Store.text(a, "status"))).size()));
        JsonArray pics = new JsonArray();
        for (JsonElement att : asArray(q.get("listIAdminAttachmentVO"))) {
            pics.add(att);
        }
        q.add("picList", pics);
        return q;
    }

    private static String labelsOf(JsonObject q) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement l : asArray(q.get("labelList"))) {
            if (l.isJsonObject()) {
                sb.append(Store.text(l.getAsJsonObject(), "text").toLowerCase()).append('\n');
            }
        }
        return sb.toString();
    }

    private static boolean liked(Store s, String table, String field, String id, String empNo) {
        return !s.find(table, r -> id.equals(Store.text(r, field)) && empNo.equals(Store.text(r, "empNo"))).isEmpty();
    }

    /** operateType 1 likes, anything else takes the like back. */
    private static JsonObject like(Store s, String table, String field, String id, Request req) {
        String empNo = req.get("empNo");
        if (id.isEmpty()) {
            return Replies.fail("101", "no id");
        }
        String key = id + "@" + empNo;
        if ("1".equals(req.get("operateType"))) {
            JsonObject r = new JsonObject();
            r.addProperty("key", key);
            r.addProperty(field, id);
            r.addProperty("empNo", empNo);
            s.put(table, "key", r);
        } else {
            s.remove(table, "key", key);
        }
        return Replies.ok();
    }

    private static String personName(Store s, String empNo) {
        JsonObject p = s.first("persons", "employee_Number", empNo);
        return p == null ? empNo : Store.text(p, "english_Name");
    }

    private static JsonArray page(List<JsonObject> list, int pageNo, int pageSize) {
        JsonArray a = new JsonArray();
        int from = Math.max(pageNo - 1, 0) * pageSize;
        for (int i = from; i < list.size() && i < from + pageSize; i++) {
            a.add(list.get(i));
        }
        return a;
    }

    private static JsonArray asArray(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static int num(JsonObject r, String field) {
        try {
            return Integer.parseInt(Store.text(r, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
