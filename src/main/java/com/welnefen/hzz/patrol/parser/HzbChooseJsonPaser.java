/*
 * Turns a JSON object holding a "data" array into HzbBean entries built from each element's name,
 * id and pId.
 */
package com.welnefen.hzz.patrol.parser;

import com.welnefen.hzz.bean.HzbBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HzbChooseJsonPaser {

    /**
     * Never returns null: a parse error is printed and the beans built before it are returned, so
     * a missing "data" array gives an empty list.
     */
    public static List<HzbBean> paserJson(String text) {
        List<HzbBean> hzbBeanList = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject(text);
            JSONArray jsonArray = obj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String name = "";
                // Missing keys, JSON null and the text "null" after trimming all become an empty
                // string, so {"name":" A ","id":"null"} yields name A with an empty id and an
                // empty pId.
                if (!object.isNull("name")) {
                    name = object.getString("name").trim();
                    if (name.equals("null")) {
                        name = "";
                    }
                }
                String rId = "";
                if (!object.isNull("id")) {
                    rId = object.getString("id").trim();
                    if (rId.equals("null")) {
                        rId = "";
                    }
                }
                String pId = "";
                if (!object.isNull("pId")) {
                    pId = object.getString("pId").trim();
                    if (pId.equals("null")) {
                        pId = "";
                    }
                }
                hzbBeanList.add(new HzbBean(name, rId, pId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hzbBeanList;
    }

}
