/*
 * Drives the main screen by relaying screen events to MainModel and reading back unread and
 * pending counts. It also turns broadcast intents from the messaging SDK into badge updates, group
 * syncs, kick-off handling and reconnect work. handlerCache starts the five startup requests plus
 * a pending count request. As the HttpListener for those requests, this class parses each reply by
 * its what code into CCPAppManager, local databases or GroupHelper, and records it in a map. Once
 * all five are recorded it closes the dialog and logs into the SDK, or asks the user to retry when
 * required data is missing; a failed startup request asks for a retry straight away.
 */
package com.welnefen.hzz.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Response;
import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.app.model.MainModel;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.OrganizationBean;
import com.welnefen.hzz.bean.PatrolStatisticsBean;
import com.welnefen.hzz.bean.RiverBean;
import com.welnefen.hzz.chat.bean.ClientUser;
import com.welnefen.hzz.chat.bean.ContactsBean;
import com.welnefen.hzz.chat.bean.ECGroupBean;
import com.welnefen.hzz.chat.helper.GroupHelper;
import com.welnefen.hzz.chat.helper.IMChattingHelper;
import com.welnefen.hzz.chat.helper.SDKCoreHelper;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.storage.ContactsSqlManager;
import com.welnefen.hzz.storage.IMessageSqlManager;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.UserSharePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: MainPresenter实现类
 */
public class MainPresenter implements IMainPresenter, HttpListener<String> {

    private MainActivity mView;
    private MainModel mModel;
    /**
     * 初始化操作是否开启
     */
    private boolean mInitActionFlag = false;
    /**
     * Keys are the what codes of startup replies that have succeeded since the last handlerCache
     * call. onSucceed treats five entries as completion, and a repeated code overwrites its entry
     * rather than adding one.
     */
    private final Map<Integer, Boolean> map;
    /**
     * Holds the last segment of the comma-separated department id, sent as dept in the pending
     * count request. It keeps its previous value when the id is empty.
     */
    private String depart = "";

    public MainPresenter(MainActivity mView) {
        this.mView = mView;
        map = new HashMap<>();
        // The model receives the activity as its context, which its getPendingNum and syncGroup
        // later cast to Activity.
        mModel = new MainModel(mView);
    }

    @Override
    public void checkUpdate(boolean silent) {
        mModel.doCheckUpdate(silent, mView);
        mView.refreshChatBadge(mModel.getChatNum());
    }

    /**
     * desc: 处理云通讯相关receiver的数据
     *  @param context
     * @param intent
     */
    @Override
    public void handleReceiver(Context context, Intent intent) {
        // Intents without an action are ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // The error extra defaults to -1 when the intent does not carry it.
        int error = intent.getIntExtra("error", -1);
        // The actions are checked one after another rather than as alternatives, but an intent has
        // a single action, so at most one branch runs.
        if ("com.zy_iot.Intent_Action_MESSAGE_NEW".equals(intent.getAction())) {
            /**
             * 处理未读消息通知
             */
            mView.refreshChatBadge(mModel.getChatNum());
        }

        // A group notice triggers a fresh group list request, whose reply comes back to onSucceed
        // as code 36.
        if ("com.zy_iot.demo_chat_group_notice".equals(intent.getAction())) {
            /**
             * 处理组通知
             */
            mModel.syncGroup(CCPAppManager.getUserId(), this);
        }


        if ("com.welnefen.Intent_ACTION_KICK_OFF".equals(intent.getAction())) {
            /**
             * 账号在其他地方登陆
             */
            String kickoffText = intent.getStringExtra("kickoffText");
            mView.handlerKickOff(kickoffText);
        }

        /**
         * SDK断开连接状态
         */
        if ("com.welnefen.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
            // A successful connection reported with error 200 reruns the startup actions, such as
            // the profile fetch and the offline message check, before notifying the view.
            if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && error == 200) {
                doInitAction();
                mView.onNetWorkNotify(error);
                return;
            }
            // Error 100 is swallowed without notifying the view. Every other case, including a
            // missing extra reported as -1, is passed on.
            if (intent.hasExtra("error")) {
                // 网络错误提示
                if (100 == error) {
                    return;
                }
            }
            mView.onNetWorkNotify(error);
            return;
        }

    }

    /**
     * desc: 进行一些初始化操作
     */
    @Override
    public void doInitAction() {
        //主动获取个人信息
        mModel.getPersonInfo();
        // 拉取离线消息
        checkOfflineMessage();
        // 标记已经执行过该操作
        mInitActionFlag = true;

        IMessageSqlManager.updateIMessageFileDownload(0, 1, ECMessage.Type.FILE.ordinal());
        // 获取摄像头信息
        CameraInfo[] cameraInfos = ECDevice.getECVoIPSetupManager().getCameraInfos();
        // For camera 0, the index of its first 640x480 capability is saved as the rear camera
        // choice; for camera 1, it is saved as the front choice. Other cameras are scanned but
        // never saved. Example: if camera 1 lists 1280x720 and then 640x480, the front index saved
        // is 1.
        if (cameraInfos != null) {
            for (int i = 0; i < cameraInfos.length; i++) {
                CameraCapability[] array = cameraInfos[i].caps;
                for (int j = 0; j < array.length; j++) {
                    // 默认选择640*480 摄像头属性
                    if (i == 0 && array[j].getHeight() == 480 && array[j].getWidth() == 640) {
                        // 后置摄像头
                        UserSharePreferences.setRearCamera(j);
                        break;
                    }

                    if (i == 1 && array[j].getHeight() == 480 && array[j].getWidth() == 640) {
                        // 前置摄像头
                        UserSharePreferences.setFrontCamera(j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * desc: 恢复后，根据数据SP的一些标识符进行处理
     */
    @Override
    public void doResume() {
        // The fully-exit flag is cleared before restarting, so each time the flag is set it leads
        // to one restart.
        if (mModel.getFullyExit()) {
            mModel.setFullyExit(false);
            mView.restartApp(false);
        }
        mView.refreshChatBadge(mModel.getChatNum());
    }

    @Override
    public void handlerCache() {
        // Clearing the map restarts the five-reply count, so a retry after a failure can finish
        // startup again.
        map.clear();
        mView.showDialog();
        mModel.doCacheData(this);
        // Example: a department id of 12,34,56 makes depart 56. The emptiness check ensures split
        // has something to return.
        String departmentId = CCPAppManager.getPersonInfoBean().getDepartmentId();
        if (departmentId != null && !departmentId.equals("")) {
            String[] split = departmentId.split(",");
            depart = split[split.length - 1];
        }

        // This reply is handled here rather than in onSucceed below, so code 30 never touches the
        // startup map.
        mModel.getPendingNum(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                int count = 0;
                try {
                    JSONObject object = new JSONObject(response.get());
                    JSONObject data = object.getJSONObject("data");
                    // A null count leaves the badge unchanged and a negative count shows as 0. A
                    // reply that cannot be parsed, including one without data, also shows 0.
                    if (!data.isNull("count")) {
                        count = data.getInt("count");
                        if (count < 0) {
                            count = 0;
                        }
                        mView.refreshPendingBadge(count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.refreshPendingBadge(count);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.refreshPendingBadge(0);
            }
        }, depart);

    }

    @Override
    public void onDestroy() {
        // Stops the CallServer singleton used by the pending count and group sync requests.
        CallServer.getInstance().stop();
    }

    /**
     * 检查是否有离线消息
     */
    private void checkOfflineMessage() {
        // 没有连接成功，直接忽略
        if (SDKCoreHelper.getConnectState() != ECDevice.ECConnectState.CONNECT_SUCCESS) {
            return;
        }
        // 线程池启动检查拉新消息（不是UI操作让开UI线程）
        new ECHandlerHelper().postDelayedRunnOnThead(new Runnable() {
            @Override
            public void run() {
                // After a one-second delay on a worker thread, failed message downloads are
                // rechecked, but only when IMChattingHelper reports that no offline sync is in
                // progress.
                if (!IMChattingHelper.isSyncOffline()) {
                    IMChattingHelper.checkDownFailMsg();
                }
            }
        }, 1000);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String result = response.get();
        switch (what) {
            // Each startup code records its success before parsing, and the parsers catch JSON
            // errors themselves, so a reply whose body fails to parse still counts toward the
            // five.
            case 64:
                map.put(64, true);
                handlerDataDictionaryJson(result);
                break;
            case 9:
                map.put(9, true);
                handlerPatrolRiverCount(result);
                break;
            case 10:
                map.put(10, true);
                CCPAppManager.setOrganizationBean(parseOrganizationJson(result));
                break;
            case 35:
                map.put(35, true);
                parseServerInfoJson(result);
                break;
            case 34:
                map.put(34, true);
                parseChatContactsJson(result);
                break;
            // Group replies come from syncGroup rather than the startup batch, so they return
            // before the completion check and never add to the map.
            case 36:
                parseGroupJson(result);
                return;
            default:
                break;
        }

        // 五个初始化请求全部返回
        if (map.size() == 5) {
            // Runs whenever a startup reply arrives while the map holds five codes. Login needs
            // both the organization list and the patrol-from dictionary to be set; an organization
            // reply with a non-zero code still stores an empty, non-null list and passes this
            // check.
            mView.closeDialog();
            if (CCPAppManager.getOrganizationBean() != null && CCPAppManager.getPatrolFromBean() != null) {
                SDKCoreHelper.init(mView, ECInitParams.LoginMode.FORCE_LOGIN);
            } else {
                mView.showToRequest();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        /**
         * 初始化网络请求失败
         */
        switch (what) {
            // Any failed startup request closes the dialog and prompts a retry. Its code is never
            // put into the map, so this round cannot reach five and log in.
            case 64:
            case 9:
            case 10:
            case 35:
            case 34:
                mView.closeDialog();
                mView.showToRequest();
            default:
                break;
        }
    }

    /**
     * Only a reply with code 0 and non-blank data replaces the twelve dictionaries; for any other
     * reply this method sets nothing.
     */
    private void handlerDataDictionaryJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("code")) {
                int code = object.getInt("code");
                if (code == 0) {
                    if (!object.isNull("data") && !TextUtils.isEmpty(object.getString("data").trim())) {
                        JSONObject data = object.getJSONObject("data");
                        // Each lookup returns an empty list when the key is missing or has no
                        // children, and null when its JSON is malformed, so a stored dictionary
                        // may be null.
                        List<DataDictionaryBean> chiefLevel = handlerDataJsonArray(data, "chief_level");
                        List<DataDictionaryBean> riverLevel = handlerDataJsonArray(data, "river_level");
                        List<DataDictionaryBean> riverType = handlerDataJsonArray(data, "river_type");
                        List<DataDictionaryBean> questionType = handlerDataJsonArray(data, "QUESTION_TYPE");
                        List<DataDictionaryBean> rectificationStatus = handlerDataJsonArray(data, "RECTIFICATION_STATUS");
                        List<DataDictionaryBean> processMode = handlerDataJsonArray(data, "PROCESS_MODE");
                        List<DataDictionaryBean> processStatus = handlerDataJsonArray(data, "PROCESS_STATUS");
                        List<DataDictionaryBean> patrolType = handlerDataJsonArray(data, "PATROL_TYPE");
                        List<DataDictionaryBean> eventType = handlerDataJsonArray(data, "EVENT_TYPE");
                        List<DataDictionaryBean> questionFrom = handlerDataJsonArray(data, "mokuaileixing");
                        List<DataDictionaryBean> reportResource = handlerDataJsonArray(data, "report_resource");
                        List<DataDictionaryBean> patrolFrom = handlerDataJsonArray(data, "wentilaiyuan");
                        CCPAppManager.setChiefLevelBean(chiefLevel);
                        CCPAppManager.setRiverLevelBean(riverLevel);
                        CCPAppManager.setRiverTypeBean(riverType);
                        CCPAppManager.setQuestionTypeBean(questionType);
                        CCPAppManager.setRectificationStatusBean(rectificationStatus);
                        CCPAppManager.setProcessModeBean(processMode);
                        CCPAppManager.setProcessStatusBean(processStatus);
                        CCPAppManager.setPatrolTypeBean(patrolType);
                        CCPAppManager.setEventTypeBean(eventType);
                        CCPAppManager.setQuestionFromBean(questionFrom);
                        CCPAppManager.setReportResourceBean(reportResource);
                        CCPAppManager.setPatrolFromBean(patrolFrom);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads data[key].curChild as a list only when hasChild is true. A key whose value is not an
     * object makes getJSONObject throw, and the method then returns null instead of a partial
     * list.
     */
    private List<DataDictionaryBean> handlerDataJsonArray(JSONObject data, String key) {
        List<DataDictionaryBean> list = new ArrayList<>();
        JSONArray array;
        JSONObject object;
        try {
            if (!data.isNull(key) && !TextUtils.isEmpty(data.getString(key).trim())) {
                object = data.getJSONObject(key);
                if (!object.isNull("hasChild") && object.getBoolean("hasChild")) {
                    if (!object.isNull("curChild") && !TextUtils.isEmpty(object.getString("curChild").trim())) {
                        array = object.getJSONArray("curChild");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(DataDictionaryBean.getDataDictionaryBean(array.getJSONObject(i)));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Code 0 with data stores the statistics and the river list, which is empty when riverlist is
     * absent. Every other code stores blank statistics and an empty list. A missing code, or code
     * 0 without data, leaves both untouched.
     */
    private void handlerPatrolRiverCount(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("code")) {
                int code = object.getInt("code");
                if (code == 0) {
                    if (!object.isNull("data")) {
                        List<RiverBean> list;
                        JSONObject data = object.getJSONObject("data");
                        CCPAppManager.setPatrolStatisticsBean(PatrolStatisticsBean.getPatrolStatisticsBean(data));
                        list = new ArrayList<>();
                        if (!data.isNull("riverlist")) {
                            JSONArray array = data.getJSONArray("riverlist");
                            for (int i = 0; i < array.length(); i++) {
                                list.add(RiverBean.getRiverBean(array.getJSONObject(i)));
                            }
                            CCPAppManager.setRiverBean(list);
                        } else {
                            CCPAppManager.setRiverBean(list);
                        }
                    }
                } else if (code == 80002) {
                    CCPAppManager.setPatrolStatisticsBean(new PatrolStatisticsBean());
                    CCPAppManager.setRiverBean(new ArrayList<RiverBean>());
                } else if (code == 80003) {
                    CCPAppManager.setPatrolStatisticsBean(new PatrolStatisticsBean());
                    CCPAppManager.setRiverBean(new ArrayList<RiverBean>());
                } else if (code == 80005) {
                    CCPAppManager.setPatrolStatisticsBean(new PatrolStatisticsBean());
                    CCPAppManager.setRiverBean(new ArrayList<RiverBean>());
                } else {
                    CCPAppManager.setPatrolStatisticsBean(new PatrolStatisticsBean());
                    CCPAppManager.setRiverBean(new ArrayList<RiverBean>());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list for a non-zero code or missing data, and null only on malformed JSON.
     * Fields absent from an entry stay null in its OrganizationBean.
     */
    private List<OrganizationBean> parseOrganizationJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject organization;
            List<OrganizationBean> list = new ArrayList<>();
            if (!object.isNull("code") && object.getInt("code") == 0) {
                if (!object.isNull("data")) {
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        organization = array.getJSONObject(i);
                        String organizationId = null;
                        String myid = null;
                        String pid = null;
                        String fullName = null;
                        if (!organization.isNull("organizationId")) {
                            organizationId = organization.getString("organizationId");
                        }
                        if (!organization.isNull("myid")) {
                            myid = organization.getString("myid");
                        }
                        if (!organization.isNull("pid")) {
                            pid = organization.getString("pid");
                        }
                        if (!organization.isNull("fullName")) {
                            fullName = organization.getString("fullName");
                        }
                        list.add(new OrganizationBean(organizationId, myid, pid, fullName));
                    }
                }
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing code counts as -1. On code 0 with a non-blank myIm object, the user id is saved,
     * the client user is stored, and a group sync starts whose reply arrives as code 36.
     */
    private void parseServerInfoJson(String info) {
        try {
            JSONObject object = new JSONObject(info);
            int code = !object.isNull("code") ? object.getInt("code") : -1;
            if (code == 0) {
                if (!object.isNull("myIm") && !TextUtils.isEmpty(object.getString("myIm").trim())) {
                    JSONObject data = object.getJSONObject("myIm");
                    ClientUser user = ClientUser.getClientUser(data);
                    UserSharePreferences.setUserId(user.getUserId());
                    CCPAppManager.setClientUser(user);
                    mModel.syncGroup(user.getUserId(), this);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Contacts are written to the local database only for code 0 with non-empty data; otherwise
     * the database is untouched.
     */
    private void parseChatContactsJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int code = !object.isNull("code") ? object.getInt("code") : -1;
            if (code == 0) {
                if (!object.isNull("data") && !TextUtils.isEmpty(object.getString("data"))) {
                    JSONArray array = object.getJSONArray("data");
                    List<ContactsBean> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(ContactsBean.getContactsBean(array.getJSONObject(i)));
                    }
                    //将请求的好友数据写入本地数据库
                    ContactsSqlManager.addFriend(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * GroupHelper.syncGroup is called for any parseable reply, with an empty list when the code is
     * not 0 or group is missing. It is skipped only when the JSON is malformed.
     */
    private void parseGroupJson(String result) {
        List<ECGroupBean> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            int code = !object.isNull("code") ? object.getInt("code") : -1;
            if (code == 0) {
                if (!object.isNull("group") && !TextUtils.isEmpty(object.getString("group"))) {
                    JSONArray array = object.getJSONArray("group");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(ECGroupBean.getECGroupBean(array.getJSONObject(i)));
                    }
                }
            }
            GroupHelper.syncGroup(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
