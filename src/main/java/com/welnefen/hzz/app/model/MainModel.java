/*
 * Implements the main screen's data layer by turning presenter calls into NoHttp requests,
 * messaging SDK calls and local storage reads. Requests that send an Authorization header read the
 * token from the preference file opened in the constructor. doCacheData sends five startup
 * requests on one queue and routes every reply through responseListener to the HttpListener it was
 * given most recently. The pending count and group sync requests go through the CallServer
 * singleton, with the constructor's context as the Activity. Each request carries a numeric what
 * code that the listener uses to tell the replies apart.
 */
package com.welnefen.hzz.app.model;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.PersonInfo;
import com.welnefen.hzz.chat.bean.ClientUser;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.storage.ConversationSqlManager;
import com.welnefen.hzz.update.UpdateUtils;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.SharePreUtils;
import com.welnefen.hzz.utils.UserSharePreferences;

public class MainModel implements IMainModel {
    private Context context;
    private SharePreUtils sharePreUtils;
    /**
     * Each doCacheData call overwrites this field, and responseListener forwards to it, so replies
     * still in flight from an earlier call reach the newest listener.
     */
    private HttpListener<String> listener = null;
    /**
     * Created on the first doCacheData call and reused afterwards, so repeated calls add to the
     * same queue instead of making new ones.
     */
    private RequestQueue cacheQueue;
    public MainModel(Context context) {
        this.context = context;
        // This preference file holds the token and user_id values read by the request builders
        // below.
        sharePreUtils = new SharePreUtils(context, "hzz_user_file");
    }

    @Override
    public void doCheckUpdate(boolean silent, Activity activity) {
        UpdateUtils.getInstance().checkNewVersion(activity, false);
    }

    /**
     * desc: 获取当前用户ID
     */
    @Override
    public String getUserId() {
        return UserSharePreferences.getUserId();
    }

    @Override
    public boolean getFullyExit() {
        return UserSharePreferences.getFullyExit();
    }

    @Override
    public void setFullyExit(boolean b) {
        UserSharePreferences.setFullyExit(b);
    }

    /**
     * desc: 主动获取个人信息
     */
    @Override
    public void getPersonInfo() {
        // 主动获取云通讯中个人信息
        ECDevice.getPersonInfo(getUserId(), new ECDevice.OnGetPersonInfoListener() {
            @Override
            public void onGetPersonInfoComplete(ECError error, PersonInfo personInfo) {
                // error返回错误码，200:成功 其它：失败
                // personInfo为返回的个人信息

                if (error.errorCode == 200 && personInfo != null) {
                    // The profile is applied only when the SDK reports code 200 with a non-null
                    // profile and a current client user exists; otherwise nothing changes.
                    ClientUser user = CCPAppManager.getClientUser();
                    if (user != null) {
                        user.setpVersion(personInfo.getVersion());
                        // The SDK's sex enum is stored one-based, so its first constant becomes 1
                        // and its second becomes 2.
                        user.setSex(personInfo.getSex().ordinal() + 1);
                        user.setBirth(personInfo.getBirth());
                        // 保存个人信息
                        UserSharePreferences.setRegisterAuto(user.toString());
                        CCPAppManager.setClientUser(user);
                    }
                }
            }
        });
    }

    @Override
    public void doCacheData(HttpListener<String> mListener) {
        listener = mListener;
        // All calls share one queue that runs up to five requests at a time.
        if (cacheQueue == null) cacheQueue = NoHttp.newRequestQueue(5);
        RequestQueue requestQueue = cacheQueue;
        /**
         * 系统front缓存
         */
        Request<String> request1 = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/sys/cacheData/getCacheSystemCode", RequestMethod.POST);
        // The what codes 64, 9, 10, 35 and 34 must match the cases that MainPresenter.onSucceed
        // records, because it waits for exactly five recorded codes before finishing startup.
        requestQueue.add(64, request1, responseListener);

        /**
         * 获取河长
         */
        Request<String> request2 = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/baseinfo/fcuserb/hZDetailInfo", RequestMethod.POST);
        request2.addHeader("Authorization", sharePreUtils.getString("token", ""));
        // Reads the governor id from the person info bean held by CCPAppManager, so that bean must
        // be set before this call.
        request2.add("rivergovernorid", CCPAppManager.getPersonInfoBean().getRivergovernorid());
        requestQueue.add(9, request2, responseListener);

        Request<String> requestGetOrganization = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/sys/sysRedis/getOrganizationListBeanByCode", RequestMethod.GET);
        requestGetOrganization.addHeader("Authorization", sharePreUtils.getString("token", ""));
        requestGetOrganization.add("code", "wj");
        requestQueue.add(10, requestGetOrganization, responseListener);

        Request<String> requestGetIp = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/social/getServerInfo", RequestMethod.POST);
        requestGetIp.addHeader("Authorization", sharePreUtils.getString("token", ""));
        requestGetIp.add("userId", CCPAppManager.getPersonInfoBean().getId());
        // The reply to code 35 carries the messaging account that MainPresenter then uses to start
        // a group sync under code 36.
        requestQueue.add(35, requestGetIp, responseListener);

        Request<String> requestGetContacts = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/social/getContactsNoGroup", RequestMethod.GET);
        requestGetContacts.addHeader("Authorization", sharePreUtils.getString("token", ""));
        requestGetContacts.add("name", "");
        requestQueue.add(34, requestGetContacts, responseListener);

    }

    /**
     * Shared by all five cache requests. It holds no state of its own and forwards success and
     * failure to the current listener field, dropping them when that field is null.
     */
    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (listener != null) listener.onSucceed(what, response);
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (listener != null) listener.onFailed(what, response);
        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    public void getPendingNum(HttpListener<String> mListener, String dept) {
        // Asks for an event count with zgzt 0 for the current river governor and the given dept,
        // reported under what code 30 to the caller's own listener.
        Request<String> request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/hzxc/queryevent_count", RequestMethod.GET);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));
        request.add("zgzt", "0");
        request.add("punit", CCPAppManager.getPersonInfoBean().getRivergovernorid());
        request.add("dept", dept);
        // The cast requires the context given to the constructor to be an Activity.
        CallServer.getInstance().request((Activity) context, 30, request, mListener);
    }

    @Override
    public int getChatNum() {
        // Sums unread messages across all stored conversations in the local database.
        return ConversationSqlManager.getInstance().qureyAllSessionUnreadCount();
    }

    @Override
    public void syncGroup(String userId, HttpListener<String> mListener) {
        // Sends the user id saved under user_id in the preference file. MainPresenter handles the
        // reply as code 36 and does not count it toward startup completion.
        Request<String> request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/social/getMyGroupList", RequestMethod.GET);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));
        request.add("userId", sharePreUtils.getString("user_id", ""));
        CallServer.getInstance().request((Activity) context, 36, request, mListener);
    }

    /**
     * Requests all parameters without a token, under what code 10. It wraps the caller's listener
     * so that a null listener simply drops the result. Because it uses its own callback, code 10
     * here never reaches responseListener.
     */
    public void getConfigData(final HttpListener<String> listener) {
        Request<String> request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/Param/Parameter/getAllParam", RequestMethod.GET);
        CallServer.getInstance().request(10, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (listener != null) listener.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (listener != null) listener.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
