/*
 * Operations a problem-details screen calls to set up its map, mark a problem's location, and load
 * and open supervision records.
 */
package com.welnefen.hzz.pending.presenter;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.welnefen.hzz.bean.PendingBean;

public interface IProblemDetailsPresenter {


    void drawQuestionLocation(PendingBean bean);

    void initMap(MapView mapView);

    void getSuperviseRecordDatas(String recordId);

    void showSuperviseDetails(int position);
}
