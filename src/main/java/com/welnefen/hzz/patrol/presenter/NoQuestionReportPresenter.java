/*
 * Backs the no-problem patrol report screen: it opens a multi-select image picker, uploads each
 * chosen image's compressed file through PatrolModel, and submits the report with the collected
 * image URLs. Upload callbacks share per-image completion flags and a close-dialog flag, so the
 * progress dialog closes only after every request in the batch has answered. URLs returned by
 * successful uploads accumulate in a list that commit joins with commas; deletePic must therefore
 * use the same order. Commit also looks up a question type id and a question source id from
 * dictionary lists cached in CCPAppManager, and a successful reply shows a dialog that finishes
 * the activity.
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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.patrol.activity.NoQuestionReportActivity;
import com.welnefen.hzz.patrol.model.PatrolModel;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoQuestionReportPresenter implements INoQuestionReportPresenter {


    private PatrolModel mModel;
    private NoQuestionReportActivity mView;
    /**
     * One flag per image in the current upload batch; a flag turns true once that image's request
     * has answered, whether it succeeded or failed.
     */
    private List<Boolean> isUploadOk = new ArrayList<>();
    /**
     * Recomputed by checkUploadFinish after each upload response; true means no request in the
     * batch is still pending.
     */
    private boolean needCloseDialog = true;
    /**
     * Holds the server fileUrl of each successful upload, appended in the order the responses
     * arrive. It is not cleared by uploadPicture, so URLs from earlier batches stay until
     * deletePic removes them.
     */
    private List<String> internetUploadImagesUrls = new ArrayList<>();

    public NoQuestionReportPresenter(NoQuestionReportActivity activity) {
        mView = activity;
        mModel = new PatrolModel(mView);
    }

    @Override
    public void addPicture(Activity activity, int maxNum) {
        // Results go back to the activity's onActivityResult with request code 188, so the
        // activity must check for that same code.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_style)//指定自定义的主题
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxNum)
                .imageSpanCount(2)
                .isSingleDirectReturn(false)
                .setTitleBarBackgroundColor(activity.getResources().getColor(R.color.top_background))//标题背景颜色
                .isChangeStatusBarFontColor(false)//状态栏颜色
                .setStatusBarColorPrimaryDark(activity.getResources().getColor(R.color.top_background))//状态栏背景颜色
                .isOpenStyleCheckNumMode(false)//勾选样式 对号或数字
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".PNG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .forResult(188);//结果回调onActivityResult code
    }


    @Override
    public void uploadPicture(List<LocalMedia> paths) {
        // Flags are reset to one false entry per path before any request starts, so a fast
        // response cannot run checkUploadFinish against a shorter list.
        mView.showDialog();
        isUploadOk.clear();
        needCloseDialog = true;
        for (int i = 0; i < paths.size(); i++) {
            isUploadOk.add(false);
        }
        for (int i = 0; i < paths.size(); i++) {
            LocalMedia localMedia = paths.get(i);
            // The loop index is copied into an effectively final local so each callback marks its
            // own slot in isUploadOk.
            int finalI = i;
            mModel.uploadPicture(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String status = "";
                        if (!jsonObject.isNull("status")) {
                            status = jsonObject.getString("status").trim();
                        }
                        String fileName = "";
                        if (!jsonObject.isNull("fileUrl")) {
                            fileName = jsonObject.getString("fileUrl").trim();
                        }
                        // A missing status counts as "" and is treated as a failure; only on
                        // success are the view's picture list and the URL list both appended in
                        // the same callback, keeping their positions in step.
                        if (status.equals("success")) {
                            mView.updatePictureRecy(localMedia);
                            internetUploadImagesUrls.add(fileName);
                        } else {
                            mView.showToast(mView.getString(R.string.upload_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.upload_failed));
                    }
                    // Reached on both success and JSON errors, so a bad reply still counts as
                    // finished and cannot leave the dialog open forever.
                    isUploadOk.set(finalI, true);
                    checkUploadFinish();
                    if (needCloseDialog) {
                        mView.closeDialog();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // A network failure also counts as finished; without this the dialog would
                    // stay up while the other uploads complete.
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
    public void deletePic(int position) {
        // Removes by index, so position must match the order URLs were added in onSucceed; an
        // index outside the list throws.
        internetUploadImagesUrls.remove(position);
    }

    @Override
    public void commit(String ledger_id, String longitude, String latitude, String qcAddress) {
        mView.showDialog();
        // Example: URLs ["a.png", "b.png"] join to "a.png,b.png"; an empty list gives "", and no
        // trailing comma is added.
        StringBuilder sbInspectImages = new StringBuilder();
        for (int i = 0; i < internetUploadImagesUrls.size(); i++) {
            sbInspectImages.append(internetUploadImagesUrls.get(i));
            if (i != (internetUploadImagesUrls.size() - 1))
                sbInspectImages.append(",");
        }

        String questionTypeId;
        String questionFromId;

        List<DataDictionaryBean> questionTypeBeans = CCPAppManager.getQuestionTypeBean();
        // Without the type dictionary the report cannot be classified, so the request is abandoned
        // and the dialog closed; a list with no entry matching the no_question string instead
        // sends an empty type id.
        if (questionTypeBeans == null) {
            mView.closeDialog();
            mView.showToast(mView.getString(R.string.commit_failed));
            return;
        }
        questionTypeId = "";
        for (DataDictionaryBean b :
                questionTypeBeans) {
            if (b.getName().equals(mView.getString(R.string.no_question))) {
                questionTypeId = b.getCodeId();
                break;
            }
        }

        // The source id stays "" when the dictionary is null, empty, or has no entry whose code is
        // "xunchamokuai", and the commit is still sent.
        questionFromId = "";
        List<DataDictionaryBean> questionFromBeans = CCPAppManager.getQuestionFromBean();
        if (questionFromBeans != null) {
            if (questionFromBeans.size() != 0) {
                for (DataDictionaryBean b :
                        questionFromBeans) {
                    if (b.getCodeMyId().equals("xunchamokuai")) {
                        questionFromId = b.getCodeId();
                        break;
                    }
                }
            }
        }

        mModel.noQuestionCommit(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                mView.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    String code = "";
                    if (!jsonObject.isNull("code")) {
                        code = jsonObject.getString("code").trim();
                    }
                    // Only a code of exactly "0" counts as success; a missing code becomes "" and
                    // shows the failure toast.
                    if (code.equals("0")) {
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
        }, ledger_id, longitude, latitude, sbInspectImages.toString(), questionTypeId, questionFromId, qcAddress);
    }

    private void showSuccessDialog() {
        // Not cancelable, so Back cannot dismiss it; the activity finishes only when OK is
        // pressed.
        new AlertDialog.Builder(mView)
                .setMessage(mView.getString(R.string.commit_success))
                .setPositiveButton(mView.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mView.finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void checkUploadFinish() {
        // Example: flags [true, false, true] stop at the false and leave needCloseDialog false;
        // [true, true] leave it true. An empty list leaves the previous value unchanged.
        for (Boolean isOk : isUploadOk
        ) {
            if (!isOk) {
                needCloseDialog = false;
                break;
            }
            needCloseDialog = true;
        }
    }

    @Override
    public void requestVoice() {
        List<String> permissionList = new ArrayList<>();
        // 判断是否缺少录音权限
        if (ContextCompat.checkSelfPermission(mView, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);// 录音权限
        }
        // Request code 0 delivers the user's answer to the activity's onRequestPermissionsResult;
        // only when the permission is already granted does doYuYingShiBie run here directly.
        if (!permissionList.isEmpty()) {// 有未授予的权限时请求权限
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);// 将List转为数组
            ActivityCompat.requestPermissions(mView, permissions, 0);
        } else {
            mView.doYuYingShiBie();
        }
    }
}
