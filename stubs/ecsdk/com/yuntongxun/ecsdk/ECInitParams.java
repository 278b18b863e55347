// Stand-in for the Yuntongxun IM/VoIP SDK login parameters (not served by any registry).
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {

    public enum LoginMode {AUTO, FORCE_LOGIN}

    public enum LoginAuthType {NORMAL_AUTH}

    private String userid;
    private String appKey;
    private String token;
    private LoginMode mode = LoginMode.AUTO;
    private LoginAuthType authType = LoginAuthType.NORMAL_AUTH;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    /** The account and the app key must be given; nothing else is checked. */
    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey);
    }
}
