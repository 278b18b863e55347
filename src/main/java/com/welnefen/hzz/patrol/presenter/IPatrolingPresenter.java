/*
 * Contract for an ongoing patrol: counting questions, finishing, saving the line from the current
 * point and total length, drawing markers into a GraphicsOverlay from a result string, sharing a
 * MapView, and supplying top-left list data.
 */
package com.welnefen.hzz.patrol.presenter;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.welnefen.hzz.bean.HomeClassBean;

import java.util.List;

public interface IPatrolingPresenter {
    void addQuestionNum();
    void finishPatrol();
    void doSavingPatrolingLines(Point currentPoint, double allLoctionLength);
    String getPatrolingId();
    void doShowShare(MapView mMapView);
    void drawWaterQualityPointAndOutfallMarkers(GraphicsOverlay graphicsOverlay, String result);
    void showNoRiverDialog(String str);

    List<HomeClassBean> getTopLeftRecyDatas();

}
