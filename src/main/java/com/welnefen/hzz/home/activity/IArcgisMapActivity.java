/*
 * Actions a presenter can ask of the ArcGIS map screen: read the scale and location, toggle
 * overlays, move the view, open detail lists, navigate, and open or close the menu.
 */
package com.welnefen.hzz.home.activity;

import com.esri.arcgisruntime.geometry.Point;

public interface IArcgisMapActivity {

    /**
     * 获取地图比例尺
     *
     * @return 比例尺
     */
    Double getMapScale();

    Point getLocationPoint();

    void showDetailsActivity(int type);

    void startNav(double latitude, double longitude, String title);

    void doNav(double startX, double startY, double endX, double endY, String strName);

    void setAddCunJiFinish();

    void setAddZhenJiFinish();

    void setRiverOverlayVisibility(boolean visibility);

    void setOutfallOverlayVisibility(boolean visibility);

    void setWaterQualityPointOverlayVisibility(boolean visibility);

    void setRiverBillboardOverlayVisibility(boolean visibility);

    /**
     * This takes an android.graphics.Point, which is a different type from the ArcGIS Point
     * returned by getLocationPoint.
     */
    void setToPlace(android.graphics.Point point, double scale);

    void showMenu();

    void closeMenu();
}
