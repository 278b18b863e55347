package com.welnefen.hzz.chat.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A group member, as in the group_members table (account is its voipaccount).
 */
public class ECGroupMemberBean implements Serializable {
    private String groupId;
    private String account;
    private String nickname;
    private String headUrl;
    private String tel;
    private int sex;

    public ECGroupMemberBean(String groupId, String account, String nickname, String headUrl, String tel, int sex) {
        this.groupId = groupId;
        this.account = account;
        this.nickname = nickname;
        this.headUrl = headUrl;
        this.tel = tel;
        this.sex = sex;
    }

    /**
     * A member of /social/getMyGroupList: {account, friendlyname, photo, tel, sex}, the keys of a
     * contact. Only account is required.
     */
    public static ECGroupMemberBean getECGroupMemberBean(JSONObject jsonObject, String groupId) throws JSONException {
        return new ECGroupMemberBean(groupId, jsonObject.getString("account"),
                jsonObject.optString("friendlyname", null), jsonObject.optString("photo", null),
                jsonObject.optString("tel", null), jsonObject.optInt("sex"));
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTel() {
        return tel;
    }

    public int getSex() {
        return sex;
    }
}
