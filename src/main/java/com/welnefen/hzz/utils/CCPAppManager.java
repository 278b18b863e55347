/*
 * Keeps app-wide state: the application context and package name, the current ClientUser, and a
 * set of getter/setter pairs. Those pairs store dictionary lists, river data, organisations and
 * user info in an ACache rooted at FileAccessor.ATTACHMENT_FILE. Each setter writes under a string
 * key that its matching getter reads back and casts, so both must keep the same key and type.
 * getContext returns null until setContext has run. The class also opens a local file in whatever
 * app handles its MIME type.
 */
package com.welnefen.hzz.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.OrganizationBean;
import com.welnefen.hzz.bean.PatrolStatisticsBean;
import com.welnefen.hzz.bean.PersonInfoBean;
import com.welnefen.hzz.bean.RiverBean;
import com.welnefen.hzz.bean.RiverChiefInfoBean;
import com.welnefen.hzz.chat.bean.ClientUser;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class CCPAppManager {

	/**
	 * 包名
	 */
	private static String pkgName = "com.welnefen.hzz";

	/**
	 * application context
	 */
	private static Context mContext;

	/**
	 * 当前用户信息实体
	 */
	private static ClientUser mClientUser;
	public static String PHONE = "";

	private static List<DataDictionaryBean> mChiefLevelBean;
	private static List<DataDictionaryBean> mRiverLevelBean;
	private static List<DataDictionaryBean> mRiverTypeBean;
	private static List<DataDictionaryBean> mQuestionTypeBean;
	private static List<DataDictionaryBean> mRectificationStatusBean;
	private static List<DataDictionaryBean> mProcessModeBean;
	private static List<DataDictionaryBean> mProcessStatusBean;
	private static List<DataDictionaryBean> mPatrolTypeBean;
	private static List<DataDictionaryBean> mEventTypeBean;
	private static List<DataDictionaryBean> mQuestionFromBean;
	private static List<DataDictionaryBean> mReportResourceBean;
	private static List<DataDictionaryBean> mPatrolFromBean;
	private static PatrolStatisticsBean mPatrolStatisticsBean;
	private static List<RiverBean> mRiverBean;
	private static RiverChiefInfoBean mRiverChiefInfoBean;
	private static List<OrganizationBean> mOrganizationBean;
	private PersonInfoBean mPersonInfoBean;

	public static String getPackageName() {
		return pkgName;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Stores the context for later getContext calls and takes the package name from it; a null
	 * context is assigned first and then throws NullPointerException at getPackageName.
	 */
	public static void setContext(Context context) {
		mContext = context;
		CCPAppManager.pkgName = context.getPackageName();
        LogUtil.d(LogUtil.getLogUtilsTag(CCPAppManager.class), "setup application context for package: " + pkgName);
	}

	public static void setClientUser(ClientUser user) {
		CCPAppManager.mClientUser = user;
	}

    /**
     * Updates only a user already held in memory; when none is set this does nothing and does not
     * restore one from the saved account.
     */
    public static void setPversion(int pVersion) {
        if (mClientUser != null) {
		mClientUser.setpVersion(pVersion);
	}
    }

    /**
     * 获取当前登录用户实体
     */
    public static ClientUser getClientUser() {
        // An in-memory user wins; otherwise the user is rebuilt from the auto-register account
        // saved in UserSharePreferences.
        if (mClientUser != null) {
            return mClientUser;
        }

        String account = getAutoRegisterAccount();

        // TextUtils.isEmpty treats both null and an empty string as no saved account, in which
        // case the method returns null.
        if (!TextUtils.isEmpty(account)) {
            // A ClientUser built with an empty string is cached in the static field first, so
            // later calls skip the account lookup and return this instance; this call returns
            // whatever from(account) gives back.
            mClientUser = new ClientUser("");
            return mClientUser.from(account);
        }

        return null;
    }

    /**
     * 获取当前登录用户ID
     */
    public static String getUserId() {
        // Needs a user in memory or a saved account: when getClientUser returns null this call
        // throws NullPointerException.
        return getClientUser().getUserId();
    }

    private static String getAutoRegisterAccount() {
        return UserSharePreferences.getRegisterAuto();
    }

    /**
     * 设置用户基本信息缓存
     */
    public static void setPersonInfoBean(PersonInfoBean bean) {
        // Every cache call resolves ACache for the attachment directory again; the key string here
        // must match the one in the getter.
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("infoBean", bean);
    }

    /**
     * 获取用户基本信息缓存
     */
    public static PersonInfoBean getPersonInfoBean() {
        return (PersonInfoBean) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("infoBean");
    }

    /**
     * 设置河长级别缓存
     */
    public static void setChiefLevelBean(List<DataDictionaryBean> list) {
        // The cast to Serializable throws ClassCastException if the list implementation is not
        // serializable, so pass a serializable list such as ArrayList.
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("chiefLevelBean", (Serializable) list);
    }

    /**
     * 获取河长级别缓存
     */
    public static List<DataDictionaryBean> getChiefLevelBean() {
        // Unchecked cast: only the List type is checked here, so wrong element types stored under
        // this key fail later, where elements are read.
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("chiefLevelBean");
    }

    /**
     * 设置河湖级别缓存
     */
    public static void setRiverLevelBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("riverLevelBean", (Serializable) list);
    }

    /**
     * 获取河湖级别缓存
     */
    public static List<DataDictionaryBean> getRiverLevelBean() {
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("riverLevelBean");
    }

    /**
     * 设置河湖类型缓存
     */
    public static void setRiverTypeBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("riverTypeBean", (Serializable) list);
    }

    /**
     * 获取河湖类型缓存
     */
    public static List<DataDictionaryBean> getRiverTypeBean() {
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("riverTypeBean");
    }

    /**
     * 设置问题类型缓存
     */
    public static void setQuestionTypeBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("questionTypeBean", (Serializable) list);
    }

    /**
     * 获取问题类型缓存
     */
    public static List<DataDictionaryBean> getQuestionTypeBean() {
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("questionTypeBean");
    }

    /**
     * 设置整改情况缓存
     */
    public static void setRectificationStatusBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("rectificationStatusBean", (Serializable) list);
    }

    /**
     * 获取整改情况缓存
     */
    public static List<DataDictionaryBean> getRectificationStatusBean() {
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("rectificationStatusBean");
    }

    /**
     * 设置处理方式缓存
     */
    public static void setProcessModeBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("processModeBean", (Serializable) list);
    }

    /**
     * 获取处理方式缓存
     */
    public static List<DataDictionaryBean> getProcessModeBean() {
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("processModeBean");
    }

    /**
     * 设置处理情况缓存
     */
    public static void setProcessStatusBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("processStatusBean", (Serializable) list);
    }

    /**
     * 获取处理情况缓存
     */
    public static List<DataDictionaryBean> getProcessStatusBean() {
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("processStatusBean");
    }

    /**
     * 设置巡河类型缓存
     */
    public static void setPatrolTypeBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("patrolTypeBean", (Serializable) list);
    }

    /**
     * 获取巡河类型缓存
     */
    public static List<DataDictionaryBean> getPatrolTypeBean() {
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("patrolTypeBean");
    }

    /**
     * 设置巡河事件类型缓存
     */
    public static void setEventTypeBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("eventTypeBean", (Serializable) list);
    }

    /**
     * 获取巡河事件类型缓存
     */
    public static List<DataDictionaryBean> getEventTypeBean() {
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("eventTypeBean");
    }

    /**
     * 设置问题来源缓存
     */
    public static void setQuestionFromBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("questionFromBean", (Serializable) list);
    }

    /**
     * 获取问题来源缓存
     */
    public static List<DataDictionaryBean> getQuestionFromBean() {
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("questionFromBean");
    }

    /**
     * 设置上报途径缓存
     */
    public static void setReportResourceBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("reportResourceBean", (Serializable) list);

    }

    /**
     * 获取上报途径缓存
     */
    public static List<DataDictionaryBean> getReportResourceBean() {
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("reportResourceBean");
    }

    /**
     * 设置巡河来源缓存
     */
    public static void setPatrolFromBean(List<DataDictionaryBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("patrolFromBean", (Serializable) list);
    }

    /**
     * 获取巡河来源缓存
     */
    public static List<DataDictionaryBean> getPatrolFromBean() {
        // Like the other dictionary getters, this reads the file cache on every call rather than
        // any static field of this class.
        return (List<DataDictionaryBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("patrolFromBean");
    }

    /**
     * 设置巡河统计缓存
     */
    public static void setPatrolStatisticsBean(PatrolStatisticsBean bean) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("patrolStatisticsBean", bean);
    }

    /**
     * 获取巡河统计缓存
     */
    public static PatrolStatisticsBean getPatrolStatisticsBean() {
        // The cast throws ClassCastException if some other object was stored under this key.
        return (PatrolStatisticsBean) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("patrolStatisticsBean");
    }

    /**
     * 设置河湖列表缓存
     */
    public static void setRiverBean(List<RiverBean> list) {
        // River lists share the cache directory with every other entry, so keys must stay distinct
        // across all setters or one entry overwrites another.
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("riverBean", (Serializable) list);
    }

    /**
     * 获取河湖列表缓存
     */
    public static List<RiverBean> getRiverBean() {
        return (List<RiverBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("riverBean");
    }

    /**
     * 设置河长信息缓存
     */
    public static void setRiverChiefInfoBean(RiverChiefInfoBean bean) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("riverChiefInfoBean", bean);
    }

    /**
     * 获取河长信息缓存
     */
    public static RiverChiefInfoBean getRiverChiefInfoBean() {
        return (RiverChiefInfoBean) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("riverChiefInfoBean");
    }

    /**
     * 设置组织机构缓存
     */
    public static void setOrganizationBean(List<OrganizationBean> list) {
        ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).put("organizationBean", (Serializable) list);
    }

    /**
     * 获取组织机构缓存
     */
    public static List<OrganizationBean> getOrganizationBean() {
        return (List<OrganizationBean>) ACache.get(new File(FileAccessor.ATTACHMENT_FILE)).getAsObject("organizationBean");
    }

    /**
     * Opens a local file in an external viewer chosen by MIME type; failures are caught, shown as
     * a toast and logged, so callers never get an exception.
     */
    public static void doViewFilePreviewIntent(Context context, String filePath) {
        try {
            Intent it = new Intent();
            // Needed when context is not an Activity, since starting an activity from another
            // context without FLAG_ACTIVITY_NEW_TASK throws.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(Intent.ACTION_VIEW);
            // The MIME type from MimeTypesTools decides which apps can receive the intent.
            String mimeType = MimeTypesTools.getMimeType(context, filePath);
            // Uri.fromFile yields a file: URI pointing at the raw path.
            it.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
            context.startActivity(it);
        } catch (Exception e) {
            // Any exception from building or starting the intent lands here, including
            // ActivityNotFoundException when no app handles the type.
            ToastUtil.showLong(context, "系统不支持查看该文件或者该文件已损坏!");
            e.printStackTrace();
            LogUtil.e(LogUtil.getLogUtilsTag(CCPAppManager.class), "do view file error " + e.getLocalizedMessage());
        }
    }
}
