/*
 * Part of the backend stand-in (see Backend): the reply envelope the app's code checks
 * (returnCode "100" is success, as IUrlUtil.isResponseSuccess and the bundles test it).
 */
package com.huawei.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Replies {

    private static final Gson GSON = new Gson();

    private Replies() {
    }

    /** {"returnCode":"100","returnMessage":"success"} */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", "100");
        o.addProperty("returnMessage", "success");
        return o;
    }

    /** ok() with one more field, e.g. ok("data", rows). */
    public static JsonObject ok(String field, Object value) {
        JsonObject o = ok();
        o.add(field, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    /** A plain size x size PNG of one colour (a person's photo, a picture of no content of its own). */
    public static byte[] plainPicture(int size, int colour) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    img.setRGB(x, y, 0x404040 | (colour & 0xBFBFBF));
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }

    public static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", code);
        o.addProperty("returnMessage", message);
        return o;
    }
}
