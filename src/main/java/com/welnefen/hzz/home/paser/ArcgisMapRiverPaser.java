/*
 * Parses the paged "data.rows" river-segment response into ArcgisMarkerInfoBean markers, each
 * carrying the row's own text fields plus values pulled from nested structures. The fcUserB object
 * supplies id, post, mobile and area text. The first ggpinfo entry supplies the image URL and also
 * gates whether the row's lon and lat are read at all. The fcHzlly and fcHzzs arrays become lists
 * of RiverLiaisonManBean and RiverAssistantBean built from username and id. Missing, JSON null or
 * literal "null" text becomes "". Only JSONException is caught, so a bad coordinate escapes to the
 * caller.
 */
package com.welnefen.hzz.home.paser;

import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.bean.RiverAssistantBean;
import com.welnefen.hzz.bean.RiverLiaisonManBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析分段河道信息
 *
 */ 

public class ArcgisMapRiverPaser {
    /**
     * A JSONException anywhere stops the parse and returns the beans from earlier rows. A
     * NumberFormatException from a non-numeric lon or lat is not a JSONException, so it propagates
     * out of this method instead.
     */
    public static List<ArcgisMarkerInfoBean> paserJson(String document) {
        List<ArcgisMarkerInfoBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(document);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject1.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                // Declared without values, so Java's definite-assignment rule requires every
                // if/else below to set each of them in both arms before the constructor call.
                String id,rivername,rivercode,basinstr,startpoint,endpoint,riverlen,riverlevelstr,rivergovernorname,cerPhone,
                        orgstr,imgurl,orgId,orgAreaStr;
                double lon,lat;
                List<RiverLiaisonManBean> riverLiaisonManBeanList;
                List<RiverAssistantBean> riverAssistantBeanList;

                if (jsonItem.isNull("id")) {
                    id = "";
                } else {
                    id = jsonItem.getString("id").trim();
                    if (id.equals("null")) {
                        id = "";
                    }
                }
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
                if (jsonItem.isNull("basinstr")) {
                    basinstr = "";
                } else {
                    basinstr = jsonItem.getString("basinstr").trim();
                    if (basinstr.equals("null")) {
                        basinstr = "";
                    }
                }
                if (jsonItem.isNull("startpoint")) {
                    startpoint = "";
                } else {
                    startpoint = jsonItem.getString("startpoint").trim();
                    if (startpoint.equals("null")) {
                        startpoint = "";
                    }
                }
                if (jsonItem.isNull("endpoint")) {
                    endpoint = "";
                } else {
                    endpoint = jsonItem.getString("endpoint").trim();
                    if (endpoint.equals("null")) {
                        endpoint = "";
                    }
                }
                if (jsonItem.isNull("riverlen")) {
                    riverlen = "";
                } else {
                    riverlen = jsonItem.getString("riverlen").trim();
                    if (riverlen.equals("null")) {
                        riverlen = "";
                    }
                }
                if (jsonItem.isNull("riverlevelstr")) {
                    riverlevelstr = "";
                } else {
                    riverlevelstr = jsonItem.getString("riverlevelstr").trim();
                    if (riverlevelstr.equals("null")) {
                        riverlevelstr = "";
                    }
                }
                if (jsonItem.isNull("rivergovernorname")) {
                    rivergovernorname = "";
                } else {
                    rivergovernorname = jsonItem.getString("rivergovernorname").trim();
                    if (rivergovernorname.equals("null")) {
                        rivergovernorname = "";
                    }
                }
                // fcUserB may be absent, JSON null or an empty string. All three cases leave the
                // four user-derived fields as "" together.
                if (jsonItem.isNull("fcUserB")||jsonItem.get("fcUserB").equals("")) {
                    cerPhone="";
                    orgId="";
                    orgstr="";
                    orgAreaStr="";
                } else {
                    // When present it must be a JSON object, or getJSONObject throws and the parse
                    // ends. Its id goes to orgId, post to orgstr, mobile to cerPhone and
                    // orgareastr to orgAreaStr.
                    JSONObject jsonObject2=jsonItem.getJSONObject("fcUserB");
                    if(jsonObject2.isNull("id")){
                        orgId="";
                    }else {
                        orgId=jsonObject2.getString("id").trim();
                        if(orgId.equals("null")){
                            orgId="";
                        }
                    }
                    if(jsonObject2.isNull("post")){
                        orgstr="";
                    }else {
                        orgstr=jsonObject2.getString("post").trim();
                        if(orgstr.equals("null")){
                            orgstr="";
                        }
                    }
                    if(jsonObject2.isNull("mobile")){
                        cerPhone="";
                    }else {
                        cerPhone=jsonObject2.getString("mobile").trim();
                        if(cerPhone.equals("null")){
                            cerPhone="";
                        }
                    }
                    if(jsonObject2.isNull("orgareastr")){
                        orgAreaStr="";
                    }else {
                        orgAreaStr=jsonObject2.getString("orgareastr").trim();
                        if(orgAreaStr.equals("null")){
                            orgAreaStr="";
                        }
                    }
                }

                JSONArray ggpinfo=null;
                // lon and lat come from the row itself, not from ggpinfo, yet they are read only
                // when ggpinfo is a non-empty array. A row with coordinates but no ggpinfo entry
                // is placed at 0,0.
                if (jsonItem.isNull("ggpinfo")||jsonItem.get("ggpinfo").equals("")) {
                    imgurl="";
                    lon=0;
                    lat=0;
                } else {
                    ggpinfo=jsonItem.getJSONArray("ggpinfo");
                    if(ggpinfo.length()>0){
                        // Only the first ggpinfo entry is consulted for imgUrl, the same
                        // first-element rule the billboard parser applies to fileDetail.
                        JSONObject ggpinfoItem=ggpinfo.getJSONObject(0);
                        if(ggpinfoItem.isNull("imgUrl")){
                            imgurl="";
                        }else {
                            imgurl=ggpinfoItem.getString("imgUrl").trim();
                            if(imgurl.equals("null")){
                                imgurl="";
                            }
                        }
                        // Same blank-to-zero rule as elsewhere: "  " gives 0 and "30.6" gives
                        // 30.6. "n/a" throws NumberFormatException out of the method, since only
                        // JSONException is caught.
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
                    }else{
                        imgurl="";
                        lon=0;
                        lat=0;
                    }
                }

                // Always a fresh list, possibly empty, so the bean receives an empty list rather
                // than null when fcHzlly is missing or "".
                riverLiaisonManBeanList=new ArrayList<>();
                // The empty branch leaves the list empty for a missing, null or "" fcHzlly. Any
                // other non-array value makes getJSONArray throw.
                if(jsonItem.isNull("fcHzlly")||jsonItem.get("fcHzlly").equals("")){
                    //河长联络员
                }else{
                    JSONArray fcHzlly=jsonItem.getJSONArray("fcHzlly");
                    // Adds one RiverLiaisonManBean per element, in array order. A username or id
                    // that is missing or "null" is stored as "", and the entry is still added even
                    // when both are empty.
                    for(int j=0;j<fcHzlly.length();j++){
                        JSONObject fcHzllyItem=fcHzlly.getJSONObject(j);
                        String name,fcid;
                        if(fcHzllyItem.isNull("username")){
                            name="";
                        }else{
                            name=fcHzllyItem.getString("username").trim();
                            if(name.equals("null"))
                                name="";
                        }
                        if(fcHzllyItem.isNull("id")){
                            fcid="";
                        }else{
                            fcid=fcHzllyItem.getString("id").trim();
                            if(fcid.equals("null"))
                                fcid="";
                        }
                        riverLiaisonManBeanList.add(new RiverLiaisonManBean(name,fcid));
                    }
                }

                // Built the same way as the liaison list but from fcHzzs, producing
                // RiverAssistantBean entries. An empty list, never null, is passed on.
                riverAssistantBeanList=new ArrayList<>();
                if(jsonItem.isNull("fcHzzs")||jsonItem.get("fcHzzs").equals("")){
                    //河长助手
                }else{
                    JSONArray fcHzzs=jsonItem.getJSONArray("fcHzzs");
                    for(int j=0;j<fcHzzs.length();j++){
                        JSONObject fcHzzsItem=fcHzzs.getJSONObject(j);
                        String name,fcid;
                        if(fcHzzsItem.isNull("username")){
                            name="";
                        }else{
                            name=fcHzzsItem.getString("username").trim();
                            if(name.equals("null"))
                                name="";
                        }
                        if(fcHzzsItem.isNull("id")){
                            fcid="";
                        }else{
                            fcid=fcHzzsItem.getString("id").trim();
                            if(fcid.equals("null"))
                                fcid="";
                        }
                        riverAssistantBeanList.add(new RiverAssistantBean(name,fcid));
                    }
                }
                // Eighteen arguments passed positionally. orgstr holds fcUserB's post and cerPhone
                // its mobile, so these local names differ from the JSON keys they came from.
                ArcgisMarkerInfoBean bean = new ArcgisMarkerInfoBean(id,rivername,basinstr,startpoint,endpoint,riverlen,riverlevelstr,
                        rivergovernorname,orgstr,cerPhone,orgAreaStr,imgurl,lon,lat,riverLiaisonManBeanList,riverAssistantBeanList,orgId,rivercode);
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
