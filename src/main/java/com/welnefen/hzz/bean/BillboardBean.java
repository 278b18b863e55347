/*
 * Holds one billboard record, built either directly through the constructor or from a JSON object
 * by getBillboardBean. The parser reads each scalar key as a string when it is present and not
 * JSON null. It turns the fileDetail array into a list by handing each element to
 * FileDetailBean.getFileDetailBean. The accessors then read and write the fields with no checks.
 */
package com.welnefen.hzz.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillboardBean implements Serializable {
    private String id;
    private String publicsignsname;
    private String orgarea;
    private String riverid;
    private String fileid;
    /**
     * Coordinates are kept as the raw strings from the JSON; nothing here converts or range-checks
     * them, and either may be null.
     */
    private String lon;
    private String lat;
    private String orgStr;
    private String riverName;
    /**
     * When built by getBillboardBean this list is never null, only empty when the JSON had no
     * usable array; the constructor itself stores whatever reference it is given, null included.
     */
    private List<FileDetailBean> fileDetail;

    public BillboardBean(String id, String publicsignsname, String orgarea, String riverid, String fileid, String lon, String lat, String orgStr, String riverName, List<FileDetailBean> fileDetail) {
        this.id = id;
        this.publicsignsname = publicsignsname;
        this.orgarea = orgarea;
        this.riverid = riverid;
        this.fileid = fileid;
        this.lon = lon;
        this.lat = lat;
        this.orgStr = orgStr;
        this.riverName = riverName;
        this.fileDetail = fileDetail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublicsignsname() {
        return publicsignsname;
    }

    public void setPublicsignsname(String publicsignsname) {
        this.publicsignsname = publicsignsname;
    }

    public String getOrgarea() {
        return orgarea;
    }

    public void setOrgarea(String orgarea) {
        this.orgarea = orgarea;
    }

    public String getRiverid() {
        return riverid;
    }

    public void setRiverid(String riverid) {
        this.riverid = riverid;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getOrgStr() {
        return orgStr;
    }

    public void setOrgStr(String orgStr) {
        this.orgStr = orgStr;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public List<FileDetailBean> getFileDetail() {
        return fileDetail;
    }

    public void setFileDetail(List<FileDetailBean> fileDetail) {
        this.fileDetail = fileDetail;
    }

    /**
     * Any key that is absent or holds JSON null yields a null field rather than an exception, and
     * getString turns numbers into their text, so a numeric lon of 120.5 becomes the string 120.5.
     * A JSONException from a malformed fileDetail entry is not caught here and aborts the whole
     * parse.
     */
    public static BillboardBean getBillboardBean(JSONObject jsonObject) throws JSONException {
        List<FileDetailBean> fileDetailBeanList = new ArrayList<FileDetailBean>();

        String id = null;
        if (!jsonObject.isNull("id")){
            id = jsonObject.getString("id");
        }

        String publicsignsname = null;
        if (!jsonObject.isNull("publicsignsname")){
            publicsignsname = jsonObject.getString("publicsignsname");
        }

        String orgarea = null;
        if (!jsonObject.isNull("orgarea")){
            orgarea = jsonObject.getString("orgarea");
        }

        String riverid = null;
        if (!jsonObject.isNull("riverid")){
            riverid = jsonObject.getString("riverid");
        }

        String fileid = null;
        if (!jsonObject.isNull("fileid")){
            fileid = jsonObject.getString("fileid");
        }

        String lon = null;
        if (!jsonObject.isNull("lon")){
            lon = jsonObject.getString("lon");
        }

        String lat = null;
        if (!jsonObject.isNull("lat")){
            lat = jsonObject.getString("lat");
        }

        String orgStr = null;
        if (!jsonObject.isNull("orgStr")){
            orgStr = jsonObject.getString("orgStr");
        }

        String riverName = null;
        if (!jsonObject.isNull("riverName")){
            riverName = jsonObject.getString("riverName");
        }

        if (!jsonObject.isNull("fileDetail")){
            // An empty string for fileDetail is skipped and leaves an empty list; an empty array
            // [] passes this check as the text [] but the loop then runs zero times, which also
            // gives an empty list. Any other non-array value makes getJSONArray throw.
            if (!TextUtils.isEmpty(jsonObject.getString("fileDetail"))){
                JSONArray jsonArray = jsonObject.getJSONArray("fileDetail");

                for (int i=0;i<jsonArray.length();i++){
                    // Each element must itself be a JSON object, otherwise getJSONObject throws;
                    // elements are added in array order.
                    JSONObject object = jsonArray.getJSONObject(i);
                    FileDetailBean fileDetailBean = FileDetailBean.getFileDetailBean(object);
                    fileDetailBeanList.add(fileDetailBean);
                }
            }
        }

        return new BillboardBean(id,publicsignsname,orgarea,riverid,fileid,lon,lat,orgStr,riverName,fileDetailBeanList);
    }
}
