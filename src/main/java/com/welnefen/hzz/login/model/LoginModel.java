/*
 * Implements ILoginModel on top of the "hzz_user_file" preferences store and NoHttp requests.
 * Getters read fixed keys with defaults ("" for strings, true for save-password, false for
 * auto-login), and save methods overwrite single keys; the object keeps no copies of the values.
 * doLogin posts the credentials to the token endpoint, and doUserInfo sends the resulting token in
 * an Authorization header. Both pass the response straight to the caller's listener, so the caller
 * must run doLogin, take the token from its reply, and then call doUserInfo.
 */
package com.welnefen.hzz.login.model;

import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.SharePreUtils;

public class LoginModel implements ILoginModel {
    private SharePreUtils sharePreUtils;
    private Context context;
    private boolean isRequesting =false;

    public LoginModel(Context context) {
        this.context = context;
        // LoginPresenter opens the same file name, so it reads keys such as "user_key" directly
        // from the store these getters use.
        sharePreUtils = new SharePreUtils(this.context,"hzz_user_file");
    }

    @Override
    public String getLastUserName(){
        return sharePreUtils.getString("last_user_name","");
    }

    @Override
    public String getLastPassWord(){
        return sharePreUtils.getString("last_pw","");
    }

    @Override
    public boolean getIsSavePw(){
        // Defaults to true, so until this key is stored as false, passwords are treated as saved.
        return sharePreUtils.getBoolean("is_save_pw", true);
    }

    @Override
    public boolean getIsAutoLogin(){
        // Defaults to false, so auto-login only happens once this key holds true.
        return sharePreUtils.getBoolean("is_auto_login", false);
    }

    @Override
    public String getNames() {
        return sharePreUtils.getString("user_names","");
    }

    @Override
    public String getPassWords() {
        return sharePreUtils.getString("pass_words","");
    }

    @Override
    public void saveUserNames(String userNames) {
        sharePreUtils.putString("user_names",userNames);
    }

    @Override
    public void savePassWords(String passWords) {
        sharePreUtils.putString("pass_words",passWords);
    }

    @Override
    public void saveLastUserName(String lastUserName) {
        sharePreUtils.putString("last_user_name",lastUserName);
    }

    @Override
    public void saveLastPassWord(String lastPassWord) {
        sharePreUtils.putString("last_pw",lastPassWord);
    }

    @Override
    public void saveUserId(String userId) {
        sharePreUtils.putString("user_id",userId);
    }

    @Override
    public void saveToken(String token) {
        sharePreUtils.putString("token",token);
    }

    @Override
    public void doLogin(String userName, String passWord, final HttpListener<String> listener) {
        // The host comes from AppUtils.getBaseIp(), not from this class's getBaseIp(). The
        // credentials go out as POST request parameters.
        final Request<String> request = NoHttp.createStringRequest(AppUtils.getBaseIp()+"/Permission/auth/token", RequestMethod.POST);
        request.add("username",userName);
        request.add("password",passWord);

        // Request code 0 tags the token call. onStart and onFinish do nothing, so any progress
        // display is left to whoever owns the listener.
        CallServer.getInstance().request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                listener.onSucceed(what,response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                listener.onFailed(what,response);
            }

            @Override
            public void onFinish(int what) {
            }
        });

    }

    @Override
    public void doUserInfo(String token_type, String access_token, final HttpListener<String> listener2) {
        final Request<String> request2 = NoHttp.createStringRequest(AppUtils.getBaseIp()+"/system/user/getBasic", RequestMethod.GET);
        // The header value is the token type and the token joined by one space, e.g. "Bearer
        // abc123" when token_type is "Bearer".
        request2.addHeader("Authorization",token_type+" "+access_token);

        // Request code 1 tags the user-info call; this is the "what" value the listener receives.
        CallServer.getInstance().request(1, request2, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                listener2.onSucceed(what,response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                listener2.onFailed(what,response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    public String getBaseIp() {
        return sharePreUtils.getString("base_ip", "");
    }

    @Override
    public String getBasePort() {
        return sharePreUtils.getString("base_port", "");
    }

    @Override
    public String getLogoUrl() {
        // Reads the key exactly as "logoRrl"; a value stored under any other spelling is not
        // found, and "" is returned.
        return sharePreUtils.getString("logoRrl", "");
    }

    @Override
    public String getDescription() {
        return sharePreUtils.getString("description", "");
    }

    @Override
    public void cancleDoLogin() {
    }
}
