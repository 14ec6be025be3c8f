/*
 * Part of the backend stand-in (see Backend and README.md): the mjet framework's app upgrade check.
 * The newest version of each app is a record of table mjet_app_versions (stubs/data/mjet.json:
 * appName, versionCode, versionName, downloadUrl, updateInfo, isForce); the answer says "isUpgrade"
 * "true" only when that record's versionCode is above the asking app's.
 */
package com.huawei.stub.backend;

import com.google.gson.JsonObject;

public final class MjetHandlers {
    private static final String VERSIONS = "mjet_app_versions";

    private MjetHandlers() {
    }

    public static void register(Backend b) {
        final Store s = b.getStore();
        b.route("/mcloud/mag/ProxyForText/mjet/checkUpgrade", req -> {
            JsonObject latest = s.first(VERSIONS, "appName", req.get("appName"));
            JsonObject reply = new JsonObject();
            boolean newer = latest != null && latest.get("versionCode").getAsInt() > req.getInt("versionCode", 0);
            reply.addProperty("isUpgrade", String.valueOf(newer));
            if (newer) {
                for (String k : latest.keySet()) {
                    reply.add(k, latest.get(k));
                }
            }
            return reply;
        });
    }
}
