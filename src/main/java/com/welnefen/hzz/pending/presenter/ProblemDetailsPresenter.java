/*
 * Drives the problem-details screen's map and supervision records. initMap builds a TianDiTu
 * vector basemap with a Chinese annotation layer and stacks three graphics overlays: river, border
 * and location marker. It then fills the border overlay from the MapRiverGraphicContainer
 * singleton. drawQuestionLocation and doFinish use the overlays created there, so initMap must run
 * first. getSuperviseRecordDatas fetches and keeps the records that showSuperviseDetails later
 * opens by position.
 */
package com.welnefen.hzz.pending.presenter;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.DrawableRes;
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
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.PendingBean;
import com.welnefen.hzz.bean.PendingSuperviseRecordBean;
import com.welnefen.hzz.home.container.MapRiverGraphicContainer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.pending.activity.ProblemDetailsActivity;
import com.welnefen.hzz.pending.activity.SuperviseDetailsActivity;
import com.welnefen.hzz.pending.model.PendingModel;
import com.welnefen.hzz.pending.paser.PendingSuperviseRecordPaser;
import com.welnefen.hzz.utils.TianDiTuMethodsClass;

import java.util.List;

public class ProblemDetailsPresenter implements IProblemDetailsPresenter {


    private ProblemDetailsActivity mView;
    private GraphicsOverlay riverLayer;
    private GraphicsOverlay borderLayer;
    /**
     * Overlay for the problem location marker, created in initMap. It is null before that, so
     * drawing or finishing earlier throws NullPointerException.
     */
    private GraphicsOverlay graphicsOverlay;
    private PendingModel mModel;
    /**
     * Supervision records from the last successful fetch. It is null until then and replaced by
     * each later fetch.
     */
    private List<PendingSuperviseRecordBean> list;
    private final SpatialReference wgs84 = SpatialReference.create(4326);
    private Basemap tdtBasemap;
    private ArcGISMap map;

    public ProblemDetailsPresenter(ProblemDetailsActivity problemDetailsActivity) {
        this.mView = problemDetailsActivity;
        mModel = new PendingModel(problemDetailsActivity);
    }

    @Override
    public void drawQuestionLocation(PendingBean bean) {
        // Coordinates come from the bean. A problem whose lng and lat were missing in the response
        // is placed at 0, 0, because the parser defaults them to 0.
        drawLocation(graphicsOverlay,R.mipmap.patrol_location,bean.getLongitude(),bean.getLatitude());
    }

    @Override
    public void initMap(MapView mMapView) {
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        // The same configuration and its referer header are applied to both tile layers, so every
        // tile request carries it.
        requestConfiguration.getHeaders().put("referer", "http://map.tianditu.gov.cn/");

        // An empty map is set first so that getMap below returns it and the basemap can be
        // assigned to it.
        mMapView.setMap(new ArcGISMap());

        WebTiledLayer tdtImgLayer = TianDiTuMethodsClass.CreateTianDiTuTiledLayer(TianDiTuMethodsClass.LayerType.TIANDITU_VECTOR_2000);
        tdtImgLayer.setRequestConfiguration(requestConfiguration);
        tdtBasemap = new Basemap(tdtImgLayer);

        // 初始化天地图注记图层并添加到底图中：
        WebTiledLayer tiandituAnnotationLayer = TianDiTuMethodsClass.CreateTianDiTuTiledLayer(TianDiTuMethodsClass.LayerType.TIANDITU_VECTOR_ANNOTATION_CHINESE_2000);
        tiandituAnnotationLayer.setRequestConfiguration(requestConfiguration);
        tdtBasemap.getBaseLayers().add(tiandituAnnotationLayer);


        // 将天地图应用于图层中：
        map = mMapView.getMap();
        map.setBasemap(tdtBasemap);

        graphicsOverlay = new GraphicsOverlay();

        //添加河道图层
        riverLayer = new GraphicsOverlay();
        borderLayer = new GraphicsOverlay();
        // Overlays draw in list order, so river graphics sit lowest, border graphics above them
        // and the location marker on top.
        mMapView.getGraphicsOverlays().add(riverLayer);
        mMapView.getGraphicsOverlays().add(borderLayer);
        // add the graphics overlay to the graphics overlay view.
        mMapView.getGraphicsOverlays().add(graphicsOverlay);
        addBorderLayer();
    }
    private void addBorderLayer() {
        // Border graphics are added only when both lists in the shared container are non-empty. If
        // either is empty, none are added and a tip is shown.
        if (MapRiverGraphicContainer.getInstance().getBianjieGraphicLists().size()==0||MapRiverGraphicContainer.getInstance().getZjGraphicLists().size()==0){
            mView.showToast(mView.getString(R.string.arcgis_map_no_border_tips));
        }else {
            List<Graphic> bianjieGraphicLists = MapRiverGraphicContainer.getInstance().getBianjieGraphicLists();
            List<Graphic> bianjieGraphicLists2 = MapRiverGraphicContainer.getInstance().getZjGraphicLists();
            for (Graphic g : bianjieGraphicLists){
                borderLayer.getGraphics().add(g);
            }
            for (Graphic g : bianjieGraphicLists2){
                borderLayer.getGraphics().add(g);
            }
        }
    }

    @Override
    public void getSuperviseRecordDatas(String recordId) {
        mView.showDialog();
        mModel.getSuperviseRecordData(new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                mView.closeDialog();
                // The parsed list is kept so that showSuperviseDetails can look up a record by the
                // position the user selected.
                list = PendingSuperviseRecordPaser.paserJson(response.get());
                mView.updateSuperviseRecordRecy(list);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.internet_error));
            }
        },recordId);
    }

    @Override
    public void showSuperviseDetails(int position) {
        // Ignores taps before records have loaded and positions past the end of the list.
        if (list != null && position < list.size()){
            SuperviseDetailsActivity.showClass(mView,list.get(position));
        }
    }


    /**
     * 在指定区域添加图标
     */
    public void drawLocation(GraphicsOverlay graphicsOverlay,
                             @DrawableRes int location, double longtitude,
                             double latitude) {
        // create a drawable for pin picture symbol
        BitmapDrawable pinStarBlueDrawable = (BitmapDrawable) ContextCompat
                .getDrawable(mView, location);

        // The drawable is cast to BitmapDrawable, so the resource passed as location has to be a
        // bitmap image.
        final PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(
                pinStarBlueDrawable);

        pinStarBlueSymbol.setHeight(30);
        pinStarBlueSymbol.setWidth(30);

        /*
         * set an offset on the symbol (so that the symbol is displayed
         * properly when it is placed on precise geographicLocation)
         */
        pinStarBlueSymbol.setOffsetY(5);

        // The graphic is added in the done-loading callback. The marker therefore appears only
        // after the symbol has loaded, possibly after this method has returned.
        pinStarBlueSymbol.loadAsync();
        pinStarBlueSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                // create a point for the picture symbol
                Point pinStartBluePoint = new Point(longtitude, latitude);

                // create a graphic using the picture symbol and point
                Graphic pinStarBlueGraphic = new Graphic(pinStartBluePoint,
                        pinStarBlueSymbol);

                // add the graphic to the graphics overlay
                graphicsOverlay.getGraphics().add(pinStarBlueGraphic);
            }
        });
        // The map is moved to the place straight away, without waiting for the marker.
        mView.showMapPlace(longtitude,latitude);
    }

    /**
     * Clears all three overlays and both of the map's layer lists, then drops the map reference.
     * It needs initMap to have run, and afterwards map is null.
     */
    public void doFinish() {
        riverLayer.getGraphics().clear();
        borderLayer.getGraphics().clear();
        graphicsOverlay.getGraphics().clear();
        map.getBasemap().getBaseLayers().clear();
        map.getOperationalLayers().clear();
        map = null;
    }
}
