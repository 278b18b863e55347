/*
 * Turns speech-recognition JSON into plain text. Both entry points share one parser, so a change
 * to the format handling affects both.
 */
package com.welnefen.hzz.patrol.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把语音识别结果的 JSON（{"ws":[{"cw":[{"w":"词"}]}]}）转成识别出的文字。
 */
public class JsonParser {

    /**
     * 云端识别结果：依次取每个 ws 的第一个候选词拼起来，JSON 不对时返回 ""。
     */
    public static String parseGrammarResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // Example: {"ws":[{"cw":[{"w":"河"}]},{"cw":[]}]} yields 河; a word slot with no
                // candidates is skipped rather than failing.
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (items.length() > 0) {
                    ret.append(items.getJSONObject(0).getString("w"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed part discards the words already collected, so the result is an empty
            // string and never partial text.
            return "";
        }
        return ret.toString();
    }

    /**
     * 本地识别结果，格式相同。
     */
    public static String parseLocalGrammarResult(String json) {
        return parseGrammarResult(json);
    }
}
