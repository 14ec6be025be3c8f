/*
 * Turns JSON reply strings into model objects, pages and lists through one shared Jackson
 * ObjectMapper, and extracts recognised text from speech-result JSON with org.json. Most instance
 * methods first pull a sub-tree out of a reply envelope with getDataJsonString,
 * getContentJsonString or gettrInfoJsonString. These helpers re-serialise that node to text, which
 * is then read again into the requested class or array class. Each Jackson-based parse method
 * catches every exception and returns null instead of throwing, so callers must check for null.
 * The two static speech methods instead return whatever text they built before an error.
 */
package com.huawei.bocar.parser;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bocar.MyLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser<T> {

    /**
     * Static and shared by every instance and by the static helpers; it is configured once in the
     * static block below.
     */
    protected static ObjectMapper objectMapper;

    static {
        objectMapper = new ObjectMapper();
        // Reply fields with no matching property in the target class are ignored instead of
        // failing the parse.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Raw control characters, such as newlines inside string values, are accepted rather than
        // rejected.
        objectMapper.configure(com.fasterxml.jackson.core.JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    public JsonParser() {

    }

    /**
     * Reads the whole string as clazz; unlike parserEntity, it does not look inside data.
     */
    public T parser(String jString, Class<T> clazz) {
        T r = null;
        try {
            r = objectMapper.readValue(jString, clazz);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return r;
    }
    /**
     * Reads the whole reply as a Result rather than a T.
     */
    public Result parserResult(String jString) {
        Result r = null;
        try {
            r = objectMapper.readValue(jString, Result.class);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return r;
    }
    /**
     * Parses the reply twice. First data becomes the Page, read as the raw Page.class, hence the
     * unchecked cast. Then data.content is read separately into the element array, so the content
     * holds T objects and replaces whatever the first pass put there.
     */
    public Page<T>  parserPage(String jString, Class<T[]> clazz) {
        Page<T> page;
        try {
            page = (Page<T>)objectMapper.readValue(getDataJsonString(jString), Page.class);
            T[] ts = objectMapper.readValue(getContentJsonString(jString), clazz);
            // Arrays.asList gives a fixed-size list, so the page content cannot be added to or
            // removed from.
            page.setContent(Arrays.asList(ts));
        } catch (Exception e) {
            page=null;
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return page;
    }

    /**
     * Same two-pass reading as parserPage, but for ProjectPage.
     */
    public ProjectPage<T> parserProjectPage(String jString, Class<T[]> clazz) {
        ProjectPage<T> page;
        try {
            page = (ProjectPage<T>)objectMapper.readValue(getDataJsonString(jString), ProjectPage.class);
            T[] ts = objectMapper.readValue(getContentJsonString(jString), clazz);
            page.setContent(Arrays.asList(ts));
        } catch (Exception e) {
            page=null;
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return page;
    }
    public List<T> parserList(String jString, Class<T[]> clazz) {
        List<T> list;
        try {
            T[] ts = objectMapper.readValue(getDataJsonString(jString), clazz);
            // Copied into an ArrayList so the returned list can grow, unlike the page content
            // above.
            list = new ArrayList<T>(Arrays.asList(ts));
        } catch (Exception e) {
            list = null;
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return list;
    }
    public List<T> parserListcontent(String jString, Class<T[]> clazz) {
        List<T> list;
        try {
            T[] ts = objectMapper.readValue(getContentJsonString(jString), clazz);
            list = new ArrayList<T>(Arrays.asList(ts));
        } catch (Exception e) {
            list = null;
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return list;
    }
    /**
     * Reads the array under the top-level trInfo key instead of data.
     */
    public List<T> parserTrList(String jString, Class<T[]> clazz) {
        List<T> list;
        try {
            T[] ts = objectMapper.readValue(gettrInfoJsonString(jString), clazz);
            list = new ArrayList<T>(Arrays.asList(ts));
        } catch (Exception e) {
            list = null;
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return list;
    }
    public List<T> parserFSList(String jString, Class<T[]> clazz) {
        List<T> list;
        try {
            // Worked example: when data is the text [{"a":1}], getDataJsonString returns
            // "[{\"a\":1}]". Removing every backslash gives "[{"a":1}]", and the substring drops
            // the outer quotes. A data value shorter than two characters makes substring throw,
            // which returns null.
            String dataString = getDataJsonString(jString).replaceAll("\\\\", "");
            String cutString = dataString.substring(1, dataString.length()-1);
            T[] ts = objectMapper.readValue(cutString, clazz);
            list = new ArrayList<T>(Arrays.asList(ts));
        } catch (Exception e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same unwrapping as parserFSList, but reads a single object.
     */
    public T parserFSEntity(String jString, Class<T> clazz) {
        T t;
        try {
            //去掉data中的转义符\，再去掉首尾的引号
            String dataString = getDataJsonString(jString).replaceAll("\\\\", "");
            String cutString = dataString.substring(1, dataString.length()-1);
            t = objectMapper.readValue(cutString, clazz);
        } catch (Exception e) {
            t = null;
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return t;
    }

    /**
     * Reads a bare array with no envelope and returns it in a CopyOnWriteArrayList rather than an
     * ArrayList.
     */
    public List<T> parserListWithoutResult(String jString, Class<T[]> clazz) {
        List<T> list;
        try {
            T[] ts = objectMapper.readValue(jString, clazz);
            list = new CopyOnWriteArrayList<T>(Arrays.asList(ts));
        } catch (Exception e) {
            list = null;
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return list;
    }

    /**
     * Reads the object under data; parserEntityWithoutData reads the whole string instead.
     */
    public T parserEntity(String jString, Class<T> clazz) {
        T t;
        try {
            t = objectMapper.readValue(getDataJsonString(jString), clazz);
        } catch (Exception e) {
            t = null;
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return t;
    }

    public T parserEntityWithoutData(String jString, Class<T> clazz) {
        T t;
        try {
            t = objectMapper.readValue(jString, clazz);
        } catch (Exception e) {
            t = null;
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return t;
    }
    public static String getDataJsonString(String jString) throws JsonParseException, JsonMappingException, IOException {
        JsonNode node = objectMapper.readValue(jString, JsonNode.class);
        // path returns a missing node rather than null when data is absent, so no null check is
        // needed. A text-valued data comes back quoted and escaped, which parserFSList and
        // parserFSEntity undo.
        JsonNode dataNode = node.path("data");
        return dataNode.toString();
    }
    public  String gettrInfoJsonString(String jString) throws JsonParseException, JsonMappingException, IOException {
        JsonNode node = objectMapper.readValue(jString, JsonNode.class);
        JsonNode dataNode = node.path("trInfo");
        return dataNode.toString();
    }
    private String getContentJsonString(String jString) throws JsonParseException, JsonMappingException, IOException {
        JsonNode node = objectMapper.readValue(jString, JsonNode.class);
        // The chained path calls keep going through a missing data node instead of failing on
        // null.
        JsonNode dataNode = node.path("data").path("content");
        return dataNode.toString();
    }

    // 只取每个词的第一个候选结果
    public static String parseIatResult(String json) {
        // Joins the w text of the first cw candidate for each ws entry. For example, ws
        // [{cw:[{w:"a"},{w:"b"}]},{cw:[{w:"c"}]}] gives "ac". On any error it returns the text
        // built so far, which may be empty.
        StringBuilder ret = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
        return ret.toString();
    }
    /**
     * Lists every candidate with its w text and integer sc score, one line each. The first w
     * containing nomatch, or any parse error, appends the no-match message and ends the result,
     * after any lines already written.
     */
    public static String parseGrammarResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                for(int j = 0; j < items.length(); j++)
                {
                    JSONObject obj = items.getJSONObject(j);
                    if(obj.getString("w").contains("nomatch")){
                        ret.append("没有匹配结果.");
                        return ret.toString();
                    }
                    ret.append("【结果】" + obj.getString("w"));
                    ret.append("【置信度】" + obj.getInt("sc"));
                    ret.append("\n");
                }
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
            ret.append("没有匹配结果.");
        }
        return ret.toString();
    }
}
