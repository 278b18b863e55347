/*
 * Checks a JSON version file on the server and, when it lists a newer version, offers to download
 * it. Both public check methods build the URL and pass it to doRequest, which sends a GET through
 * CallServer. The success callback parses the reply and stores the newest version name and
 * download URL in fields. It then shows the update prompt, a "download in progress" notice or an
 * "already latest" notice. The prompt's download button starts UpdateService with the stored URL.
 * hasShowMsg gates only the notices and error toasts; the update prompt appears whenever a newer
 * version is found and no UpdateService is running.
 */
package com.welnefen.hzz.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.update.UpdateService;
import com.welnefen.hzz.update.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 版本更新
 */
public class Update {

	private static final String TAG = "UpdateService";


	/**
	 * Filled from the first "list" entry of the last successful reply. doNewVersionUpdate shows
	 * newVerName and sends verUrl, so both stay empty until a reply arrives.
	 */
	private String newVerName = "";
	private String verUrl = "";

	private Context context;
	private Activity activity;

	/**
	 * Loading indicator opened by getServerVerCodeByDialog and closed in both the success and
	 * failure callbacks.
	 */
	private DialogUtil dialog;
	public Update(Context context,Activity activity){
		this.context = context;
		this.activity = activity;
		dialog = new DialogUtil(context);
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}

    /**
     * Opens the loading dialog only if it is not already up, so repeated calls do not stack it. A
     * null userUrl falls back to android-ver.json under the host from AppUtils.getHtmlIp().
     */
    public void getServerVerCodeByDialog(boolean hasShowMsg,String userUrl,String versionName){
        if(!dialog.isShowing()){
            dialog.opendialog(false);
        }
        String url = userUrl==null?AppUtils.getHtmlIp()+"/zyportal5/other/android-ver.json":userUrl;
        doRequest(url,versionName,hasShowMsg);
    }

    public void getServerVerCode(boolean hasShowMsg,String userUrl,String versionName){
        String url = userUrl==null?AppUtils.getHtmlIp()+"/zyportal5/other/android-ver.json":userUrl;
        doRequest(url,versionName,hasShowMsg);
    }

    private void doRequest(String url,String versionName,boolean hasShowMsg){
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        CallServer.getInstance().request(100, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Closing before parsing makes the dialog go away even when the body is malformed.
                if(dialog.isShowing()){
                    dialog.closedialog();
                }
                try {
                    JSONObject json = new JSONObject(response.get());
                    boolean ret = json.getBoolean("ret");
                    // When ret is false nothing is shown at all, even with hasShowMsg set.
                    if (ret) {
                        // Only the first entry counts. An empty list makes getJSONObject(0) throw
                        // JSONException, which the catch below turns into the failure toast.
                        JSONObject iJson = json.getJSONArray("list").getJSONObject(0);
                        newVerName = iJson.getString("verName");
                        verUrl = iJson.getString("verUrl");
                        String contentUpdate = "";
                        // content is optional; a missing key or JSON null leaves the prompt body
                        // empty.
                        if(!iJson.isNull("content")){
                            contentUpdate = iJson.getString("content").trim();
                        }
                        // A positive result from comparing the server name with the installed name
                        // takes the update path; zero or negative means up to date.
                        if(UpdateUtils.compareVersion(newVerName, versionName)>0){
                            // 更新下载文件
                            if (!isServiceRunning(context,"com.welnefen.hzz.update.UpdateService")) {
                                //添加更新弹出框,并且完成下面更新动作
                                doNewVersionUpdate(contentUpdate);

                            } else {
                                // A running UpdateService is taken as a download under way, so the
                                // user gets only a notice, and only when hasShowMsg is set.
                                if (hasShowMsg)
                                    new AlertDialog.Builder(context).setTitle("软件更新").setMessage("正在下载最新版,请耐心等待").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                            }
                        } else {
                            if (hasShowMsg)
                                doNotNewVersionShow(versionName);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (hasShowMsg)
                        Toast.makeText(context,"检查更新失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if(dialog.isShowing()){
                    dialog.closedialog();
                }
                if (hasShowMsg)
                    Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Builds, for versionName 1.2.0, the message "当前版本:1.2.0,\n已是最新版,无需更新!".
     */
    private void doNotNewVersionShow(String versionName){
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本:");
        sb.append(versionName);
        sb.append(",\n已是最新版,无需更新!");
        new AlertDialog.Builder(context).setTitle("软件更新").setMessage(sb.toString())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Fills the version label as "V" plus newVerName, e.g. V1.3.0, and the body with the change
     * text.
     */
    private void doNewVersionUpdate(String content){
        View view = LayoutInflater.from(context).inflate(R.layout.new_version_view,null);
        TextView verNameV = (TextView) view.findViewById(R.id.new_version_ver);
        TextView contentV = (TextView) view.findViewById(R.id.new_version_update_content);

        verNameV.setText("V"+newVerName);
        contentV.setText(content);

        Button noUpdate = (Button) view.findViewById(R.id.new_version_no_update_btn);
        Button doUpdate = (Button) view.findViewById(R.id.new_version_do_update_btn);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        // With a null or finishing activity nothing is shown or wired, and the check ends with no
        // prompt.
        if (activity!=null && !activity.isFinishing()){
            alertDialog.show();

            noUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            doUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    ToastUtil.showLong(context, context.getString(R.string.down_load_tips));
                    // Passes verUrl under download_url and the app name under name.
                    Intent intent = new Intent(context, UpdateService.class);
                    intent.putExtra("download_url", verUrl);
                    intent.putExtra("name", AppUtils.getAppName(context));
                    // From Android O a background start needs startForegroundService, which
                    // obliges the service to go foreground soon after; older releases use
                    // startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                    }else {
                        context.startService(intent);
                    }

                }
            });
            // The custom view replaces the window content after show(), because AlertDialog
            // installs its own layout when first shown.
            alertDialog.getWindow().setContentView(view);
        }
    }
    /**
     *
     * @param className 判断的服务名字
     * @return true 在运行 false 不在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        // Compares the exact full class name of up to 30 running services reported by
        // ActivityManager, stopping at the first match; an empty list returns false.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取运行中的服务
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
