/*
 * Runs the screen for reporting a problem without a patrol: it fills the patrol-type and
 * problem-type pickers from cached dictionary entries, asks for microphone permission before
 * speech input, opens an image picker and uploads each chosen picture, then submits the report.
 * The uploaded file URLs build up in pictureImagesUrls and are sent with the report. doCommit and
 * doCommitToHzb turn the chosen problem names back into code IDs through questionTypeBeans, so
 * getQuestionTypeSpinner must run before either commit. Each network reply shows its result on the
 * activity, and a successful submit ends in a dialog that refreshes the caller and finishes the
 * screen.
 */
package com.welnefen.hzz.patrol.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.patrol.activity.QuestionReportWithNoPatrolActivity;
import com.welnefen.hzz.patrol.model.QuestionReportWithNoPatrolModel;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionReportWithNoPatrolPresenter implements IQuestionReportWithNoPatrolPresenter {
    private QuestionReportWithNoPatrolActivity mView;
    private QuestionReportWithNoPatrolModel mModel;
    /**
     * Cached by getPatrolTypeSpinner each time it builds the patrol picker.
     */
    private List<DataDictionaryBean> patrolTypeBeans;
    /**
     * Cached by getQuestionTypeSpinner and read by both commit methods to map names back to code
     * IDs; it is null until that method has run.
     */
    private List<DataDictionaryBean> questionTypeBeans;
    /**
     * One flag per picture in the current upload batch, set to true when that picture's request
     * returns, whether it succeeded or failed.
     */
    private List<Boolean> isUploadOk = new ArrayList<>();
    /**
     * Tells the upload callbacks whether to close the progress dialog; checkUploadFinish sets it
     * to true only once every flag in isUploadOk is true.
     */
    private boolean needCloseDialog = true;

    public QuestionReportWithNoPatrolPresenter(QuestionReportWithNoPatrolActivity view) {
        this.mView = view;
        mModel = new QuestionReportWithNoPatrolModel(view);
    }

    @Override
    public List<String> getPatrolTypeSpinner() {
        // Returns the display names in dictionary order, or an empty list when no patrol types are
        // cached.
        List<String> patrolList = new ArrayList<>();
        patrolTypeBeans = CCPAppManager.getPatrolTypeBean();
        if (patrolTypeBeans != null){
            for (DataDictionaryBean bean : patrolTypeBeans){
                String code = bean.getName();
                patrolList.add(code);
            }
        }
        return patrolList;
    }

    @Override
    public List<String> getQuestionTypeSpinner() {
        List<String> questionList = new ArrayList<>();
        questionTypeBeans = CCPAppManager.getQuestionTypeBean();
        if (questionTypeBeans != null){
            for (DataDictionaryBean bean : questionTypeBeans){
                String code = bean.getCodeMyId();
                // Leaves out the entry whose code is "wuwenti", so picker positions do not match
                // indexes in questionTypeBeans; this is why the commit methods match on the name
                // and not on the position.
                if (!code.equals("wuwenti")){
                    questionList.add(bean.getName());
                }
            }
        }
        return questionList;
    }

    @Override
    public void requestVoice() {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mView, Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        // An empty list means the permission is already held, so speech recognition starts at
        // once; otherwise the system prompt is shown with request code 0 and recognition does not
        // start here.
        if (!permissionList.isEmpty()){
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            ActivityCompat.requestPermissions(mView,permissions,0);
        }else {
            mView.doYuYingShiBie();
        }
    }

    @Override
    public void deleteQuestionPic(int pos) {
        // Removes by position, so pos must match the picture's place in pictureImagesUrls, which
        // grows in the order upload replies arrive.
        pictureImagesUrls.remove(pos);
    }

    @Override
    public void addPicture(Activity mActivity,int maxSelectNum) {
        // Opens a multi-select picker with the camera and compression turned on; the selection
        // comes back to the activity's onActivityResult under CHOOSE_REQUEST, and compression is
        // why uploadPicture sends getCompressPath.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .imageSpanCount(2)// 每行显示个数
                .isSingleDirectReturn(false)// 单选模式下是否直接返回
                .setTitleBarBackgroundColor(mActivity.getResources().getColor(R.color.top_background))
                .isChangeStatusBarFontColor(false)
                .setStatusBarColorPrimaryDark(mActivity.getResources().getColor(R.color.top_background))
                .isOpenStyleCheckNumMode(false)// 是否开启数字勾选模式
                .selectionMode(PictureConfig.MULTIPLE)// 单选 or 多选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".PNG")//拍照的照片强制为PNG格式图片
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .openClickSound(false)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb不压缩
                .synOrAsy(true)//同步false或异步true 压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    @Override
    public void uploadPicture(List<LocalMedia> selectList) {
        // One dialog covers the whole batch, and the flags and needCloseDialog are reset so state
        // from an earlier batch cannot close it early.
        mView.showDialog();
        isUploadOk.clear();
        needCloseDialog = true;
        // Every flag is created before any request starts, so each callback's set(finalI, ...)
        // always finds its index, even when replies arrive out of order.
        for (int index=0;index<selectList.size();index++){
            isUploadOk.add(false);
        }
        for (int i=0;i<selectList.size();i++){
            // A copy of the index for the callback, which marks this picture's own slot in
            // isUploadOk.
            int finalI = i;
            LocalMedia localMedia = selectList.get(i);
            mModel.uploadPicture(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        JSONObject json = new JSONObject(response.get());
                        String status = "";
                        String url = "";
                        if (!json.isNull("status")){
                            status = json.getString("status").trim();
                        }
                        if (!json.isNull("fileUrl")){
                            url = json.getString("fileUrl").trim();
                        }
                        // Only a "success" status adds the picture to the list on screen and keeps
                        // its fileUrl; any other status, or a missing one, leaves both unchanged
                        // and shows a toast.
                        if (status.equals("success")){
                            mView.updateRecy(localMedia);
                            pictureImagesUrls.add(url);
                        }else {
                            mView.showToast(mView.getString(R.string.upload_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.upload_failed));
                    }
                    // The slot is marked done even after a failed status or a parse error, so one
                    // bad reply cannot keep the dialog open for good.
                    isUploadOk.set(finalI,true);
                    checkUploadFinish();
                    // With 3 pictures, after two replies the flags are [true, true, false], so
                    // needCloseDialog is false and the dialog stays; the third reply makes them
                    // all true and closes it.
                    if (needCloseDialog)
                        mView.closeDialog();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // A network failure also counts as finished for this picture; its URL is never
                    // added, so it is left out of the submitted report.
                    isUploadOk.set(finalI,true);
                    checkUploadFinish();
                    if (needCloseDialog)
                        mView.closeDialog();
                    mView.showToast(mView.getString(R.string.upload_failed));
                }
            },localMedia.getCompressPath(),i);
        }
    }

    /**
     * Scans the flags in order and stops at the first false, leaving needCloseDialog false; it is
     * true only when every flag is true, and an empty list leaves it unchanged.
     */
    private void checkUploadFinish(){
        for (boolean b : isUploadOk){
            if (!b){
                needCloseDialog = false;
                break;
            }else {
                needCloseDialog = true;
            }
        }
    }

    /**
     * Server URLs of the uploaded pictures, added in the order replies succeed and removed by
     * deleteQuestionPic; both commit methods send them joined by commas.
     */
    private List<String> pictureImagesUrls = new ArrayList<>();
    @Override
    public void doCommit(String patrolType, String address, int type , List<String> questionList, String timeList, String content, String weiduStr) {
        String problemType = "";
        StringBuilder sb = new StringBuilder();
        // Each chosen name is looked up in questionTypeBeans, and its code ID is added with a
        // comma after every entry but the last; for names "A" and "B" with code IDs 3 and 7 the
        // result is "3,7".
        for (int i=0;i<questionList.size();i++){
            String name = questionList.get(i);
            for (DataDictionaryBean bean : questionTypeBeans){
                if (name.equals(bean.getName())){
                    sb.append(bean.getCodeId());
                    if (i != questionList.size()-1){
                        sb.append(",");
                    }
                    break;
                }
            }
        }
        problemType = sb.toString();
        // Joins the picture URLs the same way, giving "u1,u2" for two uploads and an empty string
        // when there are none.
        StringBuilder sb2 = new StringBuilder();
        for (int i=0;i<pictureImagesUrls.size();i++){
            sb2.append(pictureImagesUrls.get(i));
            if (i != pictureImagesUrls.size()-1){
                sb2.append(",");
            }
        }
        // The source is the code ID of the "xunchamokuai" entry in the question-source dictionary,
        // and stays empty if that entry or the dictionary is missing.
        String source = "";
        List<DataDictionaryBean> questionFrom = CCPAppManager.getQuestionFromBean();
        if (questionFrom != null && questionFrom.size()!= 0){
            for (DataDictionaryBean bean : questionFrom){
                if (bean.getCodeMyId().equals("xunchamokuai")){
                    source = bean.getCodeId();
                    break;
                }
            }
        }
        mView.showDialog();
        // The processing mode and rectification status are fixed to the "jiaobanchuli" and
        // "weizhenggai" entries, and each stays empty when its dictionary or entry is missing.
        String processMode = "";
        String rectificationStatus = "";
        List<DataDictionaryBean> processModeList = CCPAppManager.getProcessModeBean();
        List<DataDictionaryBean> rectificationStatusList = CCPAppManager.getRectificationStatusBean();
        if (processModeList != null){
            for (DataDictionaryBean bean : processModeList){
                if (bean.getCodeMyId().equals("jiaobanchuli")){
                    processMode = bean.getCodeId();
                    break;
                }
            }
        }
        if (rectificationStatusList != null){
            for (DataDictionaryBean bean : rectificationStatusList){
                if (bean.getCodeMyId().equals("weizhenggai")){
                    rectificationStatus = bean.getCodeId();
                    break;
                }
            }
        }
        // The arguments are passed in a fixed order with an empty second field; any change to
        // questionCommit's parameter order must be made here as well.
        mModel.questionCommit(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                mView.closeDialog();
                try {
                    JSONObject json = new JSONObject(response.get());
                    String code = "";
                    if (!json.isNull("code")){
                        code = json.getString("code").trim();
                    }
                    // Only a reply code of "0" counts as success; a missing code becomes "" and is
                    // reported as a failed commit.
                    if (code.equals("0")){
                        showSuccessDialog();
                    }else {
                        mView.showToast(mView.getString(R.string.commit_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showToast(mView.getString(R.string.commit_failed));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        },content,"",problemType,address,patrolType,timeList,sb2.toString(),processMode,rectificationStatus,source,weiduStr);
    }

    /**
     * Does the same work as doCommit and also sends hzbInfo as the final argument to
     * questionCommitToHzb; the two methods must be kept in step when either one changes.
     */
    @Override
    public void doCommitToHzb(String patrolType, String address, int type , List<String> questionList, String timeList, String content, String weiduStr, String hzbInfo) {
        String problemType = "";
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<questionList.size();i++){
            String name = questionList.get(i);
            for (DataDictionaryBean bean : questionTypeBeans){
                if (name.equals(bean.getName())){
                    sb.append(bean.getCodeId());
                    if (i != questionList.size()-1){
                        sb.append(",");
                    }
                    break;
                }
            }
        }
        problemType = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        for (int i=0;i<pictureImagesUrls.size();i++){
            sb2.append(pictureImagesUrls.get(i));
            if (i != pictureImagesUrls.size()-1){
                sb2.append(",");
            }
        }
        String source = "";
        List<DataDictionaryBean> questionFrom = CCPAppManager.getQuestionFromBean();
        if (questionFrom != null && questionFrom.size()!= 0){
            for (DataDictionaryBean bean : questionFrom){
                if (bean.getCodeMyId().equals("xunchamokuai")){
                    source = bean.getCodeId();
                    break;
                }
            }
        }
        mView.showDialog();
        String processMode = "";
        String rectificationStatus = "";
        List<DataDictionaryBean> processModeList = CCPAppManager.getProcessModeBean();
        List<DataDictionaryBean> rectificationStatusList = CCPAppManager.getRectificationStatusBean();
        if (processModeList != null){
            for (DataDictionaryBean bean : processModeList){
                if (bean.getCodeMyId().equals("jiaobanchuli")){
                    processMode = bean.getCodeId();
                    break;
                }
            }
        }
        if (rectificationStatusList != null){
            for (DataDictionaryBean bean : rectificationStatusList){
                if (bean.getCodeMyId().equals("weizhenggai")){
                    rectificationStatus = bean.getCodeId();
                    break;
                }
            }
        }
        // The success and failure handling is the same as in doCommit: the dialog closes first,
        // then either the success dialog or a toast is shown.
        mModel.questionCommitToHzb(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                mView.closeDialog();
                try {
                    JSONObject json = new JSONObject(response.get());
                    String code = "";
                    if (!json.isNull("code")){
                        code = json.getString("code").trim();
                    }
                    if (code.equals("0")){
                        showSuccessDialog();
                    }else {
                        mView.showToast(mView.getString(R.string.commit_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showToast(mView.getString(R.string.commit_failed));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        },content,"",problemType,address,patrolType,timeList,sb2.toString(),processMode,rectificationStatus,source,weiduStr,hzbInfo);
    }

    /**
     * The dialog cannot be dismissed any other way, so pressing OK is the only exit, and it tells
     * the caller to refresh before the activity finishes.
     */
    private void showSuccessDialog(){
        new AlertDialog.Builder(mView)
                .setMessage(mView.getString(R.string.commit_success))
                .setPositiveButton(mView.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mView.callToRefresh();
                        mView.finish();
                    }
                }).setCancelable(false)
                .create().show();
    }
}
