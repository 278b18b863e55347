/*
 * Presenter for a question-report screen. It checks audio permission before starting voice
 * recognition, opens a gallery/camera picker, uploads the chosen pictures with one request per
 * image, and submits the report. Each upload callback appends the returned URL to either the
 * question list or the rectification list. A per-image flag list lets the loading dialog close
 * only once every upload in the batch has answered. doCommit turns names and dictionary keys into
 * code ids through CCPAppManager, joins the URL lists with commas, and picks one of three
 * questionCommit calls by processType and worktype.
 */
package com.welnefen.hzz.patrol.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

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
import com.welnefen.hzz.patrol.activity.QuestionReportActivity;
import com.welnefen.hzz.patrol.model.PatrolModel;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionReportPresenter implements IQuestionReportPresenter {

    private QuestionReportActivity mView;
    private PatrolModel mModel;
    /**
     * Filled by getPatrolTypeSpinner in the same order as the spinner names, so doCommit can look
     * up the selected patrol type directly by spinner index.
     */
    private List<DataDictionaryBean> patrolTypeBeans;
    /**
     * Filled by getQuestionTypeSpinner, whose spinner list skips two entries, so spinner positions
     * don't line up with this list; doCommit matches by name instead. It must be filled before
     * doCommit runs, or the lookup loop dereferences null.
     */
    private List<DataDictionaryBean> questionTypeBeans;
    /**
     * One flag per image in the current upload batch, reset by each uploadPicture call and indexed
     * by the image's position in mediaList.
     */
    private List<Boolean> isUploadOk = new ArrayList<>();
    /**
     * Recomputed by checkUploadFinish after each response; a callback closes the dialog only while
     * this is true.
     */
    private boolean needCloseDialog = true;

    /**
     * URLs are appended in the order successful responses arrive, which can differ from the order
     * the images were selected.
     */
    private List<String> pictureImagesUrls = new ArrayList<>(); //所有图片的地址

    private List<String> rectResultImagesUrls = new ArrayList<>(); //整改后的图片地址

    public QuestionReportPresenter(QuestionReportActivity CollectingView) {
        mView = CollectingView;
        mModel = new PatrolModel(mView);
    }

    @Override
    public void requestVoice() {
        List<String> permissionList = new ArrayList<String>();
        // Only RECORD_AUDIO is checked. If it is already granted, recognition starts at once;
        // otherwise the system prompt is shown with request code 0, and recognition is not started
        // here.
        if (ContextCompat.checkSelfPermission(mView,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);   //语音识别--录音
        }
        if (!permissionList.isEmpty()) {
            String[] permission = permissionList.toArray(
                    new String[permissionList.size()]);
            ActivityCompat.requestPermissions(mView, permission, 0);
        } else {
            mView.doYuYingShiBie();
        }
    }

    @Override
    public void addPicture(Activity activity, int needSize) {
        // The picker returns its result to the activity under PictureConfig.CHOOSE_REQUEST.
        // maxSelectNum caps the selection at needSize, and compress(true) produces the compressed
        // path that uploadPicture sends.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(needSize)
                .imageSpanCount(2)
                .isSingleDirectReturn(false)
                .setTitleBarBackgroundColor(activity.getResources().getColor(R.color.top_background))
                .isChangeStatusBarFontColor(false)
                .setStatusBarColorPrimaryDark(activity.getResources().getColor(R.color.top_background))
                .isOpenStyleCheckNumMode(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".PNG")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(false)
                .compress(true)
                .openClickSound(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public List<String> getPatrolTypeSpinner() {
        List<String> result = new ArrayList<>();
        // Re-read on every call, so the field always matches the names just returned to the
        // spinner.
        patrolTypeBeans = CCPAppManager.getPatrolTypeBean();
        if (patrolTypeBeans != null) {
            for (DataDictionaryBean patrolTypeBean : patrolTypeBeans) {
                result.add(patrolTypeBean.getName());
            }
        }
        return result;
    }

    @Override
    public List<String> getQuestionTypeSpinner() {
        List<String> result = new ArrayList<>();
        questionTypeBeans = CCPAppManager.getQuestionTypeBean();
        if (questionTypeBeans != null) {
            for (DataDictionaryBean questionTypeBean : questionTypeBeans) {
                // Entries whose codeMyId is "wuwenti" or "yiqianwenti" are left out of the
                // choices.
                if (!questionTypeBean.getCodeMyId().equals("wuwenti") && !questionTypeBean.getCodeMyId().equals("yiqianwenti")) {
                    result.add(questionTypeBean.getName());
                }
            }
        }
        return result;
    }

    @Override
    public void deleteQuestionPic(int position) {
        // Throws IndexOutOfBoundsException when position is outside the list.
        pictureImagesUrls.remove(position);
    }

    @Override
    public void deleteRectPic(int position) {
        rectResultImagesUrls.remove(position);
    }

    @Override
    public void uploadPicture(List<LocalMedia> mediaList, boolean isQuestionPic) {
        mView.showDialog();
        // Clearing and re-filling with false means the callbacks can mark any slot by its index,
        // whatever order responses come back in.
        isUploadOk.clear();

        // Starts as true so the check in a callback can only keep the dialog open while some flag
        // is still false.
        needCloseDialog = true;

        for (int i = 0; i < mediaList.size(); i++) {
            isUploadOk.add(false);
        }

        // Example: with three images the flags start as [false,false,false]. If the second answers
        // first they become [false,true,false], needCloseDialog turns false, and the dialog stays
        // open until the last flag is set.
        for (int i = 0; i < mediaList.size(); i++) {
            final LocalMedia localMedia = mediaList.get(i);    //本地图片
            // Copied into an effectively final local so the anonymous listener can refer to this
            // image's slot in isUploadOk.
            final int finalI = i;
            // Sends the compressed file path and passes i as the request's what value.
            mModel.uploadPicture(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // 请求成功
                    Log.i("111111", "图片上传onSucceed: " + response.get());
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String status = "";
                        String fileUrl = "";
                        // Missing or null keys leave the strings empty, so a reply without
                        // "status" counts as a failure.
                        if (!jsonObject.isNull("status")) {
                            status = jsonObject.getString("status").trim();
                        }
                        if (!jsonObject.isNull("fileUrl")) {
                            fileUrl = jsonObject.getString("fileUrl").trim();
                        }
                        // Only on "success" is the image shown and its URL kept; isQuestionPic
                        // picks which list receives it.
                        if (status.equals("success")) {
                            //更新产看大图的集合和图片的显示列表
                            mView.updateRecy(localMedia);
                            if (isQuestionPic) {
                                pictureImagesUrls.add(fileUrl);
                            } else {
                                rectResultImagesUrls.add(fileUrl);
                            }
                        } else {
                            mView.showToast(mView.getString(R.string.upload_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.upload_failed));
                    }
                    // The slot is marked done whether or not the upload succeeded, so a failed
                    // image never holds the dialog open.
                    isUploadOk.set(finalI, true);
                    checkUploadFinish();
                    if (needCloseDialog) {
                        mView.closeDialog();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    Log.i("111111", "图片上传onFailed: " + response.getException().getMessage());
                    // A network failure also counts as finished for the batch; the image is
                    // neither shown nor added to any URL list.
                    isUploadOk.set(finalI, true);
                    checkUploadFinish();
                    if (needCloseDialog) {
                        mView.closeDialog();
                    }
                    mView.showToast(mView.getString(R.string.upload_failed));
                }
            }, localMedia.getCompressPath(), i);
        }
    }

    @Override
    public void doCommit(String cityName, String weizhi, String zerenren, int index,
                         List<String> image, String remark, String processType, String worktype,
                         String realcontent, String riverId) {
        // image holds the selected question-type names. Each is matched by name to its codeId and
        // joined with commas. Example: ["A","B"] with ids 3 and 7 gives "3,7".
        StringBuilder stringBuilder = new StringBuilder();  //问题类型Id
        for (int i = 0; i < image.size(); i++) {
            for (DataDictionaryBean bean : questionTypeBeans) {
                if (image.get(i).equals(bean.getName())) {   //找到匹配项
                    stringBuilder.append(bean.getCodeId());
                    if (i != image.size() - 1) {
                        stringBuilder.append(",");
                    }
                    break;
                }
            }
        }
        StringBuilder builder = new StringBuilder();  //巡查问题上传的图片链接
        // Joins the question picture URLs into one comma-separated string; an empty list gives "".
        for (int i = 0; i < pictureImagesUrls.size(); i++) {
            builder.append(pictureImagesUrls.get(i));
            if (i != pictureImagesUrls.size() - 1) {
                builder.append(",");
            }
        }
        //问题来源
        String sourceId = "";
        // sourceId stays empty when no "xunchamokuai" entry is found or the list is null or empty.
        List<DataDictionaryBean> list = CCPAppManager.getQuestionFromBean();
        if (list != null && list.size() != 0) {
            for (DataDictionaryBean bean : list) {
                if (bean.getCodeMyId().equals("xunchamokuai")) {   //巡查模块
                    sourceId = bean.getCodeId();
                    break;
                }
            }
        }


        // The dialog is shown before the request is built, and each listener below closes it on
        // both success and failure.
        mView.showDialog();
        String handWorkCode;
        List<DataDictionaryBean> mList = CCPAppManager.getProcessModeBean();
        List<DataDictionaryBean> list1 = CCPAppManager.getRectificationStatusBean();
        // processType "0" uses the "zixingchuli" code. Any other value falls into the
        // "jiaobanchuli" branch.
        if (processType.equals("0")) {   //处理方式是 0 自行处理
            handWorkCode = "";
            if (mList != null) {
                for (DataDictionaryBean bean : mList) {
                    if (bean.getCodeMyId().equals("zixingchuli")) {
                        handWorkCode = bean.getCodeId();
                        break;
                    }
                }
            }

            // worktype "0" sends the "weizhenggai" status with empty rectification text and
            // pictures. Any other value sends "yizhenggai" plus realcontent and the rectification
            // picture URLs.
            if (worktype.equals("0")) {  //整改情况是 0 未整改

                String workCode = "";
                if (list1 != null) {
                    for (DataDictionaryBean bean : list1) {
                        if (bean.getCodeMyId().equals("weizhenggai")) {
                            workCode = bean.getCodeId();
                            break;
                        }
                    }
                }

                // This call and the next take the river id from the view, while the "jiaobanchuli"
                // branch uses the riverId argument. patrolTypeBeans.get(index) needs index to be a
                // valid spinner position.
                mModel.questionCommit(new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        // 请求成功
                        mView.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.get());
                            String code = "";
                            if (!jsonObject.isNull("code")) {
                                code = jsonObject.getString("code").trim();
                            }
                            // Only a "code" of "0" counts as success. A missing code, any other
                            // value or an unparsable body shows the commit-failed toast.
                            if (code.equals("0")) { //提交成功
                                showSuccessDialog();
                            } else {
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
                        // onFailed covers transport errors, which get the internet-error message
                        // rather than commit-failed.
                        mView.showToast(mView.getString(R.string.internet_error));
                    }

                }, mView.getRiverId(), patrolTypeBeans.get(index).getCodeId(), stringBuilder.toString(),
                        zerenren, weizhi, remark, builder.toString(), handWorkCode, workCode,
                        cityName, "", "", sourceId);

            } else {  //整改情况是 1 已整改

                String workCode = "";
                if (list1 != null) {
                    for (DataDictionaryBean bean : list1) {
                        if (bean.getCodeMyId().equals("yizhenggai")) {
                            workCode = bean.getCodeId();
                            break;
                        }
                    }
                }

                // Same comma join as the question pictures, but over the rectification URLs
                // gathered when uploadPicture ran with isQuestionPic false.
                StringBuilder rectBuilder = new StringBuilder();  //整改后上传的图片链接
                for (int i = 0; i < rectResultImagesUrls.size(); i++) {
                    rectBuilder.append(rectResultImagesUrls.get(i));
                    if (i != rectResultImagesUrls.size() - 1) {
                        rectBuilder.append(",");
                    }
                }

                mModel.questionCommit(new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        // 请求成功
                        mView.closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.get());
                            String code = "";
                            if (!jsonObject.isNull("code")) {
                                code = jsonObject.getString("code").trim();
                            }
                            if (code.equals("0")) { //提交成功
                                showSuccessDialog();
                            } else {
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

                }, mView.getRiverId(), patrolTypeBeans.get(index).getCodeId(), stringBuilder.toString(),
                        zerenren, weizhi, remark, builder.toString(), handWorkCode, workCode,
                        cityName, realcontent, rectBuilder.toString(), sourceId);
            }
        } else {  //处理方式是 1 交办处理
            // For "jiaobanchuli" the status is always "weizhenggai", and any realcontent or
            // rectification pictures passed in are not sent.
            handWorkCode = "";
            if (mList != null) {
                for (DataDictionaryBean bean : mList) {
                    if (bean.getCodeMyId().equals("jiaobanchuli")) {
                        handWorkCode = bean.getCodeId();
                        break;
                    }
                }
            }

            String workCode = "";
            if (list1 != null) {
                for (DataDictionaryBean bean : list1) {
                    if (bean.getCodeMyId().equals("weizhenggai")) {//交办后默认未整改
                        workCode = bean.getCodeId();
                        break;
                    }
                }
            }

            // Same response handling as the other two branches; only the arguments differ.
            mModel.questionCommit(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // 请求成功
                    mView.closeDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String code = "";
                        if (!jsonObject.isNull("code")) {
                            code = jsonObject.getString("code").trim();
                        }
                        if (code.equals("0")) { //提交成功
                            showSuccessDialog();
                        } else {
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

            }, riverId, patrolTypeBeans.get(index).getCodeId(), stringBuilder.toString(),
                    zerenren, weizhi, remark, builder.toString(), handWorkCode, workCode, cityName,
                    "", "", sourceId);
        }
    }

    /**
     * Stops at the first false flag, so needCloseDialog ends true only when every flag is true. An
     * empty list leaves the value from uploadPicture untouched.
     */
    private void checkUploadFinish() {
        for (Boolean isuploadOk : isUploadOk) {
            if (!isuploadOk) {
                needCloseDialog = false;
                break;
            } else {
                needCloseDialog = true;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the OK button, which calls
     * closeWithReport on the view.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mView)
                .setMessage(mView.getString(R.string.commit_success))
                .setPositiveButton(mView.getString(R.string.ok), (dialog, which) -> {
                    mView.closeWithReport();
                })
                .setCancelable(false);
        builder.create().show();
    }
}
