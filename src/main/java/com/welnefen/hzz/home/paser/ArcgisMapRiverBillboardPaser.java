/*
 * Parses a paged response, reading "data.rows", into billboard markers, one ArcgisMarkerInfoBean
 * per row. Text fields follow the same empty-string normalisation as the other parsers, and lon
 * and lat default to 0 when missing or blank. Only the first entry of each row's fileDetail array
 * supplies the file URL. Failures are printed, and the beans built up to that point are returned.
 */
package com.welnefen.hzz.home.paser;

import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 河道公示牌图标
 *
 */

public class ArcgisMapRiverBillboardPaser {

    /**
     * Throws nothing to the caller. If "data" is not an object or "rows" is not an array,
     * getJSONObject or getJSONArray throws and the empty list is returned.
     */
    public static List<ArcgisMarkerInfoBean> paserJson(String json) {
        List<ArcgisMarkerInfoBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject2.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                String publicsignsname,id,riverid,riverName,orgStr,fileUrl;
                double lon,lat;
                if (jsonItem.isNull("publicsignsname")) {
                    publicsignsname="";
                }else {
                    publicsignsname = jsonItem.getString("publicsignsname").trim();
                    if(publicsignsname.equals("null")){
                        publicsignsname="";
                    }
                }
                if (jsonItem.isNull("id")) {
                    id="";
                }else {
                    id = jsonItem.getString("id").trim();
                    if(id.equals("null")){
                        id="";
                    }
                }
                if (jsonItem.isNull("riverid")) {
                    riverid="";
                }else {
                    riverid = jsonItem.getString("riverid").trim();
                    if(riverid.equals("null")){
                        riverid="";
                    }
                }
                if (jsonItem.isNull("riverName")) {
                    riverName="";
                }else {
                    riverName = jsonItem.getString("riverName").trim();
                    if(riverName.equals("null")){
                        riverName="";
                    }
                }
                if (jsonItem.isNull("orgStr")) {
                    orgStr="";
                }else {
                    orgStr = jsonItem.getString("orgStr").trim();
                    if(orgStr.equals("null")){
                        orgStr="";
                    }
                }
                if (jsonItem.isNull("lon")||jsonItem.getString("lon").trim().equals("")) {
                    lon=0;
                }else {
                    String str = jsonItem.getString("lon").trim();
                    lon=Double.parseDouble(str);
                }
                if (jsonItem.isNull("lat")||jsonItem.getString("lat").trim().equals("")) {
                    lat=0;
                }else {
                    String str = jsonItem.getString("lat").trim();
                    lat=Double.parseDouble(str);
                }
                // fileDetail may arrive as an empty string instead of an array, and comparing
                // get's result with "" catches that. isNull runs first, so get is never called on
                // a missing key, which would throw.
                if(jsonItem.isNull("fileDetail")||jsonItem.get("fileDetail").equals("")){
                    fileUrl ="";
                }else{
                    // Any other non-array value makes getJSONArray throw, aborting the rest of the
                    // parse with earlier rows kept.
                    JSONArray array=jsonItem.getJSONArray("fileDetail");
                    // Only index 0 is read: with three files, the URL of the first is used and the
                    // other two are ignored. An empty array gives "".
                    if(array.length()>0){
                        JSONObject object = array.getJSONObject(0);
                        if(object.isNull("fileurl")){
                            fileUrl="";
                        }else {
                            fileUrl=object.getString("fileurl").trim();
                            if(fileUrl.equals("null")){
                                fileUrl="";
                            }
                        }
                    }else
                        fileUrl="";
                }

                // The eight arguments select a different constructor, with the coordinates first
                // here rather than after the id as in the outfall parser.
                ArcgisMarkerInfoBean bean = new ArcgisMarkerInfoBean(lon,lat,fileUrl,publicsignsname,id,riverid,riverName,orgStr);
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
