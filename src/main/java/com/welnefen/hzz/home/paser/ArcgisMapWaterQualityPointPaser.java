/*
 * Converts a response whose "data" member is an array of water-quality points into
 * ArcgisMarkerInfoBean markers, one per element, in order. Text fields are trimmed, and a missing
 * key, JSON null or literal "null" becomes "". Longitude and latitude fall back to 0 when missing
 * or blank. Any exception ends the loop, and the partial list is returned.
 */
package com.welnefen.hzz.home.paser;

import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图水质点位描点
 *
 */
public class ArcgisMapWaterQualityPointPaser {
    /**
     * Never throws. Bad JSON or a missing "data" array gives an empty list, and a malformed
     * element keeps the points parsed before it.
     */
    public static List<ArcgisMarkerInfoBean> paserJson(String json){
        List<ArcgisMarkerInfoBean> list=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for(int i=0;i<jsonArray.length();++i){
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                String sectionid,rivername,datatime,sectionname,sectiontype,rivertargetquality,riverquality;
                double longitude,latitude;
                if (jsonItem.isNull("sectionid")) {
                    sectionid="";
                }else {
                    sectionid = jsonItem.getString("sectionid").trim();
                    if(sectionid.equals("null")){
                        sectionid="";
                    }
                }
                // getString is reached only when the key holds a non-null value. A value of "" or
                // only spaces gives 0 rather than being handed to parseDouble.
                if (jsonItem.isNull("longitude")||jsonItem.getString("longitude").trim().equals("")) {
                    longitude=0;
                }else {
                    String str = jsonItem.getString("longitude").trim();
                    // parseDouble accepts forms such as "121.47" or "1.2e2". Anything else throws,
                    // and the catch below stops the parse at this point, keeping the earlier
                    // points.
                    longitude=Double.parseDouble(str);
                }
                if (jsonItem.isNull("latitude")||jsonItem.getString("latitude").trim().equals("")) {
                    latitude=0;
                }else {
                    String str = jsonItem.getString("latitude").trim();
                    latitude=Double.parseDouble(str);
                }
                if (jsonItem.isNull("rivername")) {
                    rivername="";
                }else {
                    rivername = jsonItem.getString("rivername").trim();
                    if(rivername.equals("null")){
                        rivername="";
                    }
                }
                if(jsonItem.isNull("datatime")) {
                    datatime="";
                }else{
                    datatime = jsonItem.getString("datatime").trim();
                    if(datatime.equals("null")){
                        datatime="";
                    }
                }
                if(jsonItem.isNull("sectionname")) {
                    sectionname="";
                }else{
                    sectionname = jsonItem.getString("sectionname").trim();
                    if(sectionname.equals("null")){
                        sectionname="";
                    }
                }
                if (jsonItem.isNull("sectiontype")) {
                    sectiontype="";
                }else {
                    sectiontype = jsonItem.getString("sectiontype").trim();
                    if(sectiontype.equals("null")){
                        sectiontype="";
                    }
                }
                if (jsonItem.isNull("rivertargetquality")) {
                    rivertargetquality="";
                }else {
                    rivertargetquality = jsonItem.getString("rivertargetquality").trim();
                    if(rivertargetquality.equals("null")){
                        rivertargetquality="";
                    }
                }
                if (jsonItem.isNull("riverquality")) {
                    riverquality="";
                }else {
                    riverquality = jsonItem.getString("riverquality").trim();
                    if(riverquality.equals("null")){
                        riverquality="";
                    }
                }
                // Nine arguments select the constructor. sectionid is passed first, in the
                // position the outfall parser fills with its id.
                ArcgisMarkerInfoBean bean = new ArcgisMarkerInfoBean(sectionid,longitude,latitude,rivername,datatime,sectionname,sectiontype,rivertargetquality,riverquality);
                list.add(bean);

            }
        }catch (Exception e){
            // Catching Exception rather than only JSONException means a bad coordinate is
            // swallowed here instead of reaching the caller as it does in ArcgisMapRiverPaser.
            e.printStackTrace();
        }

        return list;
    }
}
