package com.welnefen.hzz.chat.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's IM account, from /social/getServerInfo (myIm). toString() and from() are
 * each other's inverse, so the user can be kept in a preference and restored after a restart.
 */
public class ClientUser {
    private String userId;
    private String userName;
    private String appKey;
    private String appToken;
    private int pVersion;
    private int sex;
    private String birth;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    /**
     * myIm: {account, friendlyname, appKey, appToken}.
     */
    public static ClientUser getClientUser(JSONObject myIm) throws JSONException {
        ClientUser user = new ClientUser(myIm.getString("account"));
        user.userName = myIm.optString("friendlyname");
        user.appKey = myIm.optString("appKey");
        user.appToken = myIm.optString("appToken");
        return user;
    }

    /**
     * Fills this user from a toString() text and returns it; an unreadable text leaves it as it is.
     */
    public ClientUser from(String input) {
        try {
            JSONObject object = new JSONObject(input);
            userId = object.optString("account");
            userName = object.optString("friendlyname");
            appKey = object.optString("appKey");
            appToken = object.optString("appToken");
            pVersion = object.optInt("pVersion");
            sex = object.optInt("sex");
            birth = object.optString("birth");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("account", userId);
            object.put("friendlyname", userName);
            object.put("appKey", appKey);
            object.put("appToken", appToken);
            object.put("pVersion", pVersion);
            object.put("sex", sex);
            object.put("birth", birth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setpVersion(int pVersion) {
        this.pVersion = pVersion;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }
}
