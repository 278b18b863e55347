// Stand-in for the BQMM emoji SDK's message helper (not served by any registry). Message data is
// a JSONArray of [content, "0"] for text and [emoText, "1"] for a sticker; text (unicode emoji
// included) passes through unchanged and a sticker reads "[emoText]".
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import org.json.JSONArray;

import java.util.List;

public class BQMMMessageHelper {

    public static String getMixedMessageString(List<Object> mixedList) {
        return getMsgCodeString(getMixedMessageData(mixedList));
    }

    public static JSONArray getMixedMessageData(List<Object> mixedList) {
        JSONArray data = new JSONArray();
        for (Object item : mixedList) {
            if (item instanceof Emoji) {
                data.put(new JSONArray().put(((Emoji) item).getEmoText()).put("1"));
            } else {
                data.put(new JSONArray().put(String.valueOf(item)).put("0"));
            }
        }
        return data;
    }

    public static JSONArray getFaceMessageData(Emoji emoji) {
        return new JSONArray().put(new JSONArray().put(emoji.getEmoText()).put("1"));
    }

    public static String getMsgCodeString(JSONArray data) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            JSONArray item = data.optJSONArray(i);
            if (item == null) {
                continue;
            }
            text.append("1".equals(item.optString(1)) ? "[" + item.optString(0) + "]" : item.optString(0));
        }
        return text.toString();
    }
}
