/*
 * Part of the backend stand-in (see Backend and README.md): the endpoints of the container's start
 * path: person info, config, cities and countries, the user's services per city, advertisements,
 * and what the main screen reports (login info, use records, home city). Seed: stubs/data/start.json.
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StartHandlers {

    private StartHandlers() {
    }

    public static void register(final Backend b) {
        final Store s = b.getStore();

        // Person info (SynchDataService, MeFragment): the person whose employee number is asked for (none before
        // the sign-in), the department named in the request's language.
        b.route("/mcloud/mag/ProxyForText/idataws/PersonServlet", req -> {
            JsonObject p = s.first("persons", "employee_Number", req.get("empNo"));
            if (p == null || req.get("empNo").isEmpty()) {
                return Replies.fail("404", "no person " + req.get("empNo"));
            }
            inLanguage(p, req, "name", "l1_Name", "l2_Name", "l3_Name");
            p.addProperty("returnCode", "100");
            return p;
        });

        // Config (SynchDataService -> IPreferences.saveConfigInfo): the stored settings as a JSON
        // text, with the EDM token URL on this server.
        b.route("baseinfo/getconfig/1", req -> {
            JsonObject cfg = new JsonObject();
            for (JsonObject r : s.find("config", null)) {
                cfg.add(Store.text(r, "key"), r.get("value"));
            }
            cfg.addProperty("getTokenUrl", b.getProxyUrl() + Backend.DISPATCH + "soa/GetTokenServlet/1");
            return Replies.ok("configData", cfg.toString());
        });

        // Cities changed since lastupdateTime (of a country when countryCode is given), and the hot ones.
        b.route("baseinfo/getcityinfo/2", req -> {
            String country = req.get("countryCode");
            String since = req.get("lastupdateTime");
            List<JsonObject> cities = s.find("cities", r -> (country.isEmpty() || country.equals(Store.text(r, "countryCode")))
                    && Store.text(r, "updateTime").compareTo(since) > 0);
            JsonArray all = new JsonArray();
            JsonArray hot = new JsonArray();
            for (JsonObject c : page(cities, req)) {
                all.add(c);
                if ("1".equals(Store.text(c, "isHot"))) {
                    hot.add(c);
                }
            }
            JsonObject o = Replies.ok("cityList", all);
            o.add("hotcityList", hot);
            return o;
        });

        b.route("baseinfo/getcountryinfo/2", req -> Replies.ok("countryList", toArray(page(s.find("countries", c -> {
            String name = req.get("countryName").trim().toLowerCase(); // the nationality search's typed name
            return (Store.text(c, "countryNameEn") + "\n" + Store.text(c, "countryNameCn")).toLowerCase().contains(name)
                    && (req.get("countryCode").isEmpty() || req.get("countryCode").equals(Store.text(c, "countryCode")));
        }), req))));

        // The services offered in a city (the pilot list), for choosing "my services".
        b.route("baseinfo/getpilotserviceinfo/1", req -> Replies.ok("pilotInfoList",
                toArray(servicesOf(s, req, null))));

        // "My services" in a city: what the user saved there, else every service of the city.
        b.route("baseinfo/getUserCitySelectInfo/2", req -> Replies.ok("pilotInfoList",
                toArray(servicesOf(s, req, chosen(s, req.get("empNo"), req.get("cityCode"))))));
        b.route("baseinfo/getUserCitySelectInfo/1", req -> Replies.ok("pilotInfoList",
                toArray(servicesOf(s, req, chosen(s, req.get("empNo"), req.get("cityCode"))))));

        // Saves the user's choice for a city: listServiceSelect, one {servicesId, cityCode} per chosen service.
        b.route("baseinfo/saveUserCitySelectInfo/1", req -> {
            JsonElement list = req.getJson("listServiceSelect");
            JsonArray ids = new JsonArray();
            String city = req.get("cityCode");
            for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                ids.add(Store.text(e.getAsJsonObject(), "servicesId"));
                city = city.isEmpty() ? Store.text(e.getAsJsonObject(), "cityCode") : city;
            }
            if (city.isEmpty()) {
                return Replies.ok(); // nothing chosen in a city that offers nothing
            }
            JsonObject r = new JsonObject();
            r.addProperty("key", req.get("empNo") + "@" + city);
            r.addProperty("empNo", req.get("empNo"));
            r.addProperty("cityCode", city);
            r.addProperty("serviceIds", join(ids));
            s.put("user_services", "key", r);
            return Replies.ok();
        });

        // Advertisements of a type (1 banner, 3 welcome) for a city or country, at most quantity.
        b.route("operation/getadvertspictures/2", req -> {
            String type = req.get("pictureType");
            String city = req.get("cityCode");
            String country = req.get("countryCode");
            List<JsonObject> ads = s.find("advertisements", r -> type.equals(Store.text(r, "type"))
                    && (Store.text(r, "cityCode").isEmpty() || Store.text(r, "cityCode").equals(city)
                        || Store.text(r, "countryCode").equals(country)));
            int n = req.getInt("quantity", ads.size());
            for (JsonObject ad : ads) { // a page of this server (a path under /mcloud/) is given on its host
                if (Store.text(ad, "url").startsWith("/")) {
                    ad.addProperty("url", "http://" + req.headers.getFirst("Host") + Store.text(ad, "url"));
                }
            }
            return Replies.ok("pictureList", toArray(ads.subList(0, Math.min(Math.max(n, 0), ads.size()))));
        });

        // Each advert's page (a path of this server): plain HTML of the advert's stored title and text.
        for (JsonObject ad : s.find("advertisements", r -> Store.text(r, "url").startsWith("/"))) {
            b.route(Store.text(ad, "url"), req -> {
                JsonObject r = s.first("advertisements", "url", Store.text(ad, "url"));
                return r == null ? Replies.fail("404", "no advert " + req.path) : "<html><head><meta charset=\"utf-8\"><title>"
                        + Store.text(r, "title") + "</title></head><body><h1>" + Store.text(r, "title") + "</h1><p>"
                        + Store.text(r, "text") + "</p></body></html>";
            });
        }

        // Apps the user is asked to uninstall (the white list query).
        b.route("baseinfo/whiteListQuery/1", req -> Replies.ok("data", s.array("unload_apps", null)));

        // Reports the main screen sends: kept so later queries can see them.
        b.route("baseinfo/saveLoginInfo/1", req -> keep(s, "login_info", req));
        b.route("baseinfo/appendUseRecord/1", req -> keep(s, "use_records", req));
        b.route("baseinfo/addCurrentCityUserV2/1", req -> {
            JsonObject r = req.params.deepCopy();
            s.put("home_city", "empNo", r);
            return Replies.ok();
        });
    }

    private static JsonObject keep(Store s, String table, Request req) {
        JsonObject r = req.params.deepCopy();
        r.addProperty("id", s.nextId());
        s.add(table, r);
        return Replies.ok("id", r.get("id"));
    }

    /** The ids a user saved for a city, or null when none were saved. */
    private static Set<String> chosen(Store s, String empNo, String city) {
        JsonObject r = s.first("user_services", "key", empNo + "@" + city);
        if (r == null) {
            return null;
        }
        return new HashSet<String>(Arrays.asList(Store.text(r, "serviceIds").split("\\s*,\\s*")));
    }

    /**
     * Services offered in the asked city (cities: a list of codes; empty = everywhere), limited to ids
     * when given, each named in the request's language.
     */
    private static List<JsonObject> servicesOf(Store s, Request req, Set<String> ids) {
        String city = req.get("cityCode");
        List<JsonObject> l = s.find("services", r -> {
            JsonElement cs = r.get("cities");
            boolean here = cs == null || !cs.isJsonArray() || cs.getAsJsonArray().size() == 0;
            if (!here) {
                for (JsonElement c : cs.getAsJsonArray()) {
                    here |= c.getAsString().equals(city);
                }
            }
            return here && (ids == null || ids.contains(Store.text(r, "serviceId")));
        });
        for (JsonObject r : l) {
            r.remove("cities");
            r.addProperty("cityCode", city);
            inLanguage(r, req, "serviceName");
        }
        return l;
    }

    /** Each field in the request's language: its Chinese text (field + "Cn") when lang is Chinese (zh_CN, zh), else the English one. */
    private static void inLanguage(JsonObject r, Request req, String... fields) {
        for (String f : fields) {
            JsonElement cn = r.remove(f + "Cn");
            if (cn != null && req.get("lang").startsWith("zh")) {
                r.add(f, cn);
            }
        }
    }

    private static List<JsonObject> page(List<JsonObject> l, Request req) {
        int size = req.getInt("pageSize", l.size());
        int from = Math.max(0, (req.getInt("pageNo", 1) - 1) * size);
        return from >= l.size() ? l.subList(0, 0) : l.subList(from, Math.min(l.size(), from + size));
    }

    private static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    private static String join(JsonArray a) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : a) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
        return sb.toString();
    }
}
