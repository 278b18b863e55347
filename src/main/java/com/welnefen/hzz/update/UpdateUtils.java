/*
 * Checks a JSON file on the server for a newer app version and walks the user through downloading
 * and installing it. checkNewVersion fetches the file through NoHttp. doParserResponse then
 * compares the first listed version with the installed one using compareVersion, and either offers
 * a DownloadManager download, starts UpdateService, or tells the user the app is current. A single
 * shared instance keeps the parsed version, URL, notes, current download id and both activities
 * between these steps, and stores the id and version in shared preferences so a later check can
 * reuse an earlier download. setActivity must be called before a check, because the loading
 * dialog, most prompts and the preferences are built on mDialogActivity.
 */
package com.welnefen.hzz.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.DialogUtil;
import com.welnefen.hzz.utils.SharePreUtils;
import com.welnefen.hzz.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.util.List;

public class UpdateUtils {

    /**
     * The static instance keeps references to Activities for the life of the process, so the lint
     * warning about leaking them is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static UpdateUtils instance;

    /**
     * Filled by doParserResponse and read later by the prompts, the download start and the
     * stored-version check.
     */
    private String newVerName,verUrl,content;//版本号 下载链接 更新内容
    /**
     * Passed to startActivityForResult when opening the unknown-sources settings screen, so the
     * host activity receives that result under this code.
     */
    public static final int INSTALL_PERMISSION_REQUEST_CODE = 90;//安装应用权限
    private FileDownloadManager fileDownloadManager;//文件下载实用类
    private BroadcastReceiver broadcastReceiver;//文件下载完成广播监听
    /**
     * Comes either from FileDownloadManager.startDownload or from the value stored in preferences.
     * It is compared with each completion broadcast and passed to doInstallApk.
     */
    private long downloadId;//下载文件id
    private DialogUtil dialogUtil;//版本检测进度提示
    /**
     * True for a manual check. It turns on the loading dialog, the network-error toast and the
     * up-to-date or already-downloading messages, and it skips the download-complete receiver.
     */
    private boolean progressShow;//是否显示加载进度
    private SharePreUtils sharePreUtils;
    /**
     * Host for dialogs, toasts and preferences, set through setActivity. It can differ from
     * activity, which each checkNewVersion call replaces and which is used for the request, system
     * service lookups and string resources.
     */
    private Activity mDialogActivity;
    private Activity activity;

    /**
     * Creates the one shared instance lazily, checking again under the class lock so two threads
     * cannot both create it.
     */
    public static UpdateUtils getInstance(){
        if(instance == null){
            synchronized (UpdateUtils.class){
                if(instance == null){
                    instance = new UpdateUtils();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity mActivity){
        this.mDialogActivity = mActivity;
    }


    /**
     * 版本更新检测
     * @param isShowProgress 是否需要显示进度
     */
    public void checkNewVersion(Activity activity, boolean isShowProgress){
        this.activity = activity;
        this.progressShow = isShowProgress;
        // If the activity is already finishing, no loading dialog is made, and closeLoadingDialog
        // later returns early because dialogUtil is null.
        if(isShowProgress && !activity.isFinishing()){
            showLoadingDialog();
        }
        // Fixed JSON path appended to the host from AppUtils.getHtmlIp. The what code 100 passed
        // to CallServer is not checked in either callback.
        final Request<String> request = NoHttp.createStringRequest(AppUtils.getHtmlIp()+"/zyportal5/other/android-ver.json",
                RequestMethod.GET);
        CallServer.getInstance().request(activity, 100, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if(progressShow){
                    closeLoadingDialog();
                }
                // Parsing runs whether or not the progress dialog was shown, so automatic checks
                // can still raise an update prompt.
                doParserResponse(response.get());
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                // An automatic check fails silently; only a manual check reports the network
                // error.
                if(progressShow){
                    closeLoadingDialog();
                    ToastUtil.showLong(activity,activity.getString(R.string.internet_error));
                }
            }
        });
    }

    /**
     * 处理解析返回json数据
     * 判断是否需要更新
     * @param response 返回json string
     */
    private void doParserResponse(String response){
        // The installed version is read through mDialogActivity. A null result stops the check
        // with a toast before any JSON is parsed.
        String currentVerName = AppUtils.getVersionName(mDialogActivity);
        if(currentVerName == null){
            ToastUtil.showLong(mDialogActivity, activity.getString(R.string.unknown_error));
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            // A false ret ends the check with no message. A missing ret throws JSONException,
            // which is caught below.
            if(object.getBoolean("ret")){
                JSONArray jsonArray = object.getJSONArray("list");
                // Only the first entry is used. An empty list throws JSONException, so no prompt
                // appears.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                newVerName = jsonObject.getString("verName");//新版本的版本号
                verUrl = jsonObject.getString("verUrl");//下载地址
                // Reset on every check so notes from an earlier response do not carry over. A
                // missing or JSON-null content field leaves it empty.
                content = "";
                if(!jsonObject.isNull("content")){
                    content = jsonObject.getString("content").trim();//更新内容
                }
                //判断当前版本和新版本,如果新版本更高 进行更新版本
                if(compareVersion(newVerName, currentVerName) > 0){
                    // Example: a server version of 2.1.0 against an installed 2.0.9 compares 2 =
                    // 2, then 1 > 0, which is positive, so an update is offered. The
                    // DownloadManager path is preferred, then UpdateService if it is not already
                    // running, and otherwise a manual check only reports that a download is in
                    // progress.
                    if(activity.getSystemService(Context.DOWNLOAD_SERVICE) != null){
                        findNewVersionShow();//检测到新版本,并提示更新
                    }else if(!isServiceRunning(activity, "com.welnefen.hzz.update.UpdateService")) {
                        findNewVersionShowByService(content, newVerName, verUrl);
                    }else if(progressShow){//手动检测更新才提示
                        // This notice is built on activity, not mDialogActivity.
                        new AlertDialog.Builder(activity).setTitle("\u8f6f\u4ef6\u66f4\u65b0")
                                .setMessage("\u6b63\u5728\u4e0b\u8f7d\u6700\u65b0\u7248,\u8bf7\u8010\u5fc3\u7b49\u5f85")
                                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                }else{
                    if(progressShow){//手动检测更新才提示
                        notNeedUpdateShow(currentVerName);//没有检测有新版本,提示已是最新版
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSON error ends the check here. The loading dialog was already closed in
            // onSucceed.
            e.printStackTrace();
        }
    }

    /**
     * 检测到新版本,并提示更新
     */
    private void findNewVersionShow(){
        // Notes follow the version after a newline; empty notes leave only the version line.
        String cusMsg = "\u53d1\u73b0\u65b0\u7248\u672c:" + newVerName + "\n" + content;
        // Built non-cancelable, so the user must pick update or dismiss.
        new AlertDialog.Builder(mDialogActivity).setTitle("\u8f6f\u4ef6\u66f4\u65b0")
                .setMessage(cusMsg)
                .setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDownloadNewVersion();
                    }
                }).setNegativeButton("\u6682\u4e0d\u66f4\u65b0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * 检测到新版本,并提示更新(通过后台服务下载)
     */
    private void findNewVersionShowByService(String updateMsg, String newVerName, final String verUrl){
        // Takes its values as parameters, though doParserResponse passes the same values it stored
        // in the fields.
        String cusMsg = "\u53d1\u73b0\u65b0\u7248\u672c:" + newVerName + "\n" + updateMsg;
        new AlertDialog.Builder(mDialogActivity).setTitle("\u8f6f\u4ef6\u66f4\u65b0")
                .setMessage(cusMsg)
                .setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(mDialogActivity,"\u5f00\u59cb\u4e0b\u8f7d\uff0c\u53ef\u5728\u901a\u77e5\u680f\u67e5\u770b\u4e0b\u8f7d\u8fdb\u5ea6",Toast.LENGTH_SHORT).show();

                        // The download is handed entirely to UpdateService. No download id or
                        // preference is saved here, so the reuse check in doDownloadNewVersion
                        // does not see this download.
                        Intent intent = new Intent(mDialogActivity, UpdateService.class);
                        intent.putExtra("download_url", verUrl);
                        intent.putExtra("name", AppUtils.getAppName(mDialogActivity));
                        mDialogActivity.startService(intent);
                    }
                }).setNegativeButton("\u6682\u4e0d\u66f4\u65b0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * 开始下载新版本
     */
    private void doDownloadNewVersion(){
        // The preferences wrapper is created on the first download attempt and reused afterwards.
        if(sharePreUtils == null){
            sharePreUtils = new SharePreUtils(mDialogActivity,"hzz_user_file");
        }
        // A new manager replaces any earlier one. doInstallRequest and startDownMission depend on
        // it, so checkInstallPermission is only usable after this method has run.
        fileDownloadManager = new FileDownloadManager(mDialogActivity);
        String thisDownloadId = sharePreUtils.getString("update_download_id","");
        String thisDownloadVer = sharePreUtils.getString("update_download_version","");
        // Example: a stored version of 2.0 against a new 2.1 compares positive, so a fresh
        // download starts. A stored 2.1 compares 0, so the earlier download id is checked instead.
        // A missing id or version always starts fresh.
        if(thisDownloadId.equals("") || thisDownloadVer.equals("") || compareVersion(newVerName, thisDownloadVer) > 0){
            startDownMission();
        }else {
            // Restored so that a later install or receiver works on the earlier download.
            downloadId = Long.parseLong(thisDownloadId);
            // Status 1 leads to the install prompt and 2 to a retry prompt; 0 only shows a toast.
            // Any other value does nothing.
            switch (fileDownloadManager.checkDownLoading(Long.parseLong(thisDownloadId))){
                case 0:
                    ToastUtil.showLong(mDialogActivity,"\u6b63\u5728\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85");
                    break;
                case 1:
                    new AlertDialog.Builder(mDialogActivity).setTitle("\u5b89\u88c5\u5305\u5df2\u4e0b\u8f7d")
                            .setMessage("\u662f\u5426\u7acb\u5373\u8fdb\u884c\u5b89\u88c5\uff1f")
                            .setPositiveButton("\u5b89\u88c5", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkInstallPermission();
                                }
                            }).setNegativeButton("\u53d6\u6d88",null).create().show();
                    break;
                case 2:
                    new AlertDialog.Builder(mDialogActivity).setTitle("\u4e0b\u8f7d\u5931\u8d25")
                            .setMessage("\u662f\u5426\u91cd\u8bd5\uff1f")
                            .setPositiveButton("\u91cd\u8bd5", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startDownMission();
                                }
                            }).setNegativeButton("\u53d6\u6d88",null).create().show();
                    break;
            }
        }
    }

    /**
     * 检测安装权限
     */
    public void checkInstallPermission(){
        // From API 26, installing packages needs a per-app permission. Earlier versions install
        // directly.
        if(Build.VERSION.SDK_INT >= 26){
            boolean haveInstallPermission = mDialogActivity.getPackageManager()
                    .canRequestPackageInstalls();
            if(haveInstallPermission){
                //安装权限已经开启的情况
                doInstallRequest();
            }else{
                //进行提示框，不能把个系统的界面，先掉转到设置的界面，开启对应的权限后，你再来安装
                new AlertDialog.Builder(mDialogActivity)
                        .setCancelable(false)
                        .setMessage("\u6cb3\u957f\u901a\u5b89\u88c5\u5e94\u7528\u6743\u9650\u5df2\u88ab\u7981\u6b62\uff0c\u8bf7\u524d\u5f80\u5f00\u542f")
                        .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent =  new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                // Nothing in this class re-checks the permission after the
                                // settings screen returns; the result goes to mDialogActivity
                                // under INSTALL_PERMISSION_REQUEST_CODE.
                                mDialogActivity.startActivityForResult(intent, INSTALL_PERMISSION_REQUEST_CODE);
                            }
                        }).create().show();
            }
        }else{
            doInstallRequest();
        }
    }

    /**
     * 对文件进行安装请求
     */
    private void doInstallRequest(){
        //进行安装
        if(!fileDownloadManager.doInstallApk(downloadId)){
            // A false result from doInstallApk offers a new download. startDownMission then
            // overwrites the stored id and version.
            new AlertDialog.Builder(mDialogActivity).setTitle("\u5b89\u88c5\u5931\u8d25")
                    .setMessage("\u68c0\u6d4b\u5230\u5b89\u88c5\u5305\u5df2\u88ab\u5220\u9664\uff0c\u662f\u5426\u91cd\u65b0\u4e0b\u8f7d\uff1f")
                    .setPositiveButton("\u4e0b\u8f7d", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownMission();
                        }
                    }).setNegativeButton("\u53d6\u6d88",null).create().show();
        }
    }

    /**
     * 开始下载任务
     */
    private void startDownMission(){
        //开始下载任务
        downloadId = fileDownloadManager.startDownload(verUrl, "\u6cb3\u957f\u901a", "\u6b63\u5728\u4e0b\u8f7d");
        // Stored as strings so doDownloadNewVersion can parse the id back and compare the version
        // on a later check.
        sharePreUtils.putString("update_download_id",""+downloadId);
        sharePreUtils.putString("update_download_version",newVerName);
        Toast.makeText(mDialogActivity,"\u5f00\u59cb\u4e0b\u8f7d\uff0c\u53ef\u5728\u901a\u77e5\u680f\u67e5\u770b\u4e0b\u8f7d\u8fdb\u5ea6",Toast.LENGTH_SHORT).show();
        //手动检测更新时不开启下载完成提醒，仅自动检测时开启
        if(progressShow){
            // A manual check returns here, so no completion prompt is registered for it.
            return;
        }
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Each call replaces the field, so unregistering always acts on the most recent receiver.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Compares against downloadId at the moment the broadcast arrives. Completions of
                // other downloads, or broadcasts without the extra (which default to -1), fall
                // through without a prompt.
                long completeDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (completeDownloadID == downloadId) {
                    // If the host activity is gone, the receiver is unregistered without showing a
                    // prompt.
                    if (mDialogActivity == null || mDialogActivity.isFinishing()) {
                        MyApplication.getContext().unregisterReceiver(broadcastReceiver);
                        return;
                    }
                    new AlertDialog.Builder(mDialogActivity).setMessage("\u5b89\u88c5\u5305\u4e0b\u8f7d\u5b8c\u6210\uff0c\u662f\u5426\u7acb\u5373\u5b89\u88c5\uff1f")
                            .setCancelable(false)
                            .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //取消下载广播接收
                                    MyApplication.getContext().unregisterReceiver(broadcastReceiver);
                                    // Both buttons and the gone-activity branch unregister the
                                    // receiver, so it handles at most one matching completion.
                                    checkInstallPermission();//检测权限后进行安装
                                }
                            }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消下载广播接收
                            MyApplication.getContext().unregisterReceiver(broadcastReceiver);
                        }
                    }).create().show();
                }
            }
        };
        //注册下载广播接收
        MyApplication.getContext().registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 弹出没有新版本提示
     * @param currentVerName 当前的版本号
     */
    private void notNeedUpdateShow(String currentVerName){
        // The installed version is inserted into the up-to-date message.
        String cusMsg = "\u5f53\u524d\u7248\u672c:" + currentVerName + ",\n\u5df2\u662f\u6700\u65b0\u7248,\u65e0\u9700\u66f4\u65b0!";
        new AlertDialog.Builder(mDialogActivity).setMessage(cusMsg).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * A new DialogUtil replaces any earlier reference each time, so closeLoadingDialog only acts
     * on the latest one.
     */
    private void showLoadingDialog() {
        dialogUtil = new DialogUtil(mDialogActivity);
        if(!dialogUtil.isShowing()) {
            dialogUtil.opendialog(false);
        }
    }

    private void closeLoadingDialog(){
        //检测开始时页面已在关闭则未创建加载框
        if(dialogUtil == null){
            return;
        }
        if(dialogUtil.isShowing()){
            dialogUtil.closedialog();
        }
        // Cleared so a second close call returns early instead of touching a dismissed dialog.
        dialogUtil = null;
    }

    /**
     * 按数字逐段比较版本号
     */
    public static int compareVersion(String v1, String v2) {
        // Splits on literal dots after trimming outer spaces. A null argument throws
        // NullPointerException.
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing segment counts as 0, so 1.2 and 1.2.0 compare equal.
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int c;
            // Numeric segments are compared as BigInteger, so 10 > 9 even though the string 10
            // sorts before 9, and segments of any length are handled without overflow.
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = new BigInteger(x).compareTo(new BigInteger(y));
            } else {
                // If either segment is non-numeric, plain string order is used. For example, 2a
                // against 2b gives a negative result. The value can be any int, not just -1 or 1,
                // so callers should test only its sign.
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        // Zero only when every padded segment matched.
        return 0;
    }

    /**
     * 判断后台服务是否有在运行
     * @return bool 判断值
     */
    private boolean isServiceRunning(Context context, String className) {
        boolean isWorked = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services returned are examined.
        List<ActivityManager.RunningServiceInfo> runServiceList = activityManager.getRunningServices(30);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runServiceList) {
            // The loop continues after a match; the result is the same either way.
            if (runningServiceInfo.service.getClassName().equals(className)) {
                isWorked = true;
            }
        }
        return isWorked;
    }
}
