// Stand-in for the Yuntongxun IM/VoIP SDK login parameters (not served by any registry). Only the
// account and the app key are kept; the token, mode and auth type make no difference here.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {

    public enum LoginMode {AUTO, FORCE_LOGIN}

    public enum LoginAuthType {NORMAL_AUTH}

    private String userid;
    private String appKey;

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
    }

    public void setMode(LoginMode mode) {
    }

    public void setAuthType(LoginAuthType authType) {
    }

    /** The account and the app key must be given; nothing else is checked. */
    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey);
    }
}
