/*
 * Declares the map screen's operations on an ArcGIS MapView. These cover base map setup, click
 * handling and callouts, and the location display. They also cover overlays for rivers,
 * billboards, outfalls and water quality points, each with a visibility switch, and the data lists
 * behind the top-left and top-right menus. Most are commands; the list getters return beans or
 * Graphic objects for the screen to show.
 */
package com.welnefen.hzz.home.presenter;

import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.welnefen.hzz.bean.ArcgisMapTopRightClassBean;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;
import com.welnefen.hzz.bean.HomeClassBean;

import java.util.List;

/**
 * arcgis展示接口
 */

public interface IArcgisMapPresenter {
    void getMapDatas();

    void initBaseMap(MapView mapView);

    void setPicCalloutContent(View calloutContent, String url);

    void setRiverCalloutContent(View calloutContent, ArcgisMarkerInfoBean bean, Point clickPoint);

    void startLocation(LocationDisplay locationDisplay, int homePosition);

    void addMoreRiverBillboardDatas(String topLeft);

    void setMapClickListener(MapView mapView);

    void createCallout(MapView mapView);

    List<ArcgisMapTopRightClassBean> getTopRightRecyDatas();

    void GPSTransformation(double x,double y,double cx,double cy,String mc);

    List<Graphic> getRiverGraphicLists();

    void addMarkerOverlay(MapView mapView);

    void setOutfallOverlayVisibility(boolean select);

    void addRiverBillboardMarker(List<ArcgisMarkerInfoBean> list);

    void setRiverBillboardOverlayVisibility(boolean select);

    void addMoreRiverBillboardDatasTwo(String levelString);

    List<ArcgisMarkerInfoBean> getOutfallDatas();

    List<ArcgisMarkerInfoBean> getWaterQualityPointDatas();

    void setWaterQualityPointOverlayVisibility(boolean select);

    void setRiverOverlayVisibility(boolean select);

    List<HomeClassBean> getTopLeftRecyDatas();

    void addRiverToLayer(int number);

    void closeCallout();
}
