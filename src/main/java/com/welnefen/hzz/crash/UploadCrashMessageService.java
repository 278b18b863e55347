/*
 * Uploads one crash log, named by the "fileName" extra, from the hzz/crash folder on external
 * storage to the server's file-upload endpoint. onStartCommand builds the path on a new thread and
 * passes it to uploadFile. uploadFile posts the file as a multipart field through CallServer and
 * hands the success or failure response back to the listener it was given. That listener deletes
 * the local log only when the JSON reply has status "success", and stops the service after either
 * outcome.
 */
package com.welnefen.hzz.crash;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * crash文件上传服务，在子线程中上传，完成后停止自身。
 */
public class UploadCrashMessageService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY below lets the system restart the service with a null intent, which carries
        // no file name, so such a start is ended at once and asks not to be restarted.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String file=intent.getStringExtra("fileName");

        new Thread(){
            @Override
            public void run() {

                String rainPath;
                // The external storage root is used only when its state equals MEDIA_MOUNTED,
                // compared without regard to case; otherwise the fixed /mnt/sdcard path is tried.
                if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
                {
                    rainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                else{
                    rainPath = "/mnt/sdcard";
                }

                uploadFile(new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                        // A log the server has stored is removed, so the next start does not send it
                        // again.
                        try {
                            // If the body is not JSON, the constructor throws into the catch below
                            // and the file stays. A missing status gives optString's empty
                            // default, which also keeps the file.
                            if ("success".equals(new JSONObject(response.get()).optString("status").trim())) {
                                new File(rainPath + "/hzz/crash/" + file).delete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs both after the try and after a caught JSONException, so the
                        // service stops whatever the reply held.
                        stopSelf();
                    }

                    @Override
                    public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                        stopSelf();
                    }
                }, rainPath + "/hzz/crash/" + file);

            }
        }.start();
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void uploadFile(HttpListener<String> listener, String path) {
        // The reply is read as a plain string, which the listener in onStartCommand parses as
        // JSON.
        Request<String> request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/editorFile/fileUpload/fileUpload", RequestMethod.POST);

        FileBinary fileBinary = new FileBinary(new File(path));
        // Every upload-progress callback is left empty, so only the response listener below
        // decides the outcome.
        fileBinary.setUploadListener(0, new OnUploadListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCancel(int what) {

            }

            @Override
            public void onProgress(int what, int progress) {

            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onError(int what, Exception exception) {

            }
        });

        request.add("file", fileBinary);
        request.add("directory", "安卓端日志信息");

        // The value 0 comes back as what in each callback. Only onSucceed and onFailed are passed
        // on, so the caller never sees start or finish.
        CallServer.getInstance().uploadRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                listener.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                listener.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }
}
