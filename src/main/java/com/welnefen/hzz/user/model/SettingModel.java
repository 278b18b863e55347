/*
 * Stores the user's settings in the shared-preferences file hzz_user_file and reads them back with
 * defaults; it also sends the password-change request. Each getter reads a key and falls back to a
 * fixed default, and its matching setter writes the same key. The server-address getters treat an
 * empty stored string as unset, so saving an empty string restores the default. Update checks are
 * passed to UpdateUtils with the caller's activity.
 */
package com.welnefen.hzz.user.model;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.update.UpdateUtils;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.SharePreUtils;

/**
 * 功能：用户设置数据层
 */
public class SettingModel implements ISettingModel {
    private Context context;
    /**
     * Opened once per instance on the same file that changePassword reads the token from; every
     * getter and setter goes through it.
     */
    private SharePreUtils sharePreUtils;

    public SettingModel(Context context) {
        this.context = context;
        sharePreUtils = new SharePreUtils(context,"hzz_user_file");
    }

    @Override
    public boolean getAutoLogin() {
        return sharePreUtils.getBoolean("is_auto_login",false);
    }

    @Override
    public boolean getSavePw() {
        // Password saving defaults to on when never set, while auto-login and night mode default
        // to off.
        return sharePreUtils.getBoolean("is_save_pw",true);
    }

    @Override
    public boolean getIsNight() {
        return sharePreUtils.getBoolean("is_night",false);
    }

    @Override
    public String getTheVersion() {
        return AppUtils.getVersionName(context);
    }

    @Override
    public void setAutoLogin(boolean isAutoLogin) {
        sharePreUtils.putBoolean("is_auto_login",isAutoLogin);
    }

    @Override
    public void setSavePw(boolean isSavePw) {
        sharePreUtils.putBoolean("is_save_pw",isSavePw);
    }

    @Override
    public void setIsNight(boolean isNight) {
        sharePreUtils.putBoolean("is_night",isNight);
    }

    @Override
    public void checkUpdate(boolean isManual,Activity activity) {
        //去升级
        UpdateUtils.getInstance().checkNewVersion(activity, isManual);
    }

    @Override
    public String getLanguage() {
        // Maps the stored language code to its localized display name: mandarin, cantonese and lmz
        // each become a string resource. Any other stored value is returned unchanged, and an
        // unset key yields the mandarin name.
        String language = sharePreUtils.getString("voice_language","mandarin");
        if (language.equals("mandarin")){
            language = context.getString(R.string.setting_mandarin);
        }else if (language.equals("cantonese")){
            language = context.getString(R.string.setting_cantonese);
        }else if (language.equals("lmz")){
            language = context.getString(R.string.setting_lmz);
        }
        return language;
    }

    @Override
    public void saveLanguage(String voiceLanguage) {
        // Stores the value as given, not the display name that getLanguage returns, so the mapping
        // only applies when one of the recognized codes is passed.
        sharePreUtils.putString("voice_language",voiceLanguage);
    }

    @Override
    public String getIp() {
        String ip = sharePreUtils.getString("base_ip","");
        // Empty means unset here, so an empty save goes back to the built-in host.
        if (ip.equals("")){
            ip = "203.0.113.10";
        }
        return ip;
    }

    @Override
    public String getPort() {
        String port = sharePreUtils.getString("base_port","");
        // The main server port defaults to 8060, while the html and file-system ports default to
        // 80.
        if (port.equals("")){
            port = "8060";
        }
        return port;
    }

    @Override
    public String getHtmlIp() {
        String ip = sharePreUtils.getString("base_html_ip","");
        if (ip.equals("")){
            ip = "203.0.113.10";
        }
        return ip;
    }

    @Override
    public String getHtmlPort() {
        String port = sharePreUtils.getString("base_html_port","");
        if (port.equals("")){
            port = "80";
        }
        return port;
    }

    @Override
    public String getFileSystemIp() {
        String ip = sharePreUtils.getString("base_file_system_ip","");
        if (ip.equals("")){
            ip = "203.0.113.10";
        }
        return ip;
    }

    @Override
    public String getFileSystemPort() {
        String port = sharePreUtils.getString("base_file_system_port","");
        if (port.equals("")){
            port = "80";
        }
        return port;
    }

    @Override
    public void setIp(String ip) {
        sharePreUtils.putString("base_ip",ip);
    }

    @Override
    public void setPort(String port) {
        sharePreUtils.putString("base_port",port);
    }

    @Override
    public void setHtmlIp(String htmlIp) {
        sharePreUtils.putString("base_html_ip",htmlIp);
    }

    @Override
    public void setHtmlPort(String htmlPort) {
        sharePreUtils.putString("base_html_port",htmlPort);
    }

    @Override
    public void setFileSystemIp(String fileSystemIp) {
        sharePreUtils.putString("base_file_system_ip",fileSystemIp);
    }

    @Override
    public void setFileSystemPort(String fileSystemPort) {
        sharePreUtils.putString("base_file_system_port",fileSystemPort);
    }

    @Override
    public void clearLastPassWord() {
        // Overwrites the remembered password with an empty string rather than removing the key.
        sharePreUtils.putString("last_pw","");
    }

    @Override
    public void changePassword(String newPassword, String id, HttpListener<String> httpListener) {

        //创建请求
        Request<String> stringRequest = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/system/user/updateUserPassword", RequestMethod.POST);
        // Reads the token through a new preferences handle on the application context, not the
        // sharePreUtils field; both point at hzz_user_file. The constructor's context must be an
        // Activity, because it is cast for CallServer.
        stringRequest.addHeader("Authorization", new SharePreUtils(MyApplication.getContext(),"hzz_user_file").getString("token",""));
        stringRequest.add("password",newPassword);
        stringRequest.add("Id",id);
        //加入请求队列
        CallServer.getInstance().request((Activity)context,39,stringRequest,httpListener);
    }
}
