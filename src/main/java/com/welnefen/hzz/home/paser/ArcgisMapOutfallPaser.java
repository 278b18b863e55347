/*
 * Turns a JSON response whose "data" member is an array of outfall records into a list of
 * ArcgisMarkerInfoBean map markers, one per element, in array order. Each text field is trimmed. A
 * missing key, a JSON null or the literal text "null" all become an empty string, and coordinates
 * become 0 when missing or blank. Any exception stops the loop and is printed, and the beans built
 * so far are still returned, so callers get an empty or partial list rather than an exception.
 */
package com.welnefen.hzz.home.paser;

import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图排口
 *
 */

public class ArcgisMapOutfallPaser {
    /**
     * Expects "data" itself to be the array, unlike the paged "data.rows" layout read by the river
     * parsers. Input that is not valid JSON, or that lacks this array, yields an empty list.
     */
    public static List<ArcgisMarkerInfoBean> parserJson(String json) {
        // Created before the try so that whatever was appended before a failure is what gets
        // returned.
        List<ArcgisMarkerInfoBean> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                String id,rivername,sewageoutletname,sewageoutlettype,waterresourcesregionalization,sewageoutletcode,dischargetype,
                        intorivertype,createtime,area;
                double longitude,latitude;
                // isNull is true both when the key is absent and when it holds JSON null, so one
                // test covers both cases. The equals("null") check below then catches the word
                // sent as a string.
                if (jsonItem.isNull("id")) {
                    id="";
                }else {
                    id = jsonItem.getString("id").trim();
                    if(id.equals("null")){
                        id="";
                    }
                }
                if (jsonItem.isNull("rivername")) {
                    rivername="";
                }else {
                    rivername = jsonItem.getString("rivername").trim();
                    if(rivername.equals("null")){
                        rivername="";
                    }
                }
                // The short-circuit matters: getString runs only when the key exists and is not
                // null. A blank value such as "  " trims to "" and maps to 0 instead of reaching
                // parseDouble, which would throw on it.
                if (jsonItem.isNull("longitude")||jsonItem.getString("longitude").trim().equals("")) {
                    longitude=0;
                }else {
                    String str = jsonItem.getString("longitude").trim();
                    // A value such as " 113.25 " is trimmed and parsed to 113.25. Text like "abc"
                    // throws NumberFormatException, which the catch below swallows, ending the
                    // whole parse at this element.
                    longitude=Double.parseDouble(str);
                }
                if (jsonItem.isNull("latitude")||jsonItem.getString("latitude").trim().equals("")) {
                    latitude=0;
                }else {
                    String str = jsonItem.getString("latitude").trim();
                    latitude=Double.parseDouble(str);
                }

                if(jsonItem.isNull("sewageoutletname")) {
                    sewageoutletname="";
                }else{
                    sewageoutletname = jsonItem.getString("sewageoutletname").trim();
                    if(sewageoutletname.equals("null")){
                        sewageoutletname="";
                    }
                }

                if(jsonItem.isNull("sewageoutlettype")) {
                    sewageoutlettype="";
                }else{
                    sewageoutlettype = jsonItem.getString("sewageoutlettype").trim();
                    if(sewageoutlettype.equals("null")){
                        sewageoutlettype="";
                    }
                }

                if (jsonItem.isNull("waterresourcesregionalization")) {
                    waterresourcesregionalization="";
                }else {
                    waterresourcesregionalization = jsonItem.getString("waterresourcesregionalization").trim();
                    if(waterresourcesregionalization.equals("null")){
                        waterresourcesregionalization="";
                    }
                }
                if (jsonItem.isNull("sewageoutletcode")) {
                    sewageoutletcode="";
                }else {
                    sewageoutletcode = jsonItem.getString("sewageoutletcode").trim();
                    if(sewageoutletcode.equals("null")){
                        sewageoutletcode="";
                    }
                }
                if(jsonItem.isNull("dischargetype")) {
                    dischargetype="";
                }else{
                    dischargetype = jsonItem.getString("dischargetype").trim();
                    if(dischargetype.equals("null")){
                        dischargetype="";
                    }
                }
                if(jsonItem.isNull("intorivertype")) {
                    intorivertype="";
                }else{
                    intorivertype = jsonItem.getString("intorivertype").trim();
                    if(intorivertype.equals("null")){
                        intorivertype="";
                    }
                }
                if (jsonItem.isNull("createtime")) {
                    createtime="";
                }else {
                    createtime = jsonItem.getString("createtime").trim();
                    if(createtime.equals("null")){
                        createtime="";
                    }
                }
                if (jsonItem.isNull("area")) {
                    area="";
                }else {
                    area = jsonItem.getString("area").trim();
                    if(area.equals("null")){
                        area="";
                    }
                }
                // The twelve arguments pick the constructor by count and type and are passed
                // positionally, so reordering these locals changes which constructor parameter
                // receives each value.
                ArcgisMarkerInfoBean bean = new ArcgisMarkerInfoBean(id,longitude,latitude,rivername,sewageoutletname,sewageoutlettype,
                        waterresourcesregionalization,sewageoutletcode,dischargetype,intorivertype,createtime,area);
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
