/*
 * Part of the backend stand-in (see Backend and README.md): the container core's endpoints: the
 * night-snack subsidy (the user's late attendance days, what was declared, the reminder count and
 * the declaration), the performance records, the log-file reports, the users' bundle versions,
 * the city at a position (seed positions of the start.json cities), a city's offices and the
 * MAM bundle download, the push city tags. Seed: stubs/data/p002b.json
 * (subsidy rules; late attendance days as days before today, so the calendar always has days).
 * The HR person search the supervisor choice uses is P008Handlers'.
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class P002bHandlers {

    private static final String RULES = "p002b_night_snack";
    private static final String ATTENDANCE = "p002b_night_attendance";
    private static final String DECLARED = "p002b_night_declared";
    private static final String SETTINGS = "p002b_night_settings";
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private P002bHandlers() {
    }

    public static void register(final Backend b) {
        final Store s = b.getStore();

        // The user's late days of this month and the two before, each with its declared flag
        // (choosed) and whether it may still be changed (canChoose "0"; "1" once its month closed).
        b.route("nightsnack/getNightSnackSubsidy/1", req -> {
            String w3 = req.get("w3Account");
            JsonObject person = s.first("persons", "w3Account", w3);
            if (person == null) {
                return Replies.fail("404", "no person " + w3);
            }
            JsonObject rules = s.first(RULES, "key", "rules");
            String perDay = Store.text(rules, "subsidyPerDay");
            Calendar now = Calendar.getInstance();
            JsonArray records = new JsonArray();
            for (Calendar day : lateDays(s, w3)) {
                records.add(record(s, w3, day, now, rules));
            }
            JsonObject settings = s.first(SETTINGS, "w3Account", w3);
            JsonObject vo = Replies.ok();
            vo.addProperty("w3Account", w3);
            vo.addProperty("deptCode", Store.text(person, "dept_Code"));
            vo.addProperty("empName", Store.text(person, "last_Name"));
            vo.addProperty("supervisor", settings == null ? "" : Store.text(settings, "supervisor"));
            vo.addProperty("tips", Store.text(rules, "tips"));
            vo.addProperty("curMonthSubsidy", perDay);
            vo.addProperty("preMonthSubsidy", perDay);
            vo.addProperty("isReceiveSms", settings == null ? "0" : Store.text(settings, "isReceiveSms"));
            vo.addProperty("currentDate", new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(now.getTime()));
            vo.add("records", page(records, req));
            return vo;
        });

        // Home card: how many late days of open months are not declared yet.
        b.route("nightsnack/getNightSnackRemind/1", req -> {
            String w3 = req.get("w3Account");
            JsonObject rules = s.first(RULES, "key", "rules");
            Calendar now = Calendar.getInstance();
            int open = 0;
            for (Calendar day : lateDays(s, w3)) {
                JsonObject r = record(s, w3, day, now, rules);
                if ("0".equals(Store.text(r, "canChoose")) && "0".equals(Store.text(r, "choosed"))) {
                    open++;
                }
            }
            return Replies.ok("total", String.valueOf(open));
        });

        // Declares (isChoose "1") or withdraws (isChoose "0") days; a day of a closed month or
        // one with no late attendance is refused. Keeps the supervisor and the SMS choice.
        b.route("nightsnack/submitNightSnackSubsidy/1", req -> {
            String w3 = req.get("w3Account");
            if (s.first("persons", "w3Account", w3) == null) {
                return Replies.fail("404", "no person " + w3);
            }
            if (req.get("supervisor").isEmpty()) {
                return Replies.fail("1001", "no supervisor");
            }
            JsonElement list = req.getJson("declareList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                return Replies.fail("1002", "nothing declared");
            }
            JsonObject rules = s.first(RULES, "key", "rules");
            Calendar now = Calendar.getInstance();
            List<String> late = new ArrayList<String>();
            for (Calendar day : lateDays(s, w3)) {
                late.add(text(day));
            }
            for (JsonElement e : list.getAsJsonArray()) {
                String date = Store.text(e.getAsJsonObject(), "date");
                Calendar day = parse(date);
                if (day == null || !late.contains(text(day))) {
                    return Replies.fail("1003", "no late attendance on " + date);
                }
                if (!isOpen(day, now, rules)) {
                    return Replies.fail("1004", "the declaration of " + date + " is closed");
                }
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                String key = w3 + "@" + text(parse(Store.text(d, "date")));
                s.remove(DECLARED, "key", key);
                if ("1".equals(Store.text(d, "isChoose"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("key", key);
                    r.addProperty("w3Account", w3);
                    r.addProperty("supervisor", req.get("supervisor"));
                    r.addProperty("source", req.get("source"));
                    s.add(DECLARED, r);
                }
            }
            JsonObject settings = new JsonObject();
            settings.addProperty("w3Account", w3);
            settings.addProperty("supervisor", req.get("supervisor"));
            settings.addProperty("isReceiveSms", "1".equals(req.get("isReceiveSms")) ? "1" : "0");
            s.put(SETTINGS, "w3Account", settings);
            return Replies.ok();
        });

        // Performance records (UtilsStatistics): kept one by one; the reply counts them.
        b.route("baseinfo/savePerformance/1", req -> {
            JsonElement list = req.getJson("listPerformance");
            int n = 0;
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    r.addProperty("id", s.nextId());
                    s.add("p002b_performance", r);
                    n++;
                }
            }
            return Replies.ok("count", n);
        });

        // The bundle versions a user's services run on (CheckVersion.upBundleVersion): one record
        // per user and alias code, with the service ids it serves.
        b.route("baseinfo/updateUserServiceAlias/1", req -> {
            if (req.get("empNo").isEmpty() || req.get("aliasCode").isEmpty()) {
                return Replies.fail("1006", "no user or alias code");
            }
            JsonObject r = new JsonObject();
            r.addProperty("key", req.get("empNo") + "@" + req.get("aliasCode"));
            r.addProperty("empNo", req.get("empNo"));
            r.addProperty("aliasCode", req.get("aliasCode"));
            r.addProperty("servicesId", req.get("servicesId"));
            s.put("p002b_user_bundles", "key", r);
            return Replies.ok();
        });

        // The city at a position (CityLocationManager, when the device's city name is not in the
        // local city table): the seed city nearest to lat/lng within 100 km, else none.
        b.route("mapservice/getGoogleLocationInfo/1", req -> {
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(req.get("lat"));
                lng = Double.parseDouble(req.get("lng"));
            } catch (NumberFormatException e) {
                return Replies.fail("1007", "no position");
            }
            JsonObject best = null;
            double bestKm = 100;
            for (JsonObject p : s.find("p002b_city_positions", null)) {
                double km = distanceKm(lat, lng, Double.parseDouble(Store.text(p, "lat")),
                        Double.parseDouble(Store.text(p, "lng")));
                if (km <= bestKm) {
                    bestKm = km;
                    best = s.first("cities", "cityCode", Store.text(p, "cityCode"));
                }
            }
            JsonArray list = new JsonArray();
            if (best != null) {
                list.add(best);
            }
            return Replies.ok("cityInfoList", list);
        });

        // The offices of a city with their service classes and points (MapLoadActivity; seed p002b_offices).
        b.route("mapservice/getOfficeRelatedMessage/1", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : s.find("p002b_offices", "cityCode", req.get("cityCode"))) {
                if (req.get("countryCode").isEmpty() || req.get("countryCode").equals(Store.text(o, "countryCode"))) {
                    list.add(o);
                }
            }
            return Replies.ok("officeList", list);
        });

        // The MAM bundle download (util/BundleManager.downloadBundle: bundleByName/<alias>/0), one
        // route per bundle the update check knows (P009's p009_bundle_versions). The reply is the
        // bundle's tiny APK the build makes (app/aapt.sh: bundles/<alias>.apk on the classpath), with
        // the published build and version name of that record in its manifest.
        for (JsonObject v : s.find("p009_bundle_versions", null)) {
            final String alias = Store.text(v, "bundleName");
            b.route("/mcloud/mag/fg/FreeProxyForDownLoad/mamservice/rest/downLoad/bundleByName/" + alias + "/0", req -> {
                JsonObject now = s.first("p009_bundle_versions", "bundleName", alias);
                if (now == null) {
                    return Replies.fail("404", "no bundle " + alias);
                }
                JsonObject r = new JsonObject();
                r.addProperty("key", alias);
                r.addProperty("bundleName", alias);
                r.addProperty("version", Store.text(now, "version"));
                s.put("p002b_bundle_downloads", "key", r);
                try (InputStream apk = P002bHandlers.class.getClassLoader().getResourceAsStream("bundles/" + alias + ".apk")) {
                    return apk == null ? Replies.fail("404", "no bundles/" + alias + ".apk")
                            : withVersion(apk.readAllBytes(), (int) Long.parseLong(Store.text(now, "buildCode")), Store.text(now, "version"));
                }
            });
        }

        // The city tag of a bound push channel (IUrlUtil.uploadLocationCity): one record per channel,
        // with the user and the city that city messages are pushed by.
        b.route("baiduYun/updatePushUserTag/1", req -> {
            if (req.get("channelId").isEmpty() || req.get("userId").isEmpty()) {
                return Replies.fail("1008", "no channel or user");
            }
            s.put("p002b_push_tags", "channelId", req.params.deepCopy());
            return Replies.ok();
        });

        // A log archive uploaded to the document store: kept by its EDM id.
        b.route("logstatics/uploadlogFile/1", req -> {
            if (req.get("edmId").isEmpty()) {
                return Replies.fail("1005", "no edmId");
            }
            JsonObject r = req.params.deepCopy();
            r.addProperty("id", s.nextId());
            s.add("p002b_log_files", r);
            return Replies.ok("id", r.get("id"));
        });
    }

    /** The APK with its binary manifest's versionCode and versionName set (the other entries as they are). */
    static byte[] withVersion(byte[] apk, int versionCode, String versionName) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(apk));
             java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (java.util.zip.ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                byte[] data = in.readAllBytes();
                zip.putNextEntry(new java.util.zip.ZipEntry(e.getName()));
                zip.write("AndroidManifest.xml".equals(e.getName()) ? manifest(data, versionCode, versionName) : data);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * A binary manifest (aapt's UTF-16 string pool, then the element tree) with the manifest element's
     * versionCode value replaced and its versionName pointed at the new name, appended to the pool.
     */
    private static byte[] manifest(byte[] xml, int versionCode, String versionName) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(xml).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int pool = 8;
        int poolSize = b.getInt(pool + 4);
        int count = b.getInt(pool + 8);
        int stringsStart = b.getInt(pool + 20);
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            int at = pool + stringsStart + b.getInt(pool + 28 + 4 * i);
            strings.add(new String(xml, at + 2, 2 * (b.getShort(at) & 0x7fff), java.nio.charset.StandardCharsets.UTF_16LE));
        }
        byte[] name = versionName.getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
        java.nio.ByteBuffer added = java.nio.ByteBuffer.allocate((name.length + 4 + 3) / 4 * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        added.putShort((short) versionName.length()).put(name);
        java.nio.ByteBuffer x = java.nio.ByteBuffer.allocate(xml.length + added.capacity()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        x.put(xml, 0, pool + poolSize).put(added.array()).put(xml, pool + poolSize, xml.length - pool - poolSize);
        x.putInt(4, x.capacity()).putInt(pool + 4, poolSize + added.capacity());
        for (int chunk = pool + poolSize + added.capacity(); chunk < x.capacity(); chunk += x.getInt(chunk + 4)) {
            if (x.getShort(chunk) != 0x0102 || !"manifest".equals(strings.get(x.getInt(chunk + 20)))) {
                continue; // not the manifest element's start
            }
            int attrs = chunk + 16 + (x.getShort(chunk + 24) & 0xffff);
            for (int a = 0; a < x.getShort(chunk + 28); a++) {
                int at = attrs + a * (x.getShort(chunk + 26) & 0xffff);
                String attr = strings.get(x.getInt(at + 4));
                if ("versionCode".equals(attr)) {
                    x.putInt(at + 16, versionCode);
                } else if ("versionName".equals(attr)) {
                    x.putInt(pool + 28 + 4 * x.getInt(at + 8), poolSize - stringsStart);
                }
            }
        }
        return x.array();
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<Calendar> lateDays(Store s, String w3) {
        List<Calendar> days = new ArrayList<Calendar>();
        for (JsonObject a : s.find(ATTENDANCE, "w3Account", w3)) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -Integer.parseInt(Store.text(a, "daysAgo")));
            if (monthsBack(c, Calendar.getInstance()) <= 2) {
                days.add(c);
            }
        }
        return days;
    }

    private static JsonObject record(Store s, String w3, Calendar day, Calendar now, JsonObject rules) {
        JsonObject r = new JsonObject();
        String date = text(day);
        r.addProperty("recordId", date.replace("-", ""));
        r.addProperty("date", day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE));
        r.addProperty("week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
        r.addProperty("canChoose", isOpen(day, now, rules) ? "0" : "1");
        r.addProperty("choosed", s.first(DECLARED, "key", w3 + "@" + date) != null ? "1" : "0");
        return r;
    }

    /** A month stays open until the deadline day of the month after it. */
    private static boolean isOpen(Calendar day, Calendar now, JsonObject rules) {
        int back = monthsBack(day, now);
        return back == 0 || back == 1 && now.get(Calendar.DATE) <= Integer.parseInt(Store.text(rules, "deadlineDay"));
    }

    private static int monthsBack(Calendar day, Calendar now) {
        return (now.get(Calendar.YEAR) - day.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - day.get(Calendar.MONTH);
    }

    private static String text(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static Calendar parse(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-M-d").parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonArray page(JsonArray all, Request req) {
        int size = req.getInt("pageSize", all.size());
        int from = (req.getInt("pageNo", 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
