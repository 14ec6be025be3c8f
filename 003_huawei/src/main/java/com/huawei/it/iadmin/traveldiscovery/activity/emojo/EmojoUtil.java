package com.huawei.it.iadmin.traveldiscovery.activity.emojo;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the emoji codes of Q&amp;A texts ("[smile]") into emoji characters. The table comes from
 * assets/emojo/emojo.txt, one "code,hex code point" a line, read once by getFileText.
 */
public class EmojoUtil {

    private static final String TABLE = "emojo/emojo.txt";
    private static final EmojoUtil INSTANCE = new EmojoUtil();

    private final Map<String, String> emojis = new LinkedHashMap<String, String>();

    public static EmojoUtil getInstace() {
        return INSTANCE;
    }

    /** Reads the emoji table from the assets, once. */
    public synchronized void getFileText(Application application) {
        if (!emojis.isEmpty()) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(application.getAssets().open(TABLE), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split(",");
                    if (parts.length == 2) {
                        emojis.put(parts[0], new String(Character.toChars(Integer.parseInt(parts[1], 16))));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The text with each known emoji code replaced by its emoji. */
    public synchronized SpannableString getExpressionString(Context context, String text) {
        String result = text;
        for (Map.Entry<String, String> emoji : emojis.entrySet()) {
            result = result.replace(emoji.getKey(), emoji.getValue());
        }
        return new SpannableString(result);
    }
}
