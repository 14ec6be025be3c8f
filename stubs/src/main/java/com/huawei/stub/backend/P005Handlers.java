/*
 * Part of the backend stand-in (see Backend and README.md): the restaurant rating service
 * (serviceevaluate/*) that the restaurant bundle (005) calls. Restaurants, reward rules and seed
 * comments come from stubs/data/p005.json; posted comments are kept. Scores and rankings are
 * computed from the comments of the month asked for.
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class P005Handlers {

    private static final String RESTAURANTS = "p005_restaurants";
    private static final String COMMENTS = "p005_comments";
    private static final String RULES = "p005_reward_rules";
    private static final String[] TYPES = {"DT", "MH", "SA", "CT"};

    private P005Handlers() {
    }

    public static void register(final Backend b) {
        final Store store = b.getStore();
        b.route("serviceevaluate/getRestaurantList/2", req -> {
            String month = req.get("month");
            List<JsonObject> ranked = rank(store, req.get("cityCode"), month);
            int size = req.getInt("pageSize", 10);
            int from = (req.getInt("pageNo", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < ranked.size() && i < from + size; i++) {
                page.add(ranked.get(i));
            }
            return Replies.ok("dataList", page);
        });
        b.route("serviceevaluate/getRestaurantDetail/2", req -> {
            JsonObject r = store.first(RESTAURANTS, "id", req.get("restaurantId"));
            if (r == null) {
                return Replies.fail("101", "no such restaurant");
            }
            String month = month(Calendar.getInstance());
            JsonObject info = null;
            for (JsonObject o : rank(store, Store.text(r, "cityCode"), month)) {
                if (Store.text(o, "id").equals(Store.text(r, "id"))) {
                    info = o;
                }
            }
            JsonObject reply = Replies.ok("restaurantBasicInfo", info);
            reply.add("businessHoursList", r.get("businessHoursList"));
            reply.add("cookerList", r.get("cookerList"));
            reply.add("favorMenuList", favourites(store, r));
            reply.add("historyCommentList", history(store, Store.text(r, "id"), 0, Integer.MAX_VALUE));
            return reply;
        });
        b.route("serviceevaluate/getFoodHistoryCommentList/2", req -> {
            int size = req.getInt("pageSize", 15);
            int from = (req.getInt("pageNo", 1) - 1) * size;
            return Replies.ok("historyCommentList", history(store, req.get("restaurantId"), from, size));
        });
        b.route("serviceevaluate/getWeeklyMenu/2", req -> {
            JsonObject r = store.first(RESTAURANTS, "id", req.get("restaurantId"));
            if (r == null || Store.text(r, "weeklyMenuDocid").isEmpty()) {
                return Replies.fail("101", "no menu this week");
            }
            return Replies.ok("weeklyMenuDocid", Store.text(r, "weeklyMenuDocid"));
        });
        b.route("serviceevaluate/getfavorMenu/2", req -> {
            JsonObject r = store.first(RESTAURANTS, "id", req.get("restaurantId"));
            JsonArray menus = new JsonArray();
            if (r != null && r.has("menus")) {
                menus = r.getAsJsonArray("menus");
            }
            return Replies.ok("favorMenuList", menus);
        });
        b.route("serviceevaluate/submitFoodComment/1", req -> {
            String id = req.get("restaurantId");
            int total = req.getInt("totalRate", -1);
            if (store.first(RESTAURANTS, "id", id) == null || total < 0 || total > 100) {
                return Replies.fail("101", "invalid comment");
            }
            JsonObject c = req.params.deepCopy();
            c.addProperty("commentId", store.nextId());
            c.addProperty("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.add(COMMENTS, c);
            return Replies.ok("returnMessage", "comment " + Store.text(c, "commentId") + " saved");
        });
        b.route("serviceevaluate/getMonthlyScoreAndRewardRule/2", req -> {
            JsonObject r = store.first(RESTAURANTS, "id", req.get("restaurantId"));
            if (r == null) {
                return Replies.fail("101", "no such restaurant");
            }
            JsonObject monthly = new JsonObject();
            List<JsonObject> comments = comments(store, Store.text(r, "id"), req.get("queryMonth"));
            monthly.addProperty("totalScore", average(comments, null));
            monthly.add("categoryList", categories(comments));
            JsonObject reply = Replies.ok("monthlyRate", monthly);
            JsonArray rules = new JsonArray();
            String text = "";
            for (JsonObject rule : store.find(RULES, o -> true)) {
                if (rule.has("rewardRule")) {
                    text = Store.text(rule, "rewardRule");
                } else {
                    rules.add(rule);
                }
            }
            reply.add("rewardRuleList", rules);
            reply.addProperty("rewardRule", text);
            return reply;
        });
    }

    /** The city's restaurants with this month's score, ordered by it; ranking is the place. */
    private static List<JsonObject> rank(Store store, String cityCode, String month) {
        String last = lastMonth(month);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.find(RESTAURANTS, "cityCode", cityCode)) {
            List<JsonObject> comments = comments(store, Store.text(r, "id"), month);
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "name", "officeName", "address", "tel", "tips", "restaurantDocid", "weeklyMenuDocid"}) {
                o.addProperty(f, Store.text(r, f));
            }
            o.addProperty("totalScore", average(comments, null));
            o.add("totalCategoryList", categories(comments));
            o.addProperty("evaluateCount", String.valueOf(comments.size()));
            o.addProperty("score", average(comments(store, Store.text(r, "id"), last), null));
            out.add(o);
        }
        out.sort((x, y) -> Double.compare(num(Store.text(y, "totalScore")), num(Store.text(x, "totalScore"))));
        for (int i = 0; i < out.size(); i++) {
            out.get(i).addProperty("ranking", String.valueOf(i + 1));
        }
        return out;
    }

    /** Comments of a restaurant in a month "yyyy-M" (all months when month is null). */
    private static List<JsonObject> comments(Store store, String restaurantId, String month) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.find(COMMENTS, "restaurantId", restaurantId)) {
            if (month == null || month.equals(month(parse(time(c))))) {
                out.add(c);
            }
        }
        out.sort((x, y) -> time(y).compareTo(time(x)));
        return out;
    }

    /**
     * Seed comments give "commentDaysAgo" (a commentDate stamped once at loading, the start of that
     * day) or "monthsAgo" instead of a time, so that they stay recent.
     */
    private static String time(JsonObject c) {
        if (c.has("commentTime")) {
            return Store.text(c, "commentTime");
        }
        if (c.has("commentDate")) {
            return Store.text(c, "commentDate") + " 00:00:00";
        }
        Calendar cal = Calendar.getInstance();
        if (c.has("monthsAgo")) {
            cal.add(Calendar.MONTH, -Integer.parseInt(Store.text(c, "monthsAgo")));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
    }

    private static Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (java.text.ParseException e) {
            // keeps now
        }
        return c;
    }

    private static String month(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
    }

    private static String lastMonth(String month) {
        String[] p = month.split("-");
        Calendar c = Calendar.getInstance();
        try {
            c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, 1);
        } catch (RuntimeException e) {
            // keeps now
        }
        c.add(Calendar.MONTH, -1);
        return month(c);
    }

    /** Average of totalRate (type null) or of one sub-score type, rounded; "" without comments. */
    private static String average(List<JsonObject> comments, String type) {
        double sum = 0;
        int n = 0;
        for (JsonObject c : comments) {
            if (type == null) {
                sum += num(Store.text(c, "totalRate"));
                n++;
            } else if (c.has("subCommentItemList")) {
                for (JsonElement e : c.getAsJsonArray("subCommentItemList")) {
                    if (type.equals(Store.text(e.getAsJsonObject(), "type"))) {
                        sum += num(Store.text(e.getAsJsonObject(), "score"));
                        n++;
                    }
                }
            }
        }
        return n == 0 ? "" : String.valueOf(Math.round(sum / n));
    }

    private static JsonArray categories(List<JsonObject> comments) {
        JsonArray out = new JsonArray();
        for (String t : TYPES) {
            String avg = average(comments, t);
            if (!avg.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("type", t);
                o.addProperty("score", avg);
                out.add(o);
            }
        }
        return out;
    }

    /** The dishes most often picked as favourites in the comments, most picked first. */
    private static JsonArray favourites(Store store, JsonObject r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject c : comments(store, Store.text(r, "id"), null)) {
            if (c.has("favorMenuList") && c.get("favorMenuList").isJsonArray()) {
                for (JsonElement e : c.getAsJsonArray("favorMenuList")) {
                    String id = Store.text(e.getAsJsonObject(), "id");
                    counts.merge(id, 1, Integer::sum);
                    names.put(id, Store.text(e.getAsJsonObject(), "name"));
                }
            }
        }
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort((x, y) -> counts.get(y) - counts.get(x));
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("menuID", id);
            o.addProperty("menuName", names.get(id));
            out.add(o);
        }
        return out;
    }

    /** Comments of a restaurant, newest first, in the shape of the app's CommentVO. */
    private static JsonArray history(Store store, String restaurantId, int from, int size) {
        List<JsonObject> all = comments(store, restaurantId, null);
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i - from < size; i++) {
            JsonObject c = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("commentTime", time(c));
            o.addProperty("commentScore", Store.text(c, "totalRate"));
            o.addProperty("commentContent", Store.text(c, "commentDetail"));
            o.addProperty("commenterNo", Store.text(c, "empNo"));
            o.addProperty("isAnonymous", Store.text(c, "isanonymous"));
            StringBuilder pics = new StringBuilder();
            if (c.has("commentPicList") && c.get("commentPicList").isJsonArray()) {
                for (JsonElement e : c.getAsJsonArray("commentPicList")) {
                    pics.append(pics.length() == 0 ? "" : "#").append(Store.text(e.getAsJsonObject(), "edmId"));
                }
            }
            o.addProperty("commentPictures", pics.toString());
            JsonArray menus = new JsonArray();
            for (String key : new String[]{"favorMenuList", "addMenus"}) {
                if (c.has(key) && c.get(key).isJsonArray()) {
                    for (JsonElement e : c.getAsJsonArray(key)) {
                        JsonObject m = new JsonObject();
                        JsonObject src = e.getAsJsonObject();
                        m.addProperty("name", src.has("menuName") ? Store.text(src, "menuName") : Store.text(src, "name"));
                        menus.add(m);
                    }
                }
            }
            o.add("recommendmenusList", menus);
            out.add(o);
        }
        return out;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
