/*
 * Presenter for a problem-handling screen. It builds a map from Tianditu web tiles with three
 * graphic overlays and marks where the problem was found. It also picks and uploads pictures and
 * attachments, keeping the server URLs that come back, fetches supervision records, and submits
 * the handling result. The upload callbacks fill two URL lists, and doCommit later joins each list
 * into a comma-separated string, so uploads must finish before a commit sends them. initMap must
 * run before drawQuestionLocation or doFinish, because both use the overlays and the map that
 * initMap creates.
 */
package com.welnefen.hzz.pending.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.PendingBean;
import com.welnefen.hzz.bean.PendingSuperviseRecordBean;
import com.welnefen.hzz.home.container.MapRiverGraphicContainer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.pending.activity.ProblemProcessingActivity;
import com.welnefen.hzz.pending.activity.SuperviseDetailsActivity;
import com.welnefen.hzz.pending.model.PendingModel;
import com.welnefen.hzz.pending.paser.PendingSuperviseRecordPaser;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.GlideEngine;
import com.welnefen.hzz.utils.TianDiTuMethodsClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemProcessingPresenter implements IProblemProcessingPresenter {
    //界面
    private ProblemProcessingActivity mView;
    //model数据处理层
    private PendingModel mModel;
    //图层
    private GraphicsOverlay graphicsOverlay;
    /**
     * Bottom overlay, added to the MapView first. No method in this class draws into it, but
     * doFinish clears it.
     */
    private GraphicsOverlay riverLayer;
    /**
     * Holds the border and town-boundary graphics copied in by addBorderLayer. It sits above
     * riverLayer and below graphicsOverlay.
     */
    private GraphicsOverlay borderLayer;
    //地图
    private ArcGISMap map;
    /**
     * Tianditu vector basemap built in initMap. Its base layer list also holds the annotation
     * layer.
     */
    private Basemap tdtBasemap;
    //需上传的文件
    private List<String> uploadFileUrlDatas = new ArrayList<>();
    /**
     * One flag per picture in the current uploadPicture batch. A flag turns true when that
     * picture's request ends, whether it succeeded or failed.
     */
    private List<Boolean> isUploadOk = new ArrayList<>();
    /**
     * Result of checkUploadFinish: true once every flag in isUploadOk is true, meaning the shared
     * progress dialog may close.
     */
    private boolean needCloseDialog = true;
    /**
     * Server URLs of uploaded pictures, appended as each success callback arrives. The order
     * follows server replies, not the order of selection.
     */
    private List<String> internetUploadImagesUrls = new ArrayList<>();
    //督查情况列表
    private List<PendingSuperviseRecordBean> list;
    //wgs84坐标系
    private final SpatialReference wgs84 = SpatialReference.create(4326);

    public ProblemProcessingPresenter(ProblemProcessingActivity view) {
        mView = view;
        // The model gets the activity as well, and every request below goes through it.
        mModel = new PendingModel(view);
    }

    /**
     * Draws the patrol-location icon into the top overlay and centres the view there.
     * graphicsOverlay is null until initMap has run.
     */
    @Override
    public void drawQuestionLocation(PendingBean bean) {
        //问题发现者位置在地图上的显示
        drawLocation(graphicsOverlay,R.mipmap.patrol_location,bean.getLongitude(),bean.getLatitude());
    }

    @Override
    public void requestVoice() {
        // Only RECORD_AUDIO is checked, so this list holds zero or one entry.
        List<String> reqPermission = new ArrayList<>();
        int reqVoice = ContextCompat.checkSelfPermission(mView, Manifest.permission.RECORD_AUDIO);
        if(reqVoice != PackageManager.PERMISSION_GRANTED){
            reqPermission.add(Manifest.permission.RECORD_AUDIO);
        }
        if(!reqPermission.isEmpty()){//权限申请
            String[] permission = reqPermission.toArray(new String[reqPermission.size()]);
            // Request code 0. When permission is missing, the answer arrives later in the
            // activity's permission-result callback rather than here.
            ActivityCompat.requestPermissions(mView,permission, 0);
        }else{
            // Permission is already held, so speech recognition starts at once.
            mView.doYuYingShiBie();
        }
    }

    /**
     * Opens the image gallery with the camera allowed, multi-select up to count images, and
     * compression on. The chosen items come back to the activity's onActivityResult under request
     * code 188.
     */
    @Override
    public void addPicture(Activity activity,int count) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())      /*PictureMimeType.ofAll() 全部，ofImage() 图片，ofAudio() 音频，ofVideo() 视频，ofGif() 动图*/
                .theme(R.style.picture_style)                     /*样式*/
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(count)                              /*最大图片选择数量*/
                .imageSpanCount(2)                               /*每行个数*/
                .isSingleDirectReturn(false)                     /*单选时是否直接返回*/
                .setTitleBarBackgroundColor(activity.getResources().getColor(R.color.top_background))
                .isChangeStatusBarFontColor(false)             /*状态栏字体颜色*/
                .setStatusBarColorPrimaryDark(activity.getResources().getColor(R.color.top_background))       /*状态栏背景色*/
                .isOpenStyleCheckNumMode(false)              /*数字开关*/
                .selectionMode(2)                            /*多选*/
                .previewImage(true)                          /*开启预览*/
                .isCamera(true)                              /*拍照开关*/
                .imageFormat(".PNG")                         /*拍照保存图片格式后缀*/
                .isZoomAnim(true)                            /*开启缩放动画*/
                .sizeMultiplier(0.5f)                        /*体积压缩*/
                .setOutputCameraPath("/CustomPath")          /*自定义相机保存文件路径*/
                .enableCrop(false)                           /*是否裁剪*/
                .compress(true)                              /*是否压缩*/
                .openClickSound(false)                       /*是否开启点击声*/
                .cutOutQuality(90)                           /*裁剪压缩质量*/
                .minimumCompressSize(100)                    /*小于100kb的图片不压缩*/
                .synOrAsy(true)
                .forResult(188);
    }

    /**
     * Map setup. A referer header pointing at the Tianditu site goes into one
     * RequestConfiguration, which both tiled layers then share.
     */
    @Override
    public void initMap(MapView mapView) {
        //地图请求的配置
        RequestConfiguration config = new RequestConfiguration();
        Map<String,String> headers = config.getHeaders();
        String refererUrl = "http://map.tianditu.gov.cn/";
        headers.put("referer",refererUrl );
        //创建地图
        ArcGISMap arcGISMap = new ArcGISMap();
        // The empty map is attached first. The basemap is then set on the same object, read back
        // through mapView.getMap() and kept in the map field.
        mapView.setMap(arcGISMap);
        //创建矢量图层
        WebTiledLayer layer = TianDiTuMethodsClass.CreateTianDiTuTiledLayer(TianDiTuMethodsClass.LayerType.TIANDITU_VECTOR_2000);
        layer.setRequestConfiguration(config);
        tdtBasemap = new Basemap(layer);
        //矢量注记
        WebTiledLayer layer1 = TianDiTuMethodsClass.CreateTianDiTuTiledLayer(TianDiTuMethodsClass.LayerType.TIANDITU_VECTOR_ANNOTATION_CHINESE_2000);
        layer1.setRequestConfiguration(config);
        // Annotations are added as a second base layer, so they draw over the vector tiles.
        tdtBasemap.getBaseLayers().add(layer1);
        //为地图框架添加底图
        map = mapView.getMap();
        map.setBasemap(tdtBasemap);
        //地图上的图层的添加
        graphicsOverlay = new GraphicsOverlay();
        riverLayer = new GraphicsOverlay();
        borderLayer = new GraphicsOverlay();

        // Overlays draw in list order, so the marker overlay added last stays above the river and
        // border graphics.
        mapView.getGraphicsOverlays().add(riverLayer);
        mapView.getGraphicsOverlays().add(borderLayer);
        mapView.getGraphicsOverlays().add(graphicsOverlay);

        //边界图层
        addBorderLayer();
    }

    /**
     * ----->>>边界:边境线+镇级边界
     */
    private void addBorderLayer() {
        // Both the border list and the town-boundary list must be non-empty. If either is empty, a
        // toast appears and neither list is drawn.
        if(MapRiverGraphicContainer.getInstance().getBianjieGraphicLists().size()==0||MapRiverGraphicContainer.getInstance().getZjGraphicLists().size()==0){
            mView.showToast(mView.getString(R.string.arcgis_map_no_border_tips));
            return;
        }
        List<Graphic> bianjieGraphicLists = MapRiverGraphicContainer.getInstance().getBianjieGraphicLists();
        List<Graphic> zjGraphicLists = MapRiverGraphicContainer.getInstance().getZjGraphicLists();

        // The graphics come from the shared MapRiverGraphicContainer singleton and are added as
        // they are, not rebuilt.
        for(Graphic graphic:bianjieGraphicLists){
            borderLayer.getGraphics().add(graphic);
        }

        for(Graphic graphic:zjGraphicLists){
            borderLayer.getGraphics().add(graphic);
        }
    }


    /**
     * Uploads one attachment. On success, the file name goes to the view and the returned URL is
     * appended to uploadFileUrlDatas.
     */
    @Override
    public void uploadFile(String path) {
        mModel.uploadFile(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // The reply is read as JSON. A missing or null status or fileUrl stays "", and
                    // "" counts as failure.
                    JSONObject jsonObject = new JSONObject(response.get());
                    String status = "";
                    String url = "";
                    if(!jsonObject.isNull("status")){
                        status = jsonObject.getString("status").trim();
                    }
                    if(!jsonObject.isNull("fileUrl")){
                        url = jsonObject.getString("fileUrl").trim();
                    }
                    if(status.equals("success")){
                        // The name shown is the text after the last "/": "/sdcard/doc/a.pdf" gives
                        // "a.pdf". With no "/", lastIndexOf returns -1 and the whole path is kept.
                        mView.updateFileUploadRecyDatas(path.substring(path.lastIndexOf("/")+1,path.length()));
                        uploadFileUrlDatas.add(url);
                        mView.notifyUploadFileRecy();
                    }else {
                        mView.showToast(mView.getString(R.string.upload_failed));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    mView.showToast(mView.getString(R.string.upload_failed));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A transport failure only shows a toast. No URL is added.
                mView.showToast(mView.getString(R.string.upload_failed));
            }
        }, path);
    }

    /**
     * Index must be in range for uploadFileUrlDatas, or remove throws IndexOutOfBoundsException.
     */
    @Override
    public void deleteFile(int deletePosition) {
        uploadFileUrlDatas.remove(deletePosition);
    }

    /**
     * Uploads each picture with its own request under one progress dialog. The dialog closes only
     * after every request has reported back.
     */
    @Override
    public void uploadPicture(List<LocalMedia> localMedia) {
        mView.showDialog();
        // Flags are reset for this batch, one false per picture. Every callback then marks its own
        // slot.
        isUploadOk.clear();
        needCloseDialog = true;
        for(int i=0;i<localMedia.size();i++){
            isUploadOk.add(false);
        }
        for(int i=0;i<localMedia.size();i++){
            LocalMedia bean = localMedia.get(i);
            // Each callback writes the slot of the picture it belongs to, through this copied
            // index.
            int position = i;//内部类的使用需要这样操作传入不变的值
            mModel.uploadPicture(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String status = "";
                        String url = "";
                        if(!jsonObject.isNull("status")){
                            status = jsonObject.getString("status").trim();
                        }
                        if(!jsonObject.isNull("fileUrl")){
                            url = jsonObject.getString("fileUrl").trim();
                        }
                        if(status.equals("success")){
                            mView.updatePictureRecy(bean);
                            // Only successful uploads add a URL and a row in the view. A failed
                            // picture still counts as done.
                            internetUploadImagesUrls.add(url);
                        }else {
                            mView.showToast(mView.getString(R.string.upload_failed));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.upload_failed));
                    }
                    // Example with three pictures: after two replies the flags are [true, true,
                    // false], so needCloseDialog is false. The third reply makes all true, and the
                    // dialog closes.
                    isUploadOk.set(position,true);
                    checkUploadFinish();
                    if(needCloseDialog){
                       mView.closeDialog();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // Failure marks the slot done too, so one failed upload cannot keep the dialog
                    // open.
                    isUploadOk.set(position,true);
                    checkUploadFinish();
                    if(needCloseDialog){
                        mView.closeDialog();
                    }
                    mView.showToast(mView.getString(R.string.upload_failed));
                }
            }, bean.getCompressPath(),i);
        }
    }

    /**
     * Index must be in range for internetUploadImagesUrls. It refers to server-reply order, as the
     * list does.
     */
    @Override
    public void removePic(int position) {
        internetUploadImagesUrls.remove(position);
    }

    /**
     * Loads the supervision records for id. The parsed list is kept for showSuperviseDetails and
     * passed to the view's list.
     */
    @Override
    public void getSuperviseRecordDatas(final String id) {
        mView.showDialog();
        mModel.getSuperviseRecordData(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The dialog closes before parsing, so a slow or failing parse does not leave it
                // showing.
                mView.closeDialog();
                list = PendingSuperviseRecordPaser.paserJson(response.get());
                mView.updateSuperviseRecordRecy(list);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        }, id);
    }

    /**
     * The handling mode named by type is submitted with the uploaded URLs. Only the "self" and
     * "help" mode strings send a request.
     */
    @Override
    public void doCommit(String type, String question, String cause, String measure, String remark) {
        // The display name is mapped to its dictionary code. If no entry matches, or the
        // dictionary is null, typeId stays "".
        String typeId = "";
        List<DataDictionaryBean> processModeBean = CCPAppManager.getProcessModeBean();
        if(processModeBean != null){
            for(DataDictionaryBean bean : processModeBean){
                if(type.equals(bean.getName())){
                    typeId = bean.getCodeId();
                    break;
                }
            }
        }
        // Joins the URLs with commas and no trailing comma: ["a","b"] gives "a,b", and an empty
        // list gives "".
        StringBuilder fileUrl = new StringBuilder();
        for(int i=0;i<uploadFileUrlDatas.size();i++){
            fileUrl.append(uploadFileUrlDatas.get(i));
            if(i != uploadFileUrlDatas.size()-1){
                fileUrl.append(",");
            }
        }
        StringBuilder imageUrl = new StringBuilder();
        for(int i=0;i<internetUploadImagesUrls.size();i++){
            imageUrl.append(internetUploadImagesUrls.get(i));
            if(i != internetUploadImagesUrls.size()-1){
                imageUrl.append(",");
            }
        }
        mView.showDialog();

        // The "self" submission sends "" for measure but includes image URLs and the current
        // user's river-governor id.
        if(type.equals(mView.getString(R.string.pending_self))){//自己处理的接口
            mModel.doCommit(new HttpListener<String>() {

                @Override
                public void onSucceed(int what, Response<String> response) {
                    mView.closeDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String status = "";
                        if(!jsonObject.isNull("code")){//0 代表成功
                            status = jsonObject.getString("code").trim();
                        }
                        // The server signals success with code "0". Anything else, including a
                        // missing code that stays "", counts as failure.
                        if(status.equals("0")){
                            showSuccessDialog();
                        }else {
                            mView.showToast(mView.getString(R.string.commit_failed));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.commit_failed));
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    mView.closeDialog();
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            }, typeId, question, cause, "", remark, imageUrl.toString(), fileUrl.toString(), CCPAppManager.getPersonInfoBean().getRivergovernorid());

        }else if(type.equals(mView.getString(R.string.pending_help))){
            mModel.doCommit(new HttpListener<String>() {

                @Override
                public void onSucceed(int what, Response<String> response) {
                    mView.closeDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String status = "";
                        if(!jsonObject.isNull("code")){//0 代表成功
                            status = jsonObject.getString("code").trim();
                        }
                        if(status.equals("0")){
                            showSuccessDialog();
                        }else {
                            mView.showToast(mView.getString(R.string.commit_failed));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.commit_failed));
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    mView.closeDialog();
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            }, typeId, question, cause, measure, remark, "", fileUrl.toString(), "");
        }
    }

    /**
     * Same flow as the five-argument doCommit. appShiId is added as the last argument to the model
     * call in both branches.
     */
    @Override
    public void doCommit(String type, String question, String cause, String measure, String remark,String appShiId) {
        // Name-to-code lookup; typeId stays "" when nothing matches.
        String typeId = "";
        List<DataDictionaryBean> processModeBean = CCPAppManager.getProcessModeBean();
        if(processModeBean != null){
            for(DataDictionaryBean bean : processModeBean){
                if(type.equals(bean.getName())){
                    typeId = bean.getCodeId();
                    break;
                }
            }
        }
        // Same comma join as above, built from the current attachment and picture URL lists.
        StringBuilder fileUrl = new StringBuilder();
        for(int i=0;i<uploadFileUrlDatas.size();i++){
            fileUrl.append(uploadFileUrlDatas.get(i));
            if(i != uploadFileUrlDatas.size()-1){
                fileUrl.append(",");
            }
        }
        StringBuilder imageUrl = new StringBuilder();
        for(int i=0;i<internetUploadImagesUrls.size();i++){
            imageUrl.append(internetUploadImagesUrls.get(i));
            if(i != internetUploadImagesUrls.size()-1){
                imageUrl.append(",");
            }
        }
        mView.showDialog();

        // "Self" branch: no measure, with image URLs, the governor id and appShiId.
        if(type.equals(mView.getString(R.string.pending_self))){//自己处理的接口
            mModel.doCommit(new HttpListener<String>() {

                @Override
                public void onSucceed(int what, Response<String> response) {
                    mView.closeDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String status = "";
                        if(!jsonObject.isNull("code")){//0 代表成功
                            status = jsonObject.getString("code").trim();
                        }
                        // Code "0" opens the success dialog, whose OK button closes the screen.
                        if(status.equals("0")){
                            showSuccessDialog();
                        }else {
                            mView.showToast(mView.getString(R.string.commit_failed));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.commit_failed));
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    mView.closeDialog();
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            }, typeId, question, cause, "", remark, imageUrl.toString(), fileUrl.toString(), CCPAppManager.getPersonInfoBean().getRivergovernorid(),appShiId);

        }else if(type.equals(mView.getString(R.string.pending_help))){
            mModel.doCommit(new HttpListener<String>() {

                @Override
                public void onSucceed(int what, Response<String> response) {
                    mView.closeDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String status = "";
                        if(!jsonObject.isNull("code")){//0 代表成功
                            status = jsonObject.getString("code").trim();
                        }
                        if(status.equals("0")){
                            showSuccessDialog();
                        }else {
                            mView.showToast(mView.getString(R.string.commit_failed));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        mView.showToast(mView.getString(R.string.commit_failed));
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    mView.closeDialog();
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            }, typeId, question, cause, measure, remark, "", fileUrl.toString(), "",appShiId);
        }
    }

    /**
     * Opens the detail screen for one loaded record. Nothing happens before the records arrive or
     * when position is past the end.
     */
    @Override
    public void showSuperviseDetails(int position) {
        if(list != null){
            if(position<list.size()){
                SuperviseDetailsActivity.showClass(mView, list.get(position));
            }
        }
    }

    /**
     * ----->>>检查附件是否上传完成
     */
    private void checkUploadFinish() {
        // The first unfinished flag sets needCloseDialog false and stops the scan. If the list is
        // empty, the loop does not run and the previous value stays.
        for(boolean isOk : isUploadOk){
            if(!isOk){
                needCloseDialog = false;
                break;
            }
            // This line runs only for true flags, so the value stays true when the loop ends with
            // every flag true.
            needCloseDialog = true;
        }
    }

    /**
     * ***************************地图的相关操作***********************************
     */
    /**
     * ----->>>在地图上标绘点的位置
     */
    public void drawLocation(GraphicsOverlay graphicsOverlay, @DrawableRes int id, double longitude, double latitude) {
        final double longitude1 = longitude;
        final double latitude1 = latitude;
        Drawable drawable1 = ContextCompat.getDrawable(mView, id);

        BitmapDrawable bd = (BitmapDrawable) drawable1;
        PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(bd);
        // The marker is 30 by 30 and shifted up by 5, so the icon sits slightly above the point.
        pinStarBlueSymbol.setHeight(30);
        pinStarBlueSymbol.setWidth(30);
        pinStarBlueSymbol.setOffsetY(5);
        // The graphic is added only after the symbol has loaded. Until then the point shows no
        // marker.
        pinStarBlueSymbol.loadAsync();
        pinStarBlueSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                // x is longitude and y is latitude. No spatial reference is given to the point.
                Point wgs84Point = new Point(longitude1, latitude1);
                Graphic graphic = new Graphic(wgs84Point,pinStarBlueSymbol);
                //功能：标记点
                graphicsOverlay.getGraphics().add(graphic);
            }
        });
        // The view is centred right away, without waiting for the symbol to finish loading.
        mView.showMapPlace(longitude,latitude);
    }

    /**
     * ----->>>提交成功提示
     */
    private void showSuccessDialog() {
        // Confirmation after a successful commit. Pressing OK calls doClose on the activity.
        new AlertDialog.Builder(mView)
                .setMessage(mView.getString(R.string.commit_success))
                .setPositiveButton(mView.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mView.doClose();
                    }
                })
                .create()
                .show();
    }

    /**
     * ***************************处理完成的后续操作***********************************
     */
    public void doFinish() {
        graphicsOverlay.getGraphics().clear();
        riverLayer.getGraphics().clear();
        borderLayer.getGraphics().clear();
        map.getBasemap().getBaseLayers().clear();
        map.getOperationalLayers().clear();
        map = null;
    }
}
