/*
 * Runs one patrol session on the map screen. Starting a patrol asks the server for a patrol id
 * while outfall and water-quality markers load at the same time, and only a successful start turns
 * on location tracking and periodic uploads in the activity. Each location fix passed to
 * doSavingPatrolingLines is measured against the last accepted point and uploaded with the running
 * distance. On success the fix is appended to pointList and drawn as a dashed track with a start
 * marker. The session state (patrolingId, patrolingLength, patrolingQuestionNum,
 * patrolingStartTime) is shared by uploading, question counting, finishing and sharing; finishing
 * asks the server to close the patrol id, and sharing writes a PNG that merges a map export with
 * the bottom panel.
 */
package com.welnefen.hzz.patrol.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeodeticDistanceResult;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.HomeClassBean;
import com.welnefen.hzz.home.paser.ArcgisMapOutfallPaser;
import com.welnefen.hzz.home.paser.ArcgisMapWaterQualityPointPaser;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.patrol.activity.PatrolingActivity;
import com.welnefen.hzz.patrol.model.PatrolModel;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.BitmapUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.DateUtil;
import com.welnefen.hzz.utils.FileAccessor;
import com.welnefen.hzz.utils.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolingPresenter implements IPatrolingPresenter {
    /**
     * The activity serves as the view, as the context for dialogs and drawables, and as the
     * receiver of every UI update.
     */
    private PatrolingActivity mView;
    private PatrolModel mModel;
    /**
     * Stays empty until a start response carries a non-empty id other than the literal "null";
     * finishPatrol uses the empty value to skip the server finish request.
     */
    private String patrolingId = "";
    /**
     * Created lazily on the first fix and handed to the view once; its graphics are cleared on
     * every redraw and by doFinish.
     */
    private GraphicsOverlay patrolingOverlay;    //显示巡河轨迹图层
    /**
     * Holds only points whose upload the server accepted with code 0, so each new segment is
     * measured from the last accepted point, not the last attempted one.
     */
    private List<Point> pointList;   //每次上传的点的位置集合
    /**
     * Zero until the start request succeeds; finishPatrol compares the current time against it to
     * enforce the one-minute minimum.
     */
    private long patrolingStartTime;
    /**
     * Kept in meters and divided by 1000 before display or the finish request.
     */
    private double patrolingLength = 0;//记录巡河距离
    /**
     * Distance added by the most recent fix. Each upload subtracts its own segment again when it
     * is rejected or fails.
     */
    private double length = 0;//每两点之间距离
    private int patrolingQuestionNum = 0;//记录巡河上报问题个数
    /**
     * Drawing cache of the bottom panel captured in doShowShare and merged with the map export.
     */
    private Bitmap frontBitmap;
    /**
     * Replaced by each successful marker response.
     */
    private List<ArcgisMarkerInfoBean> outFallLists;
    private List<ArcgisMarkerInfoBean> waterQualityPointLists;
    /**
     * The track polyline is built in this spatial reference.
     */
    private final SpatialReference wgs84 = SpatialReference.create(4326);
    private final SpatialReference SRID_2000 = SpatialReference.create(4490);
    /**
     * Set per share request so the file name and the later write refer to the same file.
     */
    private Date screenshotDate;
    private String filePath;

    public PatrolingPresenter(PatrolingActivity mView) {
        this.mView = mView;
        mModel = new PatrolModel(mView);
    }

    @Override
    public List<HomeClassBean> getTopLeftRecyDatas() {
        List<HomeClassBean> lists = new ArrayList<>();
        lists.add(new HomeClassBean(mView.getString(R.string.arcgis_map_water_quality_point), R.mipmap.patrol_water_quality_point));
        lists.add(new HomeClassBean(mView.getString(R.string.arcgis_map_outfall), R.mipmap.patrol_outfall));
        return lists;
    }

    /**
     * Sends the start request and the two marker requests without waiting for each other, so
     * markers can still appear when the start fails and the failure dialog closes the screen.
     */
    @Override
    public void drawWaterQualityPointAndOutfallMarkers(final GraphicsOverlay mGraphicsOverlay, String patrolType) {
        mView.showDialog();
        // Source id sent with the start request: the code id of the first dictionary entry whose
        // codeMyId is "laiyuan0", or empty when the list is null or has no such entry.
        String fromId = "";
        List<DataDictionaryBean> patrolingFromList = CCPAppManager.getPatrolFromBean();
        if (patrolingFromList != null) {
            for (DataDictionaryBean patrolFrom : patrolingFromList) {
                if (patrolFrom.getCodeMyId().equals("laiyuan0")) {
                    fromId = patrolFrom.getCodeId();
                    break;
                }
            }
        }
        mModel.startPatroling(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // A JSON null in data, or the string "null", both leave patrolingId empty.
                    JSONObject rootJson = new JSONObject(response.get());
                    if (!rootJson.isNull("data")) {
                        patrolingId = rootJson.getString("data").trim();
                        if (patrolingId.equals("null"))
                            patrolingId = "";
                    }
                    String code = "";
                    if (!rootJson.isNull("code"))
                        code = rootJson.getString("code").trim();
                    // Both a zero code and a usable id are required; for example, code "0" with a
                    // null data field still counts as a failure and shows the no-river dialog.
                    if (code.equals("0") && !patrolingId.equals("")) {
                        mView.showRiver();//是巡河河道
                        // The start time is taken only after the server accepts, so the one-minute
                        // rule counts from that moment.
                        patrolingStartTime = System.currentTimeMillis();
                        mView.setStartTime(AppUtils.getCurrentTime());//设置开始时间
                        mView.setQuestionNumAndLength("" + patrolingQuestionNum, AppUtils.formartToDoubleSize(patrolingLength / 1000));//设置初始巡河数据
                        mView.setNewestTime("--");
                        mView.startAnima();
                        // Tracking and uploads start only after patrolingId is set, because every
                        // upload sends it.
                        mView.startPatrolingService();//开启定位
                        mView.uploadPatrolingData();//开启上传
                        mView.closeDialog();
                    } else {
                        mView.closeDialog();
                        showNoRiverDialog(mView.getString(R.string.patroling_request_fail));//此河道无法进行巡河
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.closeDialog();
                    showNoRiverDialog(mView.getString(R.string.internet_error));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                showNoRiverDialog(mView.getString(R.string.internet_error));
            }
        }, patrolType, CCPAppManager.getPersonInfoBean().getRivergovernorid(), fromId);

        //排口信息markers
        mModel.getArcgisMapOutfallDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                outFallLists = ArcgisMapOutfallPaser.parserJson(response.get());
                addOutFallMarker(outFallLists, mGraphicsOverlay);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.showToast(mView.getString(R.string.internet_error));
            }
        });
        //水质监测点Marker
        mModel.getArcgisMapWaterQualityPointDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                waterQualityPointLists = ArcgisMapWaterQualityPointPaser.paserJson(response.get());
                addWaterQualityPointMarker(waterQualityPointLists, mGraphicsOverlay);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.showToast(mView.getString(R.string.internet_error));
            }
        }, new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())));
    }

    /**
     * Adds a 20x20 outfall icon for each bean. Beans whose latitude or longitude is exactly 0.0
     * are skipped. Each graphic is added only after its symbol finishes loading, so the graphics
     * appear asynchronously after this loop returns.
     */
    private void addOutFallMarker(List<ArcgisMarkerInfoBean> lists, final GraphicsOverlay mGraphicsOverlay) {
        for (final ArcgisMarkerInfoBean bean : lists) {
            if (bean.getLatitude() != 0.0 && bean.getLongitude() != 0.0) {
                BitmapDrawable startPointDrawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.patrol_outfall);
                final PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(startPointDrawable);
                pinStarBlueSymbol.setHeight(20);
                pinStarBlueSymbol.setWidth(20);
                pinStarBlueSymbol.setOffsetY(0);
                pinStarBlueSymbol.loadAsync();
                pinStarBlueSymbol.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        // The point is built with x as longitude and y as latitude, and no spatial
                        // reference is given.
                        final Point point = new Point(bean.getLongitude(), bean.getLatitude());
                        final Graphic graphic = new Graphic(point, pinStarBlueSymbol);
                        mGraphicsOverlay.getGraphics().add(graphic);
                    }
                });
            }
        }
    }


    /**
     * Picks each icon by an exact match of the bean's quality string against six class labels, and
     * uses quality_none for any other value; these icons are 26 high and 20 wide, unlike the
     * square outfall icons.
     */
    private void addWaterQualityPointMarker(List<ArcgisMarkerInfoBean> lists, final GraphicsOverlay mGraphicsOverlay) {
        for (final ArcgisMarkerInfoBean bean : lists) {
            if (bean.getLatitude() != 0.0 && bean.getLongitude() != 0.0) {
                final BitmapDrawable drawable;
                String qualityStr = bean.getWaterPointRiverQuality();
                if (qualityStr.equals("\u2160\u7c7b")) {
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_one);
                } else if (qualityStr.equals("\u2161\u7c7b")) {
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_two);
                } else if (qualityStr.equals("\u2162\u7c7b")) {
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_three);
                } else if (qualityStr.equals("\u2163\u7c7b")) {
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_four);
                } else if (qualityStr.equals("\u2164\u7c7b")) {
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_five);
                } else if (qualityStr.equals("\u52a3V\u7c7b")) {
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_bad_five);
                } else {
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_none);
                }
                final PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(drawable);
                pinStarBlueSymbol.setHeight(26);
                pinStarBlueSymbol.setWidth(20);
                pinStarBlueSymbol.setOffsetY(0);
                pinStarBlueSymbol.loadAsync();
                pinStarBlueSymbol.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        final Point point = new Point(bean.getLongitude(), bean.getLatitude());
                        final Graphic graphic = new Graphic(point, pinStarBlueSymbol);
                        mGraphicsOverlay.getGraphics().add(graphic);
                    }
                });
            }
        }
    }

    /**
     * Handles one location fix. The segment from the last accepted point is added to the total
     * before uploading and subtracted again if the server rejects the upload, the body cannot be
     * parsed, or the request fails. For example, with a total of 500 m and a fix 120 m away, the
     * total becomes 620 and 620/120 are sent; on rejection the total returns to 500, the point is
     * not stored, and the next fix is again measured from the same accepted point.
     */
    @Override
    public void doSavingPatrolingLines(final Point point, double currentGpsSpeed) {
        if (patrolingOverlay == null) {
            patrolingOverlay = new GraphicsOverlay();
            mView.addPatrolingOverlay(patrolingOverlay);
        }
        if (pointList == null) {
            pointList = new ArrayList<>();
        }
        // The first fix has no earlier point, so its segment is 0.
        final double segmentLength = pointList.size() > 0
                ? getTwoPointsLength(pointList.get(pointList.size() - 1), point) : 0;
        patrolingLength += segmentLength;
        length = segmentLength;
        // String.valueOf of a NaN double is "NaN", so this sends a speed of 0 instead of NaN.
        if (("" + currentGpsSpeed).equals("NaN")) {
            currentGpsSpeed = 0;
        }
        // The upload sends the patrol id, the point, the speed, and both distances (already
        // including this segment) formatted by AppUtils.formatFloatNumber.
        mModel.uploadPatrolingData(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject rootJson = new JSONObject(response.get());
                    String code = "";
                    if (!rootJson.isNull("code"))
                        code = rootJson.getString("code").trim();
                    if (code.equals("0")) {
                        // Only accepted points join the track, so rejected fixes never appear on
                        // the map.
                        pointList.add(point);
                        if (pointList.size() > 1) {
                            // drawLine clears the whole overlay, which also removes the start
                            // marker, so the marker is added again after every accepted fix; with
                            // a single point only the marker is drawn.
                            drawLine(patrolingOverlay, pointList);
                        }
                        drawStartPoint(pointList.get(0), patrolingOverlay, mView);
                        mView.setQuestionNumAndLength("" + patrolingQuestionNum, AppUtils.formartToDoubleSize(patrolingLength / 1000));//设置巡河距离
                        mView.setNewestTime(AppUtils.getCurrentTime());//设置最新位置上报时间
                    } else {
                        patrolingLength -= segmentLength;
                        mView.setQuestionNumAndLength("" + patrolingQuestionNum, AppUtils.formartToDoubleSize(patrolingLength / 1000));//设置巡河距离
                        mView.showToast(mView.getString(R.string.patroling_upload_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    patrolingLength -= segmentLength;
                    mView.showToast(mView.getString(R.string.patroling_upload_error));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                patrolingLength -= segmentLength;
                mView.showToast(mView.getString(R.string.patroling_upload_error));
            }
        }, patrolingId, point, currentGpsSpeed, AppUtils.formatFloatNumber(patrolingLength), AppUtils.formatFloatNumber(length));
    }

    /**
     * The dialog cannot be cancelled, and its only button finishes the activity, so the session
     * cannot go on after this message.
     */
    @Override
    public void showNoRiverDialog(String string) {
        new AlertDialog.Builder(mView)
                .setMessage(string)
                .setPositiveButton(mView.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mView.finish();
                    }
                }).setCancelable(false).create().show();
    }

    @Override
    public void finishPatrol() {
        // Requires at least 60 000 ms since the start; for example, finishing 45 s after the start
        // gives 45 000 < 60 000 and only shows the time-not-enough tip. If the start never
        // succeeded, patrolingStartTime is 0 and this check passes.
        if (System.currentTimeMillis() - patrolingStartTime < (60 * 1000)) {
            new AlertDialog.Builder(mView)
                    .setTitle(mView.getString(R.string.notification_tips))
                    .setMessage(mView.getString(R.string.patroling_tips_time_not_enough))
                    .setPositiveButton(mView.getString(R.string.ok), null)
                    .create().show();
        } else {
            // Offers three choices: OK ends the patrol, share calls doShare, and cancel only
            // dismisses the dialog.
            new AlertDialog.Builder(mView)
                    .setMessage(mView.getString(R.string.patroling_finish_hint))
                    .setPositiveButton(mView.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty id means the start never succeeded, so the screen closes
                            // without a server finish request.
                            if (patrolingId.equals("")) {
                                mView.finishActivity();
                            } else {
                                requestFinishPatroling();
                            }
                        }
                    }).setNeutralButton(mView.getString(R.string.share_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mView.doShare();
                }
            }).setNegativeButton(mView.getString(R.string.cancel), null).create().show();
        }
    }

    @Override
    public String getPatrolingId() {
        return patrolingId;
    }

    @Override
    public void addQuestionNum() {
        patrolingQuestionNum++;
        mView.setQuestionNumAndLength("" + patrolingQuestionNum, AppUtils.formartToDoubleSize(patrolingLength / 1000));
    }

    /**
     * Needs a network connection first. The bottom panel's drawing cache is enabled and built on
     * the calling thread; a worker thread then reads the cache and starts the map export. When the
     * export completes, the two bitmaps are merged and written as a PNG to filePath, and the view
     * either shows the share or this presenter shows the error dialog. Every outcome closes the
     * progress dialog opened here.
     */
    @Override
    public void doShowShare(final MapView mapView) {
        if (!NetUtils.isNetworkAvailable(mView)) {
            mView.showToast(mView.getString(R.string.download_error_network));
            return;
        }
        mView.showDialog();
        View dView = mView.findViewById(R.id.patroling_bottom_ll);
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        screenshotDate = new Date(System.currentTimeMillis());
        // The file is named "patrol-" plus DateUtil.formatNowDate of screenshotDate, under
        // FileAccessor.SCREENSHOT_FILE.
        filePath = FileAccessor.SCREENSHOT_FILE + File.separator + "patrol-" + DateUtil.formatNowDate(screenshotDate) + ".png";
        final View finalDView = dView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                frontBitmap = finalDView.getDrawingCache();
                final ListenableFuture<Bitmap> bitmapFuture = mapView.exportImageAsync();
                bitmapFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs once the future is done, so get returns at once; export
                            // failures surface as ExecutionException.
                            Bitmap result = bitmapFuture.get();
                            Bitmap mergeBit = BitmapUtils.mergeBitmap(result, frontBitmap);
                            // When merging returns null, nothing is written, no share is started
                            // and the share error is shown.
                            if (mergeBit != null) {
                                File newFile = new File(filePath);
                                try {
                                    FileOutputStream out = new FileOutputStream(newFile);
                                    // PNG is lossless, so Bitmap.compress ignores the quality
                                    // argument of 100.
                                    mergeBit.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                    mView.closeDialog();
                                    mView.showShare(filePath);
                                } catch (IOException e) {
                                    mView.closeDialog();
                                    showShareErrorDialog();
                                }
                            } else {
                                mView.closeDialog();
                                showShareErrorDialog();
                            }
                        } catch (InterruptedException | ExecutionException e) {
                            mView.closeDialog();
                            showShareErrorDialog();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * OK retries sharing through doShare; cancel finishes the activity.
     */
    public void showShareErrorDialog() {
        new AlertDialog.Builder(mView)
                .setMessage(mView.getString(R.string.share_text_error_tips))
                .setPositiveButton(mView.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mView.doShare();
                    }
                })
                .setNegativeButton(mView.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mView.finish();
                    }
                })
                .create().show();
    }

    /**
     * Sends the patrol id and the distance in kilometers. The activity finishes only on code 0;
     * otherwise a toast appears and the screen stays open, so the user can try again from
     * finishPatrol.
     */
    private void requestFinishPatroling() {
        mView.showDialog();
        mModel.finishPatroling(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Closing the dialog before parsing ensures every outcome of a successful response
                // hides it.
                mView.closeDialog();
                try {
                    JSONObject rootJson = new JSONObject(response.get());
                    String code = "";
                    if (!rootJson.isNull("code"))
                        code = rootJson.getString("code").trim();
                    if (code.equals("0")) {
                        mView.finishActivity();
                    } else {
                        mView.showToast(mView.getString(R.string.patroling_finish_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showToast(mView.getString(R.string.patroling_finish_failed));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        }, patrolingId, AppUtils.formartToDoubleSize(patrolingLength / 1000));
    }

    /**
     * 获取两点之间的距离
     */
    private double getTwoPointsLength(Point p1, Point p2) {
        // Geodesic distance in meters; the angular unit applies only to the azimuths in the
        // result, which this method does not read.
        GeodeticDistanceResult line = GeometryEngine.distanceGeodetic(p1, p2, new LinearUnit(LinearUnitId.METERS),
                new AngularUnit(AngularUnitId.DEGREES), GeodeticCurveType.GEODESIC);
        return line.getDistance();
    }

    /**
     * 画线
     */
    private void drawLine(GraphicsOverlay graphicsOverlay, List<Point> list) {
        // Removes everything on the overlay, including the earlier line and the start marker,
        // before redrawing the whole track.
        graphicsOverlay.getGraphics().clear();
        //获取轨迹的几何图形对象
        Polyline lineGeometry = getWalkTripGeometry(list);

        //创建轨迹线符号并把它放到图形容器上
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.DASH,
                Color.rgb(128, 0, 128), 4);
        // Draws one purple dashed line, 4 wide, through every accepted point.
        Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
        graphicsOverlay.getGraphics().add(lineGraphic);
    }

    /**
     * 通过传入的源信息,获取线条对象的方法
     */
    private Polyline getWalkTripGeometry(List<Point> list) {
        // Points are added in list order, so the polyline follows the order in which fixes were
        // accepted.
        PointCollection pc = new PointCollection(wgs84);
        for (Point p : list) {
            pc.add(p);
        }
        return new Polyline(pc);
    }

    /**
     * 画标记点
     */
    public void drawMarker(final ArcgisMarkerInfoBean bean, @DrawableRes int drawableRes, final GraphicsOverlay overlay, final Context context) {
        // Draws a 40x40 marker with a Y offset of 11 at the bean's longitude and latitude once the
        // symbol loads, and attaches a "typedamage" attribute to the graphic.
        BitmapDrawable startPointDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, drawableRes);
        final PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(startPointDrawable);
        pinStarBlueSymbol.setHeight(40);
        pinStarBlueSymbol.setWidth(40);
        pinStarBlueSymbol.setOffsetY(11);
        pinStarBlueSymbol.loadAsync();
        pinStarBlueSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                Point pt = new Point(bean.getLongitude(), bean.getLatitude());
                Graphic ptGraphic = new Graphic(pt, pinStarBlueSymbol);
                ptGraphic.getAttributes().put("typedamage", "haha");
                overlay.getGraphics().add(ptGraphic);
            }
        });
    }

    /**
     * 画起点
     */
    public void drawStartPoint(final Point point, final GraphicsOverlay overlay, final Context context) {
        // Draws a 32x32 marker with a Y offset of 15; it is placed asynchronously once the symbol
        // loads.
        BitmapDrawable startPointDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.mipmap.start_point);
        final PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(startPointDrawable);
        pinStarBlueSymbol.setHeight(32);
        pinStarBlueSymbol.setWidth(32);
        pinStarBlueSymbol.setOffsetY(15);
        pinStarBlueSymbol.loadAsync();
        pinStarBlueSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                Graphic ptGraphic = new Graphic(point, pinStarBlueSymbol);
                overlay.getGraphics().add(ptGraphic);
            }
        });
    }

    /**
     * Clears only the track graphics; pointList, the distance and the patrol id keep their values.
     */
    public void doFinish() {
        if (patrolingOverlay != null) {
            patrolingOverlay.getGraphics().clear();
        }
    }

}
