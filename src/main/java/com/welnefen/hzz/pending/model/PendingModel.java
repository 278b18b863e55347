/*
 * Builds NoHttp requests against the server base address from AppUtils and hands them to
 * CallServer, which passes results back through the caller's HttpListener. Every request carries
 * the stored login token as its Authorization header. List, record and commit requests go through
 * CallServer's request method, with the context cast to Activity and a fixed request code. Uploads
 * go through uploadRequest instead, and uploadFile also drives a progress dialog from NoHttp's
 * upload callbacks.
 */
package com.welnefen.hzz.pending.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.SharePreUtils;

import java.io.File;

public class PendingModel implements IPendingModel {

    /**
     * This is used as an Activity for CallServer requests and as the dialog owner in uploadFile,
     * so callers must pass an Activity; any other Context makes those casts throw.
     */
    private Context context;

    private SharePreUtils sharePreUtils;

    /**
     * Holds the dialog of the most recent uploadFile call. A new upload replaces it, and the
     * upload callbacks dismiss whichever dialog the field holds at that moment.
     */
    public ProgressDialog progressDialog;

    public PendingModel(Context context) {
        this.context = context;
        // The token is fetched with getString on each request rather than once here. If no token
        // is stored, the header value is the empty default.
        sharePreUtils = new SharePreUtils(context, "hzz_user_file");
    }

    /**
     * 获取待办事项
     *
     * @param listener   回调
     * @param pageNumber 第几页
     * @param dept       部门
     */
    @Override
    public void getPendingDatas(HttpListener<String> listener, String pageNumber, String dept) {
        // Open and finished items share this endpoint and differ only in zgzt (0 here, 1 for
        // finished) and in request code (19 here, 20 for finished). Page size is fixed at 20, and
        // pageNumber is passed through exactly as given.
        Request request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/hzxc/queryevent", RequestMethod.GET);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));       //头文件
        request.add("pageNumber", pageNumber);                      //第几页
        request.add("pageSize", "20");                                      //页面展示数量
        request.add("zgzt", "0");                                             //是否处理完成
        request.add("punit", CCPAppManager.getPersonInfoBean().getRivergovernorid());                               //单位
        request.add("dept",dept);
        CallServer.getInstance().request((Activity) context, 19, request, listener);
    }

    /**
     * 获取待办中已办事项
     *
     * @param listener 回调
     */
    @Override
    public void getPendingFinishDatas(HttpListener<String> listener, String pageNumber, String dept) {
        Request request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/hzxc/queryevent", RequestMethod.GET);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));       //头文件
        request.add("pageNumber", pageNumber);                      //第几页
        request.add("pageSize", "20");                                      //页面展示数量
        request.add("zgzt", "1");                                             //是否处理完成
        request.add("punit", CCPAppManager.getPersonInfoBean().getRivergovernorid());                              //单位
        request.add("dept",dept);

        // Request code 20 lets a shared listener tell finished-list responses from open-list ones,
        // which use 19.
        CallServer.getInstance().request((Activity) context, 20, request, listener);
    }

    /**
     * 文件上传
     *
     * @param listener 回调
     * @param filePath 文件路径
     */
    @Override
    public void uploadFile(HttpListener<String> listener, String filePath) {
        Request request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/editorFile/fileUpload/fileUpload", RequestMethod.POST);
        //创建一个上传文件的请求
        FileBinary fileBinary = new FileBinary(new File(filePath));
        // The progress callbacks are attached to this file part, separate from the response
        // listener passed to uploadRequest below.
        fileBinary.setUploadListener(0, new OnUploadListener() {
            @Override
            public void onStart(int what) {
                //上传开始
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("上传中,请稍后...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The maximum is 100 and onProgress passes NoHttp's percentage straight in, so a
                // progress of 50 fills half the bar.
                progressDialog.setMax(100);
                progressDialog.show();
            }

            @Override
            public void onCancel(int what) {
                if (progressDialog != null) progressDialog.dismiss();
            }

            @Override
            public void onProgress(int what, int progress) {
                //上传中...
                progressDialog.setProgress(progress);
            }

            @Override
            public void onFinish(int what) {
                //上传完成
                progressDialog.dismiss();
            }

            @Override
            public void onError(int what, Exception e) {
                if (progressDialog != null) progressDialog.dismiss();
            }
        });
        request.add("file", fileBinary);
        // The directory value joins a fixed folder name with the formatted current time, so each
        // upload names a time-stamped folder.
        request.add("directory", "手机附件" + "/" + AppUtils.formatTime(System.currentTimeMillis()));
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));       //头文件
        // Only success and failure reach the caller's listener, both with request code 0; start
        // and finish are not forwarded, so the caller's HttpListener sees no progress.
        CallServer.getInstance().uploadRequest(0, request, new OnResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                listener.onSucceed(what, response);
            }


            @Override
            public void onFailed(int what, Response<String> response) {
                listener.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {
            }
        });
    }

    /**
     * 上传图片
     *
     * @param listener           回调
     * @param filePath           上传图片路径
     * @param superviseUploadPic 请求标识
     */
    @Override
    public void uploadPicture(HttpListener<String> listener, String filePath, int superviseUploadPic) {
        // Unlike uploadFile, this shows no progress dialog and passes the caller's request code
        // through, so a listener handling several picture uploads can tell their responses apart
        // by what.
        Request request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/editorFile/fileUpload/fileUpload", RequestMethod.POST);
        //创建一个上传文件的请求
        request.add("directory", "河道巡查" + "/" + AppUtils.formatTime(System.currentTimeMillis()));
        request.add("file", new FileBinary(new File(filePath)));
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));       //头文件
        CallServer.getInstance().uploadRequest(superviseUploadPic, request, new OnResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                listener.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                listener.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        });
    }

    /**
     * 获取待办事项处理记录
     *
     * @param listener 回调
     * @param id       事件id
     */
    @Override
    public void getSuperviseRecordData(HttpListener<String> listener, String id) {
        // A POST carrying only the item id; it uses request code 21, the same code both doCommit
        // overloads use.
        Request request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/hzxc/query_processing_flow", RequestMethod.POST);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));       //头文件
        request.add("id", id);
        CallServer.getInstance().request((Activity) context, 21, request, listener);
    }

    /**
     * 提交待办数据
     *
     * @param listener       回调
     * @param processMode    处理方式
     * @param id             事件id
     * @param formId         表单id
     * @param assigned_unit  问题需要交由哪个单位进行处理
     * @param content        操作描述
     * @param result_path    结果路径
     * @param filepath       相关文件路径
     * @param rivergovernors 整改人
     */
    @Override
    public void doCommit(HttpListener<String> listener, String processMode, String id, String formId, String assigned_unit,
                         String content, String result_path, String filepath, String rivergovernors) {
        // Sends every argument as given, plus the current person's rivergovernorid as operator.
        Request request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/hzxc/process_question", RequestMethod.POST);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));       //头文件
        request.add("id", id);
        request.add("formId", formId);
        request.add("assigned_unit", assigned_unit);
        request.add("content", content);
        request.add("processMode", processMode);
        request.add("result_path", result_path);
        request.add("filePath", filepath);
        request.add("operator", CCPAppManager.getPersonInfoBean().getRivergovernorid());
        request.add("zgperson", rivergovernors);
        CallServer.getInstance().request((Activity) context, 21, request, listener);
    }

    @Override
    public void doCommit(HttpListener<String> listener, String processMode, String id, String formId, String assigned_unit, String content, String result_path, String filepath, String rivergovernors, String dept) {
        // Sends assigned_unit, operator and zgperson as empty strings and adds dept; the other
        // fields match the first overload.
        Request request = NoHttp.createStringRequest(AppUtils.getBaseIp() + "/hzxc/process_question", RequestMethod.POST);
        request.addHeader("Authorization", sharePreUtils.getString("token", ""));       //头文件
        request.add("id", id);
        request.add("formId", formId);
        request.add("assigned_unit", "");
        request.add("content", content);
        request.add("processMode", processMode);
        request.add("result_path", result_path);
        request.add("filePath", filepath);
        request.add("operator", "");
        request.add("zgperson", "");
        request.add("dept", dept);

        CallServer.getInstance().request((Activity) context, 21, request, listener);
    }
}
