/*
 * Holds one river chief's contact record and builds it from a JSON object through the static
 * factory. The factory reads eight keys and leaves a field null whenever its key is missing or
 * JSON null, so it never fails on an absent key. RiverBean.getRiverBean calls this factory for its
 * nested fcUserB object.
 */
package com.welnefen.hzz.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RiverChiefInfoBean implements Serializable {
    private String id;//[id]
    private String username;//[名字]
    private String orgArea;//[河长所在河道范围]
    private String post;//[河长所处职务]
    private String mobile;//[联系电话]
    private String tel;//[应急电话]
    private String modifyTime;//[修改时间]
    private String orgAreaStr;//[河长所在河道范围字符串]

    public RiverChiefInfoBean(String id, String username, String orgArea, String post, String mobile, String tel, String modifyTime, String orgAreaStr) {
        this.id = id;
        this.username = username;
        this.orgArea = orgArea;
        this.post = post;
        this.mobile = mobile;
        this.tel = tel;
        this.modifyTime = modifyTime;
        this.orgAreaStr = orgAreaStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The accessors use a lowercase org prefix, getorgArea and setorgArea, so callers must use
     * these exact names; a call to getOrgArea does not compile.
     */
    public String getorgArea() {
        return orgArea;
    }

    public void setorgArea(String orgArea) {
        this.orgArea = orgArea;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Same lowercase naming as getorgArea; the method is getorgAreaStr, not getOrgAreaStr.
     */
    public String getorgAreaStr() {
        return orgAreaStr;
    }

    public void setorgAreaStr(String orgAreaStr) {
        this.orgAreaStr = orgAreaStr;
    }

    /**
     * 用于封装一位河长的全部属性
     * json字段缺失或为null时取null
     *
     * @param object
     * @return
     */
    public static RiverChiefInfoBean getRiverChiefInfoBean(JSONObject object) throws JSONException {
        // Every field starts as null and is overwritten only when isNull reports its key present
        // and not null, so a partial object such as {"id":"7","mobile":null} yields id "7" with
        // all seven other fields null.
        String id = null, username = null, orgArea = null, post = null, mobile = null, tel = null, modifyTime = null, orgAreaStr = null;
        if(!object.isNull("id")){
            id = object.getString("id");
        }
        if(!object.isNull("username")){
            username = object.getString("username");
        }
        if(!object.isNull("orgarea")){
            // The JSON keys are all lowercase (orgarea, modifytime, orgareastr) while the fields
            // are camelCase, so renaming a field does not change which key is read.
            orgArea = object.getString("orgarea");
        }
        if(!object.isNull("post")){
            post = object.getString("post");
        }
        if(!object.isNull("mobile")){
            mobile = object.getString("mobile");
        }
        if(!object.isNull("tel")){
            tel = object.getString("tel");
        }
        if(!object.isNull("modifytime")){
            modifyTime = object.getString("modifytime");
        }
        if(!object.isNull("orgareastr")){
            orgAreaStr = object.getString("orgareastr");
        }
        return new RiverChiefInfoBean(id, username, orgArea, post, mobile, tel, modifyTime, orgAreaStr);
    }


}
