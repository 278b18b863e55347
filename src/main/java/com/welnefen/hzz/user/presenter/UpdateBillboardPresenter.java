/*
 * Runs the billboard update screen: it opens an image picker, gets a one-off device position,
 * uploads the chosen images and submits the edited billboard. Uploads and the commit go through
 * UpdateBillboardModel with HttpListener callbacks. Each result becomes a view call such as
 * updateImage, updateLocation, a toast or closing the dialog. handlerCommit takes the text,
 * coordinates and file id as parameters and checks them before it shows the progress dialog and
 * sends.
 */
package com.welnefen.hzz.user.presenter;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.BillboardBean;
import com.welnefen.hzz.bean.FileDetailBean;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.user.activity.UpdateBillboardActivity;
import com.welnefen.hzz.user.model.UpdateBillboardModel;
import com.welnefen.hzz.utils.GlideEngine;
import com.welnefen.hzz.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBillboardPresenter implements IUpdateBillboardPresenter {

    private UpdateBillboardActivity mView;
    private UpdateBillboardModel mModel;

    public UpdateBillboardPresenter(UpdateBillboardActivity view, UpdateBillboardModel model) {
        mView = view;
        mModel = model;
    }

    /**
     * Only opens the gallery picker; the chosen images are not returned here but go to the
     * activity's result callback under request code 188.
     */
    @Override
    public void addPicture(int maxSelectNum) {
        // 进入相册
        PictureSelector.create(mView)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .theme(R.style.picture_style)// 主题样式
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .imageSpanCount(2)// 每行显示个数
                .isSingleDirectReturn(false)// 单选模式下是否直接返回
                .setTitleBarBackgroundColor(mView.getResources().getColor(R.color.top_background))//头部背景色
                .isChangeStatusBarFontColor(false)// 是否关闭白色状态栏字体颜色
                .setStatusBarColorPrimaryDark(mView.getResources().getColor(R.color.top_background))// 状态栏背景色
                .isOpenStyleCheckNumMode(false)// 是否开启数字选择模式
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
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)// 同步压缩
                .forResult(188);// 结果回调onActivityResult code
    }

    @Override
    public void doLocation() {
        // startAsync does not wait for a fix, so the position is taken from the first location
        // event. A missing position shows the no-location toast instead of updating.
        final MapView mapView = new MapView(mView);
        // The MapView only supplies a LocationDisplay and is disposed inside the listener when the
        // first event arrives.
        final LocationDisplay display = mapView.getLocationDisplay();
        display.addLocationChangedListener(new LocationDisplay.LocationChangedListener() {
            @Override
            public void onLocationChanged(LocationDisplay.LocationChangedEvent event) {
                // Removing the listener and stopping the display first means later location events
                // cannot update the view again.
                display.removeLocationChangedListener(this);
                display.stop();
                mapView.dispose();
                // A null event location and a location without a position both lead to the
                // no-location toast.
                Point location = event.getLocation() == null ? null : event.getLocation().getPosition();
                if (location != null) {
                    mView.updateLocation(location.getX(), location.getY());
                } else {
                    mView.showToast(mView.getString(R.string.patroling_no_location));
                }
            }
        });
        display.startAsync();
    }

    @Override
    public void uploadPicture(List<LocalMedia> selectList) {
        mView.showDialog();
        // Each image starts its own upload request, so responses can arrive in any order and each
        // one updates the view or shows a toast on its own.
        for (int i = 0, len = selectList.size(); i < len; i++) {
            final LocalMedia media = selectList.get(i);
            // The compressed file is the one uploaded, while updateImage receives the original
            // path as the image to display.
            String imgUrl = selectList.get(i).getCompressPath();
            mModel.uploadPicture(imgUrl, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String status = "";
                        String fileUrl = "";
                        String systemNodeFileId = "";
                        // Absent or null fields stay as empty strings, so a reply with no status
                        // counts as a failure instead of throwing.
                        if (!jsonObject.isNull("status")) {
                            status = jsonObject.getString("status").trim();
                        }
                        if (!jsonObject.isNull("fileUrl")) {
                            fileUrl = jsonObject.getString("fileUrl").trim();
                        }
                        if (!jsonObject.isNull("systemNodeFileId")) {
                            systemNodeFileId = jsonObject.getString("systemNodeFileId").trim();
                        }
                        // On success the original path, server file id and file URL go to the
                        // view, and then the picker's image cache is cleared.
                        if (status.equals("success")) {
                            mView.updateImage(media.getPath(), systemNodeFileId, fileUrl);
                            // 清理缓存，避免内存激增数据
                            PictureFileUtils.deleteCacheDirFile(mView, PictureMimeType.ofImage());
                        } else {
                            mView.showToast(mView.getString(R.string.upload_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.upload_failed));
                    }
                    // Runs after both a success and a parse failure; with several uploads, the
                    // first response to finish closes the dialog.
                    mView.closeDialog();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // A transport failure closes the dialog before the toast, and no image is
                    // added.
                    mView.closeDialog();
                    mView.showToast(mView.getString(R.string.upload_failed));
                }
            });
        }
    }

    @Override
    public void handlerCommit(BillboardBean bean, String result, double x, double y, String fileId, String imageUrl) {
        if (TextUtils.isEmpty(result.trim())) {
            ToastUtil.showShort(mView, mView.getString(R.string.river_billboard_update_commit_hint));
            return;
        }

        // An x coordinate of exactly 0 counts as no location chosen; for example, x = 0.0 with any
        // y stops here with the location hint.
        if (x == 0) {
            ToastUtil.showShort(mView, mView.getString(R.string.river_billboard_location_hint_text));
            return;
        }

        String id;

        // When no new image was uploaded, the id of the bean's first existing file detail is
        // reused. A billboard with no file keeps the empty id.
        if (TextUtils.isEmpty(fileId) && bean.getFileDetail().size() > 0) {
            // Each element of the file detail list is cast, so its first entry has to be a
            // FileDetailBean.
            id = ((FileDetailBean) bean.getFileDetail().get(0)).getId();
        } else {
            id = fileId;
        }
        mView.showDialog();
        // The model receives the chosen id, not the fileId parameter.
        mModel.doCommit(bean, result, x, y, id, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // A reply without a code shows no toast but still closes the dialog below.
                    if (!object.isNull("code")) {
                        int code = object.getInt("code");
                        // Only 60005 counts as success and calls onCommitSucceed; 40401 adds the
                        // no-permission text to the error toast, and any other code shows the
                        // plain error.
                        if (code == 60005) {
                            ToastUtil.showLong(mView, mView.getString(R.string.river_billboard_update_succeed_hint));
                            mView.onCommitSucceed();
                        } else if (code == 40401) {
                            ToastUtil.showLong(mView, mView.getString(R.string.river_billboard_update_error_hint) + "," + mView.getString(R.string.no_perssion));
                        } else {
                            ToastUtil.showLong(mView, mView.getString(R.string.river_billboard_update_error_hint));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLong(mView, mView.getString(R.string.river_billboard_update_error_hint));
                }
                mView.closeDialog();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.showLong(mView, mView.getString(R.string.river_billboard_update_error_hint));
                mView.closeDialog();
            }
        });
    }
}
