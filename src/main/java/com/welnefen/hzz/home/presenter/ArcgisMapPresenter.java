/*
 * Drives a river map screen: it builds a tiled basemap with an annotation layer, creates five
 * graphics overlays and fills them with river, border, billboard, outfall and water-quality
 * graphics. The data comes from singleton caches when they hold data and otherwise from HomeModel
 * requests, whose results are parsed, cached and drawn. initBaseMap must run before getMapDatas
 * and the visibility setters, because it creates the overlays they all write to, and createCallout
 * must run before taps can show callouts. Tap handling reads the per-overlay visibility flags and
 * the shared callIsShow flag, while the need* flags and isBillboardAllFinished decide when a
 * loading dialog opened for a layer is closed.
 */
package com.welnefen.hzz.home.presenter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeodeticDistanceResult;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.ArcgisMapTopRightClassBean;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.bean.HomeClassBean;
import com.welnefen.hzz.home.activity.ArcgisMapActivity;
import com.welnefen.hzz.home.container.MapMarkerInfoBeanContainer;
import com.welnefen.hzz.home.container.MapRiverGraphicContainer;
import com.welnefen.hzz.home.listener.GPSTransListener;
import com.welnefen.hzz.home.model.HomeModel;
import com.welnefen.hzz.home.paser.ArcgisMapOutfallPaser;
import com.welnefen.hzz.home.paser.ArcgisMapRiverBillboardPaser;
import com.welnefen.hzz.home.paser.ArcgisMapRiverPaser;
import com.welnefen.hzz.home.paser.ArcgisMapWaterQualityPointPaser;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.TianDiTuMethodsClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves both as the view and as the Context for drawables, dialogs, layout
 * inflation, Glide and permission checks, so every UI effect here goes through mView.
 */
public class ArcgisMapPresenter implements IArcgisMapPresenter {
    private static final String TAG = "111111";
    private HomeModel mModel;
    private ArcgisMapActivity mView;

    /**
     * needShow permits the river loading dialog and needClose records that
     * setRiverOverlayVisibility opened one.
     */
    private boolean needClose = false;
    private boolean needShow = true;

    /**
     * needOutfallShow stays true until the first outfall request finishes, with either result, and
     * after that opening the layer never shows a dialog; needOutfallClose marks a dialog that is
     * waiting for that request to close it.
     */
    private boolean needOutfallClose = false;
    private boolean needOutfallShow = true;

    /**
     * Same pair as the outfall flags, but for the water-quality request: needWaterShow falls to
     * false once that request ends, and needWaterClose marks a dialog waiting on it.
     */
    private boolean needWaterClose = false;
    private boolean needWaterShow = true;

    /**
     * 打开广告牌图层时数据未加载完，加载完成后需关闭加载框
     */
    private boolean needBillboardClose = false;

    /**
     * Shared by the four asynchronous identify callbacks of one tap: the first callback that finds
     * a graphic sets it and shows its callout, and the later ones return. closeCallout resets it
     * before the next tap's queries run.
     */
    private boolean callIsShow = false;

    /**
     * Screen pixel of the latest tap. The identify callbacks read it after they complete, both to
     * place the callout and to convert it into a map location.
     */
    private Point mClickPoint;
    /**
     * The map read back from the MapView in initBaseMap; clearAll empties its layers and sets it
     * to null.
     */
    private ArcGISMap map;
    private Basemap tdtBasemap;

    /**
     * Fine and coarse location; startLocation checks index 0 and index 1 separately and requests
     * both together if either is missing.
     */
    private String[] reqPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,};
    //河道图层
    private GraphicsOverlay riverLayer;
    //边界图层
    private GraphicsOverlay borderLayer;
    //河道广告牌图层
    private GraphicsOverlay mRiverBillboardGraphicsOverlay;
    /**
     * These mirror the overlay visibility set through the setters, and the tap handler identifies
     * only the overlays whose flag is true. The river flag starts true and the other three start
     * false.
     */
    private boolean isRiverOverLayerShow = true;
    private boolean isBillboardOverlayShow = false;
    private boolean isOutfallOverlayShow = false;
    private boolean isWaterQualityPointOverlayShow = false;
    /**
     * A single Callout from the MapView plus one inflated content view per marker type. Each view
     * is reused for every tap of its type and refilled before it is shown.
     */
    private Callout mCallout;
    private View mPictureCalloutView;
    private View mRiverCalloutView;
    private View mOutfallCalloutView;
    private View mWaterCalloutView;

    /**
     * River graphics taken from MapRiverGraphicContainer. It stays null until filterRiver finds
     * cached graphics, and addRiverToLayer copies a level-filtered subset of it into riverLayer.
     */
    private List<Graphic> allFilterRiverGraphicLists;
    private ArcGISMapImageLayer arcGISMapImageLayer;
    private GraphicsOverlay mOutfallGraphicsOverlay;
    /**
     * Both lists stay null until their data arrives from the cache or the network, and a failed
     * request leaves an empty list instead.
     */
    private List<ArcgisMarkerInfoBean> outFallLists;
    private List<ArcgisMarkerInfoBean> waterQualityPointLists;
    private GraphicsOverlay mWaterQualityPointGraphicsOverlay;

    private List<Boolean> isAllFinished;
    /**
     * Two slots for the billboard requests: index 0 for the level-one request and index 1 for the
     * level-two request. A slot becomes true on a cache hit, a successful response or a failed
     * response.
     */
    private List<Boolean> isBillboardAllFinished;

    /**
     * HomeModel receives the same activity, so its requests and this presenter share one Context.
     */
    public ArcgisMapPresenter(ArcgisMapActivity view) {
        mView = view;
        mModel = new HomeModel(mView);
    }

    @Override
    public List<HomeClassBean> getTopLeftRecyDatas() {
        List<HomeClassBean> data = new ArrayList<>();
        data.add(new HomeClassBean(mView.getString(R.string.arcgis_map_river), R.mipmap.arcgis_map_river));
        data.add(new HomeClassBean(mView.getString(R.string.arcgis_map_river_billboard), R.mipmap.arcgis_map_river_billboard));
        data.add(new HomeClassBean(mView.getString(R.string.arcgis_map_outfall), R.mipmap.patrol_outfall));
        data.add(new HomeClassBean(mView.getString(R.string.arcgis_map_water_quality_point), R.mipmap.patrol_water_quality_point));
        return data;
    }

    @Override
    public List<ArcgisMapTopRightClassBean> getTopRightRecyDatas() {
        List<ArcgisMapTopRightClassBean> topRightData = new ArrayList<>();
        topRightData.add(new ArcgisMapTopRightClassBean(R.mipmap.arcgis_map_river_circle, R.mipmap.arcgis_map_details));
        topRightData.add(new ArcgisMapTopRightClassBean(R.mipmap.arcgis_map_river_billboard_circle, R.mipmap.arcgis_map_details));
        topRightData.add(new ArcgisMapTopRightClassBean(R.mipmap.arcgis_map_outfall_circle, R.mipmap.arcgis_map_details));
        topRightData.add(new ArcgisMapTopRightClassBean(R.mipmap.arcgis_map_water_quality_point_circle, R.mipmap.arcgis_map_details));
        return topRightData;
    }

    @Override
    public void getMapDatas() {
        String mJ = "";
        String mJ2 = "";
        // mJ and mJ2 receive the code ids of the dictionary entries whose CodeMyId is "l1" and
        // "l4". If no entry matches, the request is sent with an empty string.
        List<DataDictionaryBean> riverLevelBean = CCPAppManager.getRiverLevelBean();
        for (DataDictionaryBean dataDictionaryBean : riverLevelBean) {
            if (dataDictionaryBean.getCodeMyId().equals("l1")) {
                mJ = dataDictionaryBean.getCodeId();
                break;
            }
        }
        for (DataDictionaryBean dataDictionaryBean : riverLevelBean) {
            if (dataDictionaryBean.getCodeMyId().equals("l4")) {
                mJ2 = dataDictionaryBean.getCodeId();
                break;
            }
        }

        // This runs before any request is sent, so a missing river cache shows the retry dialog
        // while the marker requests start behind it.
        filterRiver();
        // Both slots start false and each branch below marks its own slot, so
        // checkBillboardLoadFinished reports true only after both billboard levels are settled.
        isBillboardAllFinished = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            isBillboardAllFinished.add(false);
        }

        List<ArcgisMarkerInfoBean> one = MapMarkerInfoBeanContainer.getInstance().getRiverAndBillboardListsLevelOne();
        // Cache hit: the slot is marked finished at once and the cached markers are drawn without
        // a request.
        if (one.size() != 0) {
            isBillboardAllFinished.set(0, true);
            addRiverBillboardMarker(MapMarkerInfoBeanContainer.getInstance().getRiverAndBillboardListsLevelOne());
        } else {
            mModel.getArcgisMapRiverBillBoardDatas(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // Parse, cache, then draw. The cache is written first so that a later
                    // getMapDatas call finds the data even if drawing fails.
                    List<ArcgisMarkerInfoBean> riverAndBillboardListsLevelOne = ArcgisMapRiverBillboardPaser.paserJson(response.get());
                    MapMarkerInfoBeanContainer.getInstance().setRiverAndBillboardListsLevelOne(riverAndBillboardListsLevelOne);
                    addRiverBillboardMarker(riverAndBillboardListsLevelOne);

                    isBillboardAllFinished.set(0, true);
                    // The dialog is closed only if setRiverBillboardOverlayVisibility opened one
                    // and the other level has also settled. For example, with slot 1 still false,
                    // this success leaves the dialog open until the level-two callback runs.
                    if (needBillboardClose) {
                        if (checkBillboardLoadFinished()) {
                            mView.closeDialog();
                            needBillboardClose = false;
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // A failure still marks the slot finished, so a waiting dialog is not left
                    // open, and the toast reports the error.
                    isBillboardAllFinished.set(0, true);
                    if (needBillboardClose) {
                        if (checkBillboardLoadFinished()) {
                            mView.closeDialog();
                            needBillboardClose = false;
                        }
                    }
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            }, mJ);
        }

        List<ArcgisMarkerInfoBean> two = MapMarkerInfoBeanContainer.getInstance().getRiverAndBillboardListsLevelTwo();
        // Level two repeats the level-one logic with slot 1, the second request method and the mJ2
        // code.
        if (two.size() != 0) {
            isBillboardAllFinished.set(1, true);
            addRiverBillboardMarker(MapMarkerInfoBeanContainer.getInstance().getRiverAndBillboardListsLevelTwo());
        } else {
            mModel.getArcgisMapRiverBillBoardDatasTwo(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    List<ArcgisMarkerInfoBean> riverAndBillboardListsLevelTwo = ArcgisMapRiverBillboardPaser.paserJson(response.get());
                    MapMarkerInfoBeanContainer.getInstance().setRiverAndBillboardListsLevelTwo(riverAndBillboardListsLevelTwo);
                    addRiverBillboardMarker(riverAndBillboardListsLevelTwo);

                    isBillboardAllFinished.set(1, true);
                    if (needBillboardClose) {
                        if (checkBillboardLoadFinished()) {
                            mView.closeDialog();
                            needBillboardClose = false;
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    isBillboardAllFinished.set(1, true);
                    if (needBillboardClose) {
                        if (checkBillboardLoadFinished()) {
                            mView.closeDialog();
                            needBillboardClose = false;
                        }
                    }
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            }, mJ2);
        }

        List<ArcgisMarkerInfoBean> cachedOutFallLists = MapMarkerInfoBeanContainer.getInstance().getOutFallLists();
        // Outfalls come from the container or from a request. The list is also kept in
        // outFallLists because setOutfallOverlayVisibility and getOutfallDatas read it.
        if (cachedOutFallLists.size() != 0) {
            this.outFallLists = MapMarkerInfoBeanContainer.getInstance().getOutFallLists();
            addOutFallMarker(this.outFallLists);
        } else {
            mModel.getArcgisMapOutfallDatas(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    outFallLists = ArcgisMapOutfallPaser.parserJson(response.get());
                    MapMarkerInfoBeanContainer.getInstance().setOutFallLists(outFallLists);
                    addOutFallMarker(outFallLists);

                    // When the activity is finishing, the dialog flags are left untouched and no
                    // dialog call is made.
                    if (!mView.isFinishing()) {
                        needOutfallShow = false;
                        if (needOutfallClose) {
                            mView.closeDialog();
                            needOutfallClose = false;
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // An empty list replaces null, so getOutfallDatas and
                    // setOutfallOverlayVisibility see an empty result instead of a missing one.
                    outFallLists = new ArrayList<>();
                    if (!mView.isFinishing()) {
                        needOutfallShow = false;
                        if (needOutfallClose) {
                            mView.closeDialog();
                            needOutfallClose = false;
                        }
                    }
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            });
        }

        List<ArcgisMarkerInfoBean> cachedWaterQualityPointLists = MapMarkerInfoBeanContainer.getInstance().getWaterQualityPointLists();
        // Water-quality points follow the same cache-or-request path as the outfalls, using their
        // own flags.
        if (cachedWaterQualityPointLists.size() != 0) {
            this.waterQualityPointLists = MapMarkerInfoBeanContainer.getInstance().getWaterQualityPointLists();
            addWaterQualityPointMarker(this.waterQualityPointLists);
        } else {
            mModel.getArcgisMapWaterQualityPointDatas(new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    waterQualityPointLists = ArcgisMapWaterQualityPointPaser.paserJson(response.get());
                    MapMarkerInfoBeanContainer.getInstance().setWaterQualityPointLists(waterQualityPointLists);
                    addWaterQualityPointMarker(waterQualityPointLists);

                    if (!mView.isFinishing()) {
                        needWaterShow = false;
                        if (needWaterClose) {
                            mView.closeDialog();
                            needWaterClose = false;
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    waterQualityPointLists = new ArrayList<>();
                    if (!mView.isFinishing()) {
                        needWaterShow = false;
                        if (needWaterClose) {
                            mView.closeDialog();
                            needWaterClose = false;
                        }
                    }
                    mView.showToast(mView.getString(R.string.internet_error));
                }
            }, new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())));
        }

    }

    /**
     * Returns true only when every slot is true, and also returns true for an empty list. It
     * requires getMapDatas to have created isBillboardAllFinished first.
     */
    public boolean checkBillboardLoadFinished() {
        boolean finished = true;
        for (Boolean aBoolean : isBillboardAllFinished) {
            if (!aBoolean) {
                finished = false;
                break;
            }
        }
        return finished;
    }

    /**
     * Uses the container's graphics only when some are cached and shows the first level at once
     * through addRiverToLayer(0). With none cached it opens a dialog instead of requesting
     * anything.
     */
    private void filterRiver() {
        List<Graphic> riverGraphicLists = MapRiverGraphicContainer.getInstance().getRiverGraphicLists();
        if (riverGraphicLists.size() != 0) {
            allFilterRiverGraphicLists = MapRiverGraphicContainer.getInstance().getRiverGraphicLists();
            addRiverToLayer(0);
        } else {
            showNoRiversDialog();
        }
    }

    private void showNoRiversDialog() {
        // Cancel finishes the activity. Retry runs filterRiver again, which reopens this dialog
        // for as long as the container stays empty.
        new AlertDialog.Builder(mView)
                .setMessage(mView.getString(R.string.arcgis_map_no_rivers_tips))
                .setNegativeButton(mView.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mView.finish();
                    }
                })
                .setPositiveButton(mView.getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        filterRiver();
                    }
                }).create().show();
    }

    /**
     * Draws one marker per point, skipping any bean whose latitude or longitude is exactly 0
     * because such a bean is treated as having no position.
     */
    private void addWaterQualityPointMarker(List<ArcgisMarkerInfoBean> waterQualityPointLists) {
        for (ArcgisMarkerInfoBean bean : waterQualityPointLists) {
            if (bean.getLatitude() == 0 || bean.getLongitude() == 0) {
                continue;
            }

            String waterPointRiverQuality = bean.getWaterPointRiverQuality();
            BitmapDrawable shopItemIconBitmapDrawable;

            // Each grade label picks its own icon, and a label that matches none of these strings,
            // including an empty one, gets the quality_none icon.
            if (waterPointRiverQuality.equals("Ⅰ类")) {
                shopItemIconBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_one);
            } else if (waterPointRiverQuality.equals("Ⅱ类")) {
                shopItemIconBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_two);
            } else if (waterPointRiverQuality.equals("Ⅲ类")) {
                shopItemIconBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_three);
            } else if (waterPointRiverQuality.equals("Ⅳ类")) {
                shopItemIconBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_four);
            } else if (waterPointRiverQuality.equals("Ⅴ类")) {
                shopItemIconBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_five);
            } else if (waterPointRiverQuality.equals("劣V类")) {
                shopItemIconBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_bad_five);
            } else {
                shopItemIconBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.quality_none);
            }

            // The water icon is 20 wide and 26 high; the outfall and billboard icons are 20 by 20.
            final PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(shopItemIconBitmapDrawable);
            pinStarBlueSymbol.setHeight(26);
            pinStarBlueSymbol.setWidth(20);
            pinStarBlueSymbol.setOffsetY(0);

            // The Graphic is built only after the symbol finishes loading, so the markers join the
            // overlay asynchronously rather than before this method returns.
            pinStarBlueSymbol.loadAsync();
            pinStarBlueSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {

                    // The Point takes x first, so longitude is passed before latitude.
                    com.esri.arcgisruntime.geometry.Point point = new com.esri.arcgisruntime.geometry.Point(bean.getLongitude(), bean.getLatitude());

                    Graphic graphic = new Graphic(point, pinStarBlueSymbol);
                    // The attributes copy every field that the tap handler later reads back by the
                    // same keys to fill the water callout.
                    graphic.getAttributes().put("waterPointRiverName", bean.getWaterPointRiverName());
                    graphic.getAttributes().put("waterPointTime", bean.getWaterPointTime());
                    graphic.getAttributes().put("waterPointSectionName", bean.getWaterPointSectionName());
                    graphic.getAttributes().put("waterPointSectionType", bean.getWaterPointSectionType());
                    graphic.getAttributes().put("waterPointRiverTargetQuality", bean.getWaterPointRiverTargetQuality());
                    // The stored quality is the same label that chose the icon, so the callout
                    // shows the grade that the marker colour represents.
                    graphic.getAttributes().put("waterPointRiverQuality", waterPointRiverQuality);
                    mWaterQualityPointGraphicsOverlay.getGraphics().add(graphic);
                }
            });
        }
    }

    /**
     * Uses the same pattern as the water markers, with one fixed outfall icon and nine attributes
     * that the outfall callout reads back by key.
     */
    private void addOutFallMarker(List<ArcgisMarkerInfoBean> outFallData) {
        for (ArcgisMarkerInfoBean bean : outFallData) {

            if (bean.getLatitude() == 0 || bean.getLongitude() == 0) {
                continue;
            }

            BitmapDrawable shopItemIconBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.patrol_outfall);
            final PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(shopItemIconBitmapDrawable);
            pinStarBlueSymbol.setHeight(20);
            pinStarBlueSymbol.setWidth(20);
            pinStarBlueSymbol.setOffsetY(0);

            pinStarBlueSymbol.loadAsync();
            pinStarBlueSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {

                    com.esri.arcgisruntime.geometry.Point point = new com.esri.arcgisruntime.geometry.Point(bean.getLongitude(), bean.getLatitude());

                    Graphic graphic = new Graphic(point, pinStarBlueSymbol);
                    graphic.getAttributes().put("outFallRiverName", bean.getOutFallRiverName());
                    graphic.getAttributes().put("outFallName", bean.getOutFallName());
                    graphic.getAttributes().put("outFallType", bean.getOutFallType());
                    graphic.getAttributes().put("outFallPartition", bean.getOutFallPartition());
                    graphic.getAttributes().put("outFallCode", bean.getOutFallCode());
                    graphic.getAttributes().put("outFallDischargeType", bean.getOutFallDischargeType());
                    graphic.getAttributes().put("outFallIntoRiverType", bean.getOutFallIntoRiverType());
                    graphic.getAttributes().put("outFallCreateTime", bean.getOutFallCreateTime());
                    graphic.getAttributes().put("outFallArea", bean.getOutFallArea());
                    mOutfallGraphicsOverlay.getGraphics().add(graphic);
                }
            });
        }
    }

    @Override
    public void setPicCalloutContent(View view, String url) {
        ImageView imageView = (ImageView) view.findViewById(R.id.arcgis_map_pic_callout_item_iv);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.load_failed);
        Glide.with(mView).load(AppUtils.getFileSystemIp() + url).apply(options).into(imageView);
    }

    /**
     * Geodesic distance in metres between two points, with angles in degrees. A null first point
     * returns 0 without calling the geometry engine.
     */
    private double getTwoPointsLength(com.esri.arcgisruntime.geometry.Point p1, com.esri.arcgisruntime.geometry.Point p2) {
        if (p1 == null) {
            return 0;
        }
        GeodeticDistanceResult geoid = GeometryEngine.distanceGeodetic(p1, p2, new LinearUnit(LinearUnitId.METERS), new AngularUnit(AngularUnitId.DEGREES), GeodeticCurveType.GEODESIC);
        return geoid.getDistance();
    }

    @Override
    public void startLocation(LocationDisplay locationDisplay, int currentApiVersion) {
        locationDisplay.addDataSourceStatusChangedListener(new LocationDisplay.DataSourceStatusChangedListener() {
            public void onStatusChanged(LocationDisplay.DataSourceStatusChangedEvent dataSourceStatusChangedEvent) {
                // If LocationDisplay started OK, then continue.
                if (dataSourceStatusChangedEvent.isStarted()) {
                    return;
                }
                // No error is reported, then continue.
                if (dataSourceStatusChangedEvent.getError() == null) {
                    return;
                }
                //Permission check
                boolean permissionCheck1 = ContextCompat.checkSelfPermission(mView, reqPermissions[0]) == PackageManager.PERMISSION_GRANTED;

                boolean permissionCheck2 = ContextCompat.checkSelfPermission(mView, reqPermissions[1]) == PackageManager.PERMISSION_GRANTED;

                // If either permission is missing, both are requested together, and
                // currentApiVersion is passed as the request code that the activity's permission
                // callback receives.
                if (!(permissionCheck1 && permissionCheck2)) {

                    // If permissions is not granted, request permission(s).
                    ActivityCompat.requestPermissions(mView, reqPermissions, currentApiVersion);

                } else {
                    // When both permissions are granted, the failure lies elsewhere, so the data
                    // source's own error message is shown in a long toast.
                    String message = String.format("Error in DataSourceStatusChangedListener: %s", dataSourceStatusChangedEvent.getSource().getLocationDataSource().getError().getMessage());
                    Toast.makeText(mView, message, Toast.LENGTH_LONG).show();
                }
            }
        });
        //Start location display
        locationDisplay.startAsync();
    }

    @Override
    public void initBaseMap(MapView mapView) {
        //空地图
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        ArcGISMap arcGISMap = new ArcGISMap();
        mapView.setMap(arcGISMap);
        //底图
        WebTiledLayer webTiledLayer = TianDiTuMethodsClass.CreateTianDiTuTiledLayer(TianDiTuMethodsClass.LayerType.TIANDITU_VECTOR_2000);
        webTiledLayer.setRequestConfiguration(requestConfiguration);
        tdtBasemap = new Basemap(webTiledLayer);
        //标注图层
        WebTiledLayer annotationLayer = TianDiTuMethodsClass.CreateTianDiTuTiledLayer(TianDiTuMethodsClass.LayerType.TIANDITU_VECTOR_ANNOTATION_CHINESE_2000);
        annotationLayer.setRequestConfiguration(requestConfiguration);
        tdtBasemap.getBaseLayers().add(annotationLayer);

        // The map is read back from the view and then given the basemap, and addMarkerOverlay
        // creates the overlays that the rest of the presenter needs.
        map = mapView.getMap();
        map.setBasemap(tdtBasemap);

        addMarkerOverlay(mapView);
    }

    /**
     * 添加各标注图层及边界图层
     */
    @Override
    public void addMarkerOverlay(MapView mapView) {
        //河道广告牌图层
        mRiverBillboardGraphicsOverlay = new GraphicsOverlay();
        //排口图层
        mOutfallGraphicsOverlay = new GraphicsOverlay();
        //水质点位图层
        mWaterQualityPointGraphicsOverlay = new GraphicsOverlay();
        //河道图层
        riverLayer = new GraphicsOverlay();
        //边界图层
        borderLayer = new GraphicsOverlay();

        // Later overlays draw above earlier ones, so markers sit over the border, which sits over
        // the river lines.
        mapView.getGraphicsOverlays().add(riverLayer);
        mapView.getGraphicsOverlays().add(borderLayer);

        mapView.getGraphicsOverlays().add(mRiverBillboardGraphicsOverlay);
        mapView.getGraphicsOverlays().add(mOutfallGraphicsOverlay);
        mapView.getGraphicsOverlays().add(mWaterQualityPointGraphicsOverlay);

        setRiverBillboardOverlayVisibility(false);
        setOutfallOverlayVisibility(false);
        setWaterQualityPointOverlayVisibility(false);

        //初始时不显示河道图层
        riverLayer.setVisible(false);

        // The border is drawn at once, while the markers are added later by getMapDatas.
        addBorderLayer();
    }

    /**
     * Copies the cached border graphics and the zj graphics into borderLayer. If either list is
     * empty, neither is added and a toast reports the missing border.
     */
    private void addBorderLayer() {
        List<Graphic> bianjieGraphicLists = MapRiverGraphicContainer.getInstance().getBianjieGraphicLists();
        List<Graphic> zjGraphicLists = MapRiverGraphicContainer.getInstance().getZjGraphicLists();
        if (bianjieGraphicLists.size() == 0 || zjGraphicLists.size() == 0) {
            mView.showToast(mView.getString(R.string.arcgis_map_no_border_tips));
            return;
        }
        //添加边界
        for (Graphic g : bianjieGraphicLists) {
            borderLayer.getGraphics().add(g);
        }
        for (Graphic g : zjGraphicLists) {
            borderLayer.getGraphics().add(g);
        }
    }

    @Override
    public void setMapClickListener(MapView mapView) {
        callIsShow = false;
        mapView.setOnTouchListener(new DefaultMapViewOnTouchListener(mView, mapView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mView.getIsMenuVisible()) {
                    mView.closeMenu();
                }

                // This must run before the queries start, because it also resets callIsShow;
                // without it the guard would stay set from the previous tap.
                closeCallout();

                mClickPoint = new Point((int) e.getX(), (int) e.getY());
                clearMapSelection();

                if (isBillboardOverlayShow) {
                    // A tolerance of 5, returnPopupsOnly false and at most 1 result, so the loop
                    // below runs at most once.
                    final ListenableFuture<IdentifyGraphicsOverlayResult> riverBillboardGraphicsOverlayAsync = mapView.identifyGraphicsOverlayAsync(mRiverBillboardGraphicsOverlay, mClickPoint, 5d, false, 1);
                    riverBillboardGraphicsOverlayAsync.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // get() here only reads a finished future; an interrupted or
                                // failed identify is printed and ignored.
                                List<Graphic> graphics = riverBillboardGraphicsOverlayAsync.get().getGraphics();
                                if (graphics != null && graphics.size() != 0) {
                                    if (callIsShow) {
                                        return;
                                    }
                                    callIsShow = true;
                                    for (Graphic graphic : graphics) {
                                        graphic.setSelected(true);
                                        // The billboard graphic carries only its image url, which
                                        // showPicCallout loads into the picture callout.
                                        String url = (String) graphic.getAttributes().get("imageUrl");
                                        showPicCallout(mapView, mClickPoint, url);
                                    }
                                }
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            } catch (ExecutionException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }

                if (isOutfallOverlayShow) {
                    final ListenableFuture<IdentifyGraphicsOverlayResult> outfallGraphicsOverlayAsync = mapView.identifyGraphicsOverlayAsync(mOutfallGraphicsOverlay, mClickPoint, 5d, false, 1);
                    outfallGraphicsOverlayAsync.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<Graphic> graphics = outfallGraphicsOverlayAsync.get().getGraphics();
                                if (graphics != null && graphics.size() != 0) {
                                    if (callIsShow) {
                                        return;
                                    }
                                    callIsShow = true;
                                    for (Graphic graphic : graphics) {
                                        graphic.setSelected(true);
                                        // These keys match the attributes written by
                                        // addOutFallMarker; the outfall callout trims each value,
                                        // so a missing attribute would fail there.
                                        String outFallRiverName = (String) graphic.getAttributes().get("outFallRiverName");
                                        String outFallName = (String) graphic.getAttributes().get("outFallName");
                                        String outFallType = (String) graphic.getAttributes().get("outFallType");
                                        String outFallPartition = (String) graphic.getAttributes().get("outFallPartition");
                                        String outFallCode = (String) graphic.getAttributes().get("outFallCode");
                                        String outFallDischargeType = (String) graphic.getAttributes().get("outFallDischargeType");
                                        String outFallIntoRiverType = (String) graphic.getAttributes().get("outFallIntoRiverType");
                                        String outFallCreateTime = (String) graphic.getAttributes().get("outFallCreateTime");
                                        String outFallArea = (String) graphic.getAttributes().get("outFallArea");
                                        showOutFallCallout(mapView, mClickPoint, outFallRiverName, outFallName, outFallType, outFallPartition, outFallCode, outFallDischargeType, outFallIntoRiverType, outFallCreateTime, outFallArea);
                                    }
                                }
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            } catch (ExecutionException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }

                if (isWaterQualityPointOverlayShow) {
                    final ListenableFuture<IdentifyGraphicsOverlayResult> waterGraphicsOverlayAsync = mapView.identifyGraphicsOverlayAsync(mWaterQualityPointGraphicsOverlay, mClickPoint, 5d, false, 1);
                    waterGraphicsOverlayAsync.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<Graphic> graphics = waterGraphicsOverlayAsync.get().getGraphics();
                                if (graphics != null && graphics.size() != 0) {
                                    if (callIsShow) {
                                        return;
                                    }
                                    callIsShow = true;
                                    for (Graphic graphic : graphics) {
                                        graphic.setSelected(true);
                                        // These keys match those written by
                                        // addWaterQualityPointMarker.
                                        String waterPointRiverName = (String) graphic.getAttributes().get("waterPointRiverName");
                                        String waterPointTime = (String) graphic.getAttributes().get("waterPointTime");
                                        String waterPointSectionName = (String) graphic.getAttributes().get("waterPointSectionName");
                                        String waterPointSectionType = (String) graphic.getAttributes().get("waterPointSectionType");
                                        String waterPointRiverTargetQuality = (String) graphic.getAttributes().get("waterPointRiverTargetQuality");
                                        String waterPointRiverQuality = (String) graphic.getAttributes().get("waterPointRiverQuality");

                                        showWaterQualityPointCallout(mapView, mClickPoint, waterPointRiverName, waterPointTime, waterPointSectionName, waterPointSectionType, waterPointRiverTargetQuality, waterPointRiverQuality);
                                    }
                                }
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            } catch (ExecutionException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
                
                if (isRiverOverLayerShow) {
                    // The river query is issued last but can still win, because the callout goes
                    // to whichever identify finishes first with a hit.
                    ListenableFuture<IdentifyGraphicsOverlayResult> riverGraphicsOverlayAsync = mapView.identifyGraphicsOverlayAsync(riverLayer, mClickPoint, 5d, false, 1);
                    riverGraphicsOverlayAsync.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                IdentifyGraphicsOverlayResult identifyGraphicsOverlayResult = riverGraphicsOverlayAsync.get();
                                List<Graphic> graphics = identifyGraphicsOverlayResult.getGraphics();
                                if (graphics != null && graphics.size() != 0) {
                                    if (callIsShow) {
                                        return;
                                    }
                                    callIsShow = true;
                                    for (Graphic graphic : graphics) {
                                        graphic.setSelected(true);
                                        // The river code stored on the graphic is the key that
                                        // showRiverCallout uses to request the river's details.
                                        String code = (String) graphic.getAttributes().get("code");
                                        showRiverCallout(mapView, mClickPoint, code, graphic);
                                    }
                                }
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            } catch (ExecutionException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
                // Calls the default listener so that its single-tap behaviour still runs after the
                // identify requests have started.
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    @Override
    public void setRiverBillboardOverlayVisibility(boolean visible) {
        if (visible) {
            if (!checkBillboardLoadFinished()) {
                mView.showDialog();
                needBillboardClose = true;
            }
        }

        isBillboardOverlayShow = visible;
        mRiverBillboardGraphicsOverlay.setVisible(visible);
        closeCallout();
        clearMapSelection();
    }

    @Override
    public void setOutfallOverlayVisibility(boolean visible) {
        // The dialog opens only while no outfalls are loaded and the first request has not
        // finished yet. For example, if the layer is opened before the response arrives, the
        // success callback closes the dialog; once the request has failed, opening the layer again
        // shows no dialog.
        if (visible) {
            if ((outFallLists == null || outFallLists.size() == 0) && needOutfallShow) {
                mView.showDialog();
                needOutfallClose = true;
            }
        }
        isOutfallOverlayShow = visible;
        mOutfallGraphicsOverlay.setVisible(visible);
        closeCallout();
        clearMapSelection();
    }

    @Override
    public void setWaterQualityPointOverlayVisibility(boolean visible) {
        if (visible) {
            // Same rule as for outfalls, driven by waterQualityPointLists and needWaterShow.
            if ((waterQualityPointLists == null || waterQualityPointLists.size() == 0) && needWaterShow) {
                mView.showDialog();
                needWaterClose = true;
            }
        }
        isWaterQualityPointOverlayShow = visible;
        mWaterQualityPointGraphicsOverlay.setVisible(visible);
        closeCallout();
        clearMapSelection();
    }

    @Override
    public void setRiverOverlayVisibility(boolean visible) {
        if (visible) {
            // Reads allFilterRiverGraphicLists directly. It stays null until filterRiver has
            // assigned it, and then the layer simply shows nothing.
            if (allFilterRiverGraphicLists != null && allFilterRiverGraphicLists.size() == 0 && needShow) {
                mView.showDialog();
                needClose = true;
            }
        }
        isRiverOverLayerShow = visible;
        riverLayer.setVisible(visible);
        closeCallout();
        clearMapSelection();
    }

    /**
     * Removes the highlight from all four selectable overlays; borderLayer is never selected, so
     * it is skipped.
     */
    public void clearMapSelection() {
        mRiverBillboardGraphicsOverlay.clearSelection();
        mOutfallGraphicsOverlay.clearSelection();
        mWaterQualityPointGraphicsOverlay.clearSelection();

        riverLayer.clearSelection();
    }

    @Override
    public void createCallout(MapView mapView) {
        mPictureCalloutView = LayoutInflater.from(mView).inflate(R.layout.arcgis_map_callout_item_picture, null, false);
        mRiverCalloutView = LayoutInflater.from(mView).inflate(R.layout.arcgis_map_callout_item_river, null, false);
        mOutfallCalloutView = LayoutInflater.from(mView).inflate(R.layout.arcgis_map_callout_item_outfall, null, false);
        mWaterCalloutView = LayoutInflater.from(mView).inflate(R.layout.arcgis_map_callout_item_water, null, false);
        mCallout = mapView.getCallout();
    }

    private void showPicCallout(MapView mapView, Point mClickPoint, String url) {
        // Returns silently before createCallout has run. Otherwise it refills the shared picture
        // view, moves the callout to the tapped map location, and only calls show when it is
        // hidden.
        if (mCallout == null) {
            return;
        }
        setPicCalloutContent(mPictureCalloutView, url);

        mCallout.setContent(mPictureCalloutView);
        mCallout.setLocation(mapView.screenToLocation(mClickPoint));
        if (!mCallout.isShowing()) {
            mCallout.show();
        }

    }

    private void showOutFallCallout(MapView mapView, Point mClickPoint, String outFallRiverName, String outFallName, String outFallType, String outFallPartition, String outFallCode, String outFallDischargeType, String outFallIntoRiverType, String outFallCreateTime, String outFallArea) {
        // Same flow as showPicCallout, using the outfall view and its nine text fields.
        if (mCallout == null) {
            return;
        }
        setOutfallCalloutContent(mOutfallCalloutView, outFallRiverName, outFallName, outFallType, outFallPartition, outFallCode, outFallDischargeType, outFallIntoRiverType, outFallCreateTime, outFallArea);

        mCallout.setContent(mOutfallCalloutView);
        mCallout.setLocation(mapView.screenToLocation(mClickPoint));
        if (!mCallout.isShowing()) {
            mCallout.show();
        }
    }

    private void showWaterQualityPointCallout(MapView mapView, Point mClickPoint, String waterPointRiverName, String waterPointTime, String waterPointSectionName, String waterPointSectionType, String waterPointRiverTargetQuality, String waterPointRiverQuality) {
        // Same flow as showPicCallout, using the water-quality view.
        if (mCallout == null) {
            return;
        }
        setWaterQualityPointCalloutContent(mWaterCalloutView, waterPointRiverName, waterPointTime, waterPointSectionName, waterPointSectionType, waterPointRiverTargetQuality, waterPointRiverQuality);
        mCallout.setContent(mWaterCalloutView);
        mCallout.setLocation(mapView.screenToLocation(mClickPoint));
        if (!mCallout.isShowing()) {
            mCallout.show();
        }
    }

    /**
     * Copies the six values into the reused water view exactly as received, without trimming.
     */
    private void setWaterQualityPointCalloutContent(View view, String riverName, String time, String pointName, String pointType, String targetType, String toQuality) {
        TextView waterCalloutItemRiverName = (TextView) view.findViewById(R.id.arcgis_map_water_callout_item_river_name);
        TextView waterCalloutItemTime = (TextView) view.findViewById(R.id.arcgis_map_water_callout_item_time);
        TextView waterCalloutItemName = (TextView) view.findViewById(R.id.arcgis_map_water_callout_item_name);
        TextView waterCalloutItemType = (TextView) view.findViewById(R.id.arcgis_map_water_callout_item_type);
        TextView waterCalloutItemTarget = (TextView) view.findViewById(R.id.arcgis_map_water_callout_item_target);
        TextView waterCalloutItemNow = (TextView) view.findViewById(R.id.arcgis_map_water_callout_item_now);

        waterCalloutItemRiverName.setText(riverName);
        waterCalloutItemTime.setText(time);
        waterCalloutItemName.setText(pointName);
        waterCalloutItemType.setText(pointType);
        waterCalloutItemTarget.setText(targetType);
        waterCalloutItemNow.setText(toQuality);
    }

    private void setOutfallCalloutContent(View view, String outFallRiverName, String outFallName, String outFallType, String outFallPartition, String outFallCode, String outFallDischargeType, String outFallIntoRiverType, String outFallCreateTime, String outFallArea) {
        // Every value is trimmed of surrounding whitespace before it is shown, so a null attribute
        // would throw here.
        TextView outfallCalloutItemName = (TextView) view.findViewById(R.id.arcgis_map_outfall_callout_item_name);
        TextView outfallCalloutItemRiver = (TextView) view.findViewById(R.id.arcgis_map_outfall_callout_item_river);
        TextView outfallCalloutItemType = (TextView) view.findViewById(R.id.arcgis_map_outfall_callout_item_type);
        TextView outfallCalloutItemPartition = (TextView) view.findViewById(R.id.arcgis_map_oufall_callout_item_partition);
        TextView outfallCalloutItemCode = (TextView) view.findViewById(R.id.arcgis_map_outfall_callout_item_code);
        TextView outfallCalloutItemDischarge = (TextView) view.findViewById(R.id.arcgis_map_outfall_callout_item_discharge);
        TextView outfallCalloutItemIn = (TextView) view.findViewById(R.id.arcgis_map_outfall_callout_item_in);
        TextView outfallCalloutItemTime = (TextView) view.findViewById(R.id.arcgis_map_outfall_callout_item_time);
        TextView outfallCalloutItemArea = (TextView) view.findViewById(R.id.arcgis_map_outfall_callout_item_area);

        outfallCalloutItemName.setText(outFallName.trim());
        outfallCalloutItemRiver.setText(outFallRiverName.trim());
        outfallCalloutItemType.setText(outFallType.trim());
        outfallCalloutItemPartition.setText(outFallPartition.trim());
        outfallCalloutItemCode.setText(outFallCode.trim());
        outfallCalloutItemDischarge.setText(outFallDischargeType.trim());
        outfallCalloutItemIn.setText(outFallIntoRiverType.trim());
        outfallCalloutItemTime.setText(outFallCreateTime.trim());
        outfallCalloutItemArea.setText(outFallArea.trim());
    }

    /**
     * True while a river-detail request is in flight. It blocks a second request until the first
     * one's success or failure callback resets it.
     */
    private boolean isShow = false;

    /**
     * Unlike the other callouts, the river callout is filled from a network request keyed by the
     * river code, and it shows only after the response arrives, under a loading dialog.
     */
    public void showRiverCallout(MapView mapView, Point mClickPoint, String riverID, Graphic graphic) {
        if (mCallout == null) {
            return;
        }

        // A tap during an in-flight request or on a graphic with an empty code gets the same
        // not-found toast.
        if (isShow || riverID.equals("")) {
            mView.showToast(mView.getString(R.string.arcgis_map_river_callout_no_find_tips));
            return;
        }
        // Clears the selection on the three marker overlays but keeps it on the river graphic just
        // selected by the tap handler.
        mRiverBillboardGraphicsOverlay.clearSelection();
        mOutfallGraphicsOverlay.clearSelection();
        mWaterQualityPointGraphicsOverlay.clearSelection();

        isShow = true;
        mView.showDialog();
        mModel.getArcgisMapRiverDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                mView.closeDialog();
                isShow = false;
                List<ArcgisMarkerInfoBean> riverDatas = ArcgisMapRiverPaser.paserJson(response.get());
                // Only the first parsed record is shown; an empty result closes the dialog without
                // any callout.
                if (riverDatas.size() != 0) {
                    ArcgisMarkerInfoBean bean = riverDatas.get(0);
                    // The distance is measured to the centre of the river graphic's extent, while
                    // the callout itself is anchored at the tap point.
                    Envelope extent = graphic.getGeometry().getExtent();
                    com.esri.arcgisruntime.geometry.Point center = extent.getCenter();
                    setRiverCalloutContent(mRiverCalloutView, bean, center);
                    mCallout.setContent(mRiverCalloutView);
                    mCallout.setLocation(mapView.screenToLocation(mClickPoint));
                    if (!mCallout.isShowing()) {
                        mCallout.show();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                isShow = false;
                mView.showToast(mView.getString(R.string.internet_error));
            }
        }, riverID);
    }

    /**
     * WKID 4326 is WGS 84; it tags the target point built for the distance calculation.
     */
    private final SpatialReference wgs84 = SpatialReference.create(4326);

    @Override
    public void setRiverCalloutContent(View view, ArcgisMarkerInfoBean bean, com.esri.arcgisruntime.geometry.Point location) {
        TextView riverCalloutItemName = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_name);
        TextView riverCalloutItemArea = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_area);
        TextView riverCalloutItemStart = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_start);
        TextView riverCalloutItemEnd = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_end);
        TextView riverCalloutItemLength = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_length);
        TextView riverCalloutItemLevel = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_level);
        TextView riverCalloutItemPeopleName = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_people_name);
        TextView riverCalloutItemPeopleJob = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_people_job);
        TextView riverCalloutItemPeoplePhone = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_people_phone);
        TextView riverCalloutItemPeopleDepart = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_people_depart);
        TextView riverCalloutItemLong = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_long);
        TextView riverCalloutItemDrive = (TextView) view.findViewById(R.id.arcgis_map_river_callout_item_drive);

        String riverName = bean.getRiverName();
        riverCalloutItemName.setText(riverName);
        riverCalloutItemArea.setText(bean.getBelong());
        riverCalloutItemStart.setText(bean.getRiverStart());
        riverCalloutItemEnd.setText(bean.getRiverEnd());
        // The bean's length is shown with "Km" appended.
        riverCalloutItemLength.setText(bean.getRiverLength() + "Km");
        riverCalloutItemLevel.setText(bean.getRiverLevel());
        riverCalloutItemPeopleName.setText(bean.getName());
        riverCalloutItemPeopleJob.setText(bean.getPost());
        riverCalloutItemPeoplePhone.setText(bean.getMobile());

        double finalTargetLatitude = location.getY();
        double finalTargetLongitude = location.getX();
        // Distance is shown only when both target coordinates are non-zero and the activity has a
        // location. Otherwise the error text is shown.
        if (finalTargetLatitude != 0 && finalTargetLongitude != 0 && mView.getLocationPoint() != null) {
            // The x and y of the centre are taken as they are and tagged with WGS 84 before being
            // measured.
            com.esri.arcgisruntime.geometry.Point targetLocation = new com.esri.arcgisruntime.geometry.Point(finalTargetLongitude, finalTargetLatitude, wgs84);
            double myToCiLat = getTwoPointsLength(mView.getLocationPoint(), targetLocation);
            // Metres are divided by 1000 before formatting, so 2500 m becomes 2.5 in the kilometre
            // text.
            riverCalloutItemLong.setText(String.format(mView.getString(R.string.arcgis_map_river_callout_long), AppUtils.formartToDoubleSize((myToCiLat / 1000))));
        } else {
            riverCalloutItemLong.setText(mView.getString(R.string.arcgis_map_river_callout_long_error));
        }

        // The listener captures this call's coordinates and river name, so each refill of the
        // reused view replaces the previous target.
        riverCalloutItemDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 0 coordinate counts as unknown, in which case a toast is shown instead of
                // starting navigation.
                if (finalTargetLatitude != 0 && finalTargetLongitude != 0) {
                    mView.startNav(finalTargetLongitude, finalTargetLatitude, riverName);
                } else {
                    mView.showToast((mView.getString(R.string.arcgis_map_no_longitude_tip)));
                }
            }
        });
    }

    @Override
    public void closeCallout() {
        if (mCallout != null && mCallout.isShowing()) {
            mCallout.dismiss();
        }
        callIsShow = false;
    }

    @Override
    public void addRiverBillboardMarker(List<ArcgisMarkerInfoBean> riverAndBillboardLists) {
        for (ArcgisMarkerInfoBean bean : riverAndBillboardLists) {

            if (bean.getLatitude() == 0 || bean.getLongitude() == 0) {
                continue;
            }

            BitmapDrawable shopItemIconBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(mView, R.mipmap.arcgis_map_river_billboard);
            final PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(shopItemIconBitmapDrawable);

            pinStarBlueSymbol.setHeight(20);
            pinStarBlueSymbol.setWidth(20);
            pinStarBlueSymbol.setOffsetY(0);

            pinStarBlueSymbol.loadAsync();
            pinStarBlueSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {

                    com.esri.arcgisruntime.geometry.Point point = new com.esri.arcgisruntime.geometry.Point(bean.getLongitude(), bean.getLatitude());

                    Graphic graphic = new Graphic(point, pinStarBlueSymbol);
                    // The image url is the only attribute kept, and the tap handler reads it back
                    // by this key.
                    graphic.getAttributes().put("imageUrl", bean.getImageUrl());
                    mRiverBillboardGraphicsOverlay.getGraphics().add(graphic);
                }
            });
        }
    }

    @Override
    public List<ArcgisMarkerInfoBean> getOutfallDatas() {
        if (outFallLists != null) {
            return outFallLists;
        }
        return new ArrayList<>();
    }

    @Override
    public List<ArcgisMarkerInfoBean> getWaterQualityPointDatas() {
        if (waterQualityPointLists != null) {
            return waterQualityPointLists;
        }
        return new ArrayList<>();
    }

    @Override
    public void addMoreRiverBillboardDatas(String mJ) {
        mView.showDialog();
        mModel.getArcgisMapRiverBillBoardDatas(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                List<ArcgisMarkerInfoBean> arcgisMarkerInfoBeans = ArcgisMapRiverBillboardPaser.paserJson(response.get());
                addRiverBillboardMarker(arcgisMarkerInfoBeans);
                mView.setAddZhenJiFinish();
                mView.closeDialog();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        }, mJ);
    }

    @Override
    public void addMoreRiverBillboardDatasTwo(String mJ) {
        mView.showDialog();
        mModel.getArcgisMapRiverBillBoardDatasTwo(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                List<ArcgisMarkerInfoBean> arcgisMarkerInfoBeans = ArcgisMapRiverBillboardPaser.paserJson(response.get());
                addRiverBillboardMarker(arcgisMarkerInfoBeans);
                mView.setAddCunJiFinish();
                mView.closeDialog();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        }, mJ);
    }

    /**
     * Empties every overlay, the basemap and the operational layers, then drops the map. It
     * requires initBaseMap to have run, and after it runs the map has no layers left to draw.
     */
    public void clearAll() {
        riverLayer.getGraphics().clear();
        borderLayer.getGraphics().clear();
        mRiverBillboardGraphicsOverlay.getGraphics().clear();
        mOutfallGraphicsOverlay.getGraphics().clear();
        mWaterQualityPointGraphicsOverlay.getGraphics().clear();
        map.getBasemap().getBaseLayers().clear();
        map.getOperationalLayers().clear();
        map = null;
    }

    @Override
    public void addRiverToLayer(int level) {
        riverLayer.getGraphics().clear();
        CCPAppManager.getRiverLevelBean();

        for (Graphic g : allFilterRiverGraphicLists) {
            String riverLevel = (String) g.getAttributes().get("riverLevel");
            if (riverLevel.equals("")) {
                continue;
            }
            switch (level) {
                case 0:
                    if (riverLevel.equals("1")) {
                        riverLayer.getGraphics().add(g);
                    }
                    break;
                case 1:
                    if (riverLevel.equals("1")) {
                        riverLayer.getGraphics().add(g);
                    }
                    break;
                case 2:
                    if (riverLevel.equals("1") || riverLevel.equals("2")) {
                        riverLayer.getGraphics().add(g);
                    }
                    break;
                case 3:
                    if (riverLevel.equals("1") || riverLevel.equals("2") || riverLevel.equals("3")) {
                        riverLayer.getGraphics().add(g);
                    }
                    break;
            }
        }
    }

    @Override
    public List<Graphic> getRiverGraphicLists() {
        if (allFilterRiverGraphicLists == null) {
            return new ArrayList<>();
        }
        return allFilterRiverGraphicLists;
    }

    @Override
    public void GPSTransformation(double myLongitude, double myLatitude, double targetLongitude, double targetLatitude, String riverName) {
        mView.showDialog();
        // Both points go in one request, each written as longitude,latitude with six decimals and
        // separated by "|", so the reply lists them in the same order.
        String url = "http://restapi.amap.com/v3/assistant/coordinate/convert?key=YOUR_AMAP_KEY&coordsys=gps&locations=" + AppUtils.formartToSixSize(myLongitude) + "," + AppUtils.formartToSixSize(myLatitude) + "|" + AppUtils.formartToSixSize(targetLongitude) + "," + AppUtils.formartToSixSize(targetLatitude);
        mModel.doGPSTrans(new GPSTransListener() {
            @Override
            public void onSuccess(final String response) {
                // The JSON handling is posted to the UI thread because it shows toasts, closes the
                // dialog and starts navigation.
                mView.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = "";

                            if (!jsonObject.isNull("status")) {
                                status = jsonObject.getString("status");
                            }

                            // Only status "1" is treated as success; any other value, including a
                            // missing status, shows the network error toast.
                            if (status.equals("1")) {
                                if (!jsonObject.isNull("locations")) {
                                    String locations = jsonObject.getString("locations");
                                    if (locations != null) {
                                        // The reply is split into points on ";" and each point
                                        // into longitude and latitude on ",". For example
                                        // "1.5,2.5;3.5,4.5" gives the device position (1.5, 2.5)
                                        // and the target (3.5, 4.5).
                                        String[] split = locations.split(";");
                                        double targetLat = 0;
                                        double targetLng = 0;
                                        double myLat = 0;
                                        double myLng = 0;
                                        String[] my = split[0].split(",");
                                        String[] target = split[1].split(",");

                                        if (my[0] != null) {
                                            myLng = Double.parseDouble(my[0]);
                                        }

                                        if (my[1] != null) {
                                            myLat = Double.parseDouble(my[1]);
                                        }

                                        if (target[0] != null) {
                                            targetLng = Double.parseDouble(target[0]);
                                        }

                                        if (target[1] != null) {
                                            targetLat = Double.parseDouble(target[1]);
                                        }

                                        mView.doNav(myLng, myLat, targetLng, targetLat, riverName);
                                    }
                                }
                            } else {
                                mView.showToast(mView.getString(R.string.internet_error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.showToast(mView.getString(R.string.internet_error));
                        }
                        // The dialog closes after every outcome of this block, including JSON
                        // errors, and also when a success status arrives without locations.
                        mView.closeDialog();
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
                // A transport failure also returns to the UI thread to close the dialog and show
                // the network error.
                mView.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.closeDialog();
                        mView.showToast(mView.getString(R.string.internet_error));
                    }
                });
            }
        }, url);
    }
}
