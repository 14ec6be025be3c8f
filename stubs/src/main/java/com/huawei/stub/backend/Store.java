/*
 * Part of the backend stand-in (see Backend): the records the server keeps, in memory, by table
 * name. Seeded at start from every stubs/data/*.json file (a JSON object: table name -> array of
 * records; relative dates, see dated, are turned into dates); what the app posts is added here, so
 * later queries see it.
 */
package com.huawei.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    private long lastId = 1000;

    private final File dataDir;

    Store(File dataDir) {
        this.dataDir = dataDir;
        load();
    }

    /** Writes every record, and the last id given, to dir/records.json, a seed file that load() reads. */
    synchronized void save(File dir) throws IOException {
        JsonObject all = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> t : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            t.getValue().forEach(rows::add);
            all.add(t.getKey(), rows);
        }
        all.addProperty(LAST_ID, lastId);
        dir.mkdirs();
        Files.write(new File(dir, "records.json").toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static final String LAST_ID = "lastId";

    /** Drops every record and loads the seed files again. */
    synchronized void reset() {
        tables.clear();
        load();
    }

    private void load() {
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            try {
                JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> t : all.entrySet()) {
                    if (t.getKey().equals(LAST_ID)) {
                        lastId = t.getValue().getAsLong();
                        continue;
                    }
                    for (JsonElement r : t.getValue().getAsJsonArray()) {
                        add(t.getKey(), dated(r.getAsJsonObject()));
                    }
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("backend: bad seed file " + f + ": " + e);
            }
        }
    }

    /**
     * Seed dates that must stay ahead or recent are given relative to the day of loading: a field
     * "xDaysAhead": n (or "xDaysAgo": n) of a record, or of a record nested in it, becomes "xDate",
     * today plus (or less) n days as yyyy-MM-dd.
     */
    private static JsonObject dated(JsonObject r) {
        for (String k : new ArrayList<String>(r.keySet())) {
            JsonElement v = r.get(k);
            if (v.isJsonObject()) {
                dated(v.getAsJsonObject());
            } else if (v.isJsonArray()) {
                for (JsonElement e : v.getAsJsonArray()) {
                    if (e.isJsonObject()) {
                        dated(e.getAsJsonObject());
                    }
                }
            } else if (k.endsWith("DaysAhead") || k.endsWith("DaysAgo")) {
                boolean ahead = k.endsWith("DaysAhead");
                r.remove(k);
                r.addProperty(k.substring(0, k.length() - (ahead ? 9 : 7)) + "Date",
                        LocalDate.now().plusDays(ahead ? v.getAsLong() : -v.getAsLong()).toString());
            }
        }
        return r;
    }

    private List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<JsonObject>());
    }

    /** Copies of the records of a table that pass the test (all when test is null). */
    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows(table)) {
            if (test == null || test.test(r)) {
                out.add(r.deepCopy());
            }
        }
        return out;
    }

    /** Records whose field equals the value (compared as text). */
    public List<JsonObject> find(String table, String field, String value) {
        return find(table, r -> value != null && value.equals(text(r, field)));
    }

    /** The first record whose field equals the value, or null. */
    public JsonObject first(String table, String field, String value) {
        List<JsonObject> l = find(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The whole table as a JSON array (copies). */
    public JsonArray array(String table, Predicate<JsonObject> test) {
        JsonArray a = new JsonArray();
        for (JsonObject r : find(table, test)) {
            a.add(r);
        }
        return a;
    }

    public synchronized void add(String table, JsonObject record) {
        rows(table).add(record.deepCopy());
    }

    /** Replaces the records whose key field equals record's, or adds the record; returns it. */
    public synchronized JsonObject put(String table, String keyField, JsonObject record) {
        String key = text(record, keyField);
        rows(table).removeIf(r -> key.equals(text(r, keyField)));
        rows(table).add(record.deepCopy());
        return record;
    }

    /** Removes the records whose field equals the value; returns how many. */
    public synchronized int remove(String table, String field, String value) {
        List<JsonObject> l = rows(table);
        int before = l.size();
        l.removeIf(r -> value != null && value.equals(text(r, field)));
        return before - l.size();
    }

    /** A new id, unique in this run. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** A field as text ("" when absent). */
    public static String text(JsonObject r, String field) {
        JsonElement e = r.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
