/*
 * Reads the paged "data.rows" river response into lightweight markers holding only name, code and
 * level, and skips any row whose code is empty after normalisation. Only JSONException is caught;
 * when one occurs, the rows accepted so far are returned.
 */
package com.welnefen.hzz.home.paser;

import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析分段河道信息
 *
 */ 

public class ArcgisMapSimpleRiverPaser {
    /**
     * Invalid JSON or a missing "data" object or "rows" array gives an empty list.
     */
    public static List<ArcgisMarkerInfoBean> paserJson(String document) {
        List<ArcgisMarkerInfoBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(document);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject1.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                String rivername,rivercode,riverlevel;
                if (jsonItem.isNull("rivername")) {
                    rivername = "";
                } else {
                    rivername = jsonItem.getString("rivername").trim();
                    if (rivername.equals("null")) {
                        rivername = "";
                    }
                }
                if (jsonItem.isNull("rivercode")) {
                    rivercode = "";
                } else {
                    rivercode = jsonItem.getString("rivercode").trim();
                    if (rivercode.equals("null")) {
                        rivercode = "";
                    }
                }
                if (jsonItem.isNull("riverlevel")) {
                    riverlevel = "";
                } else {
                    riverlevel = jsonItem.getString("riverlevel").trim();
                    if (riverlevel.equals("null")) {
                        riverlevel = "";
                    }
                }

                // A row is dropped when rivercode is missing, JSON null, blank or the text "null".
                // Of rows coded "R01", "" and "null", only the first produces a bean.
                if(!rivercode.equals("")){
                    ArcgisMarkerInfoBean bean = new ArcgisMarkerInfoBean(rivername,rivercode,riverlevel);
                    list.add(bean);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
