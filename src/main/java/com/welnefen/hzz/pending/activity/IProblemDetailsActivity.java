/*
 * Callbacks through which a caller pushes the map position, the patrol and processing picture
 * paths, and the supervise records into a problem-details view.
 */
package com.welnefen.hzz.pending.activity;

import com.welnefen.hzz.bean.PendingSuperviseRecordBean;

import java.util.List;

public interface IProblemDetailsActivity {

    /**
     * ProblemDetailsActivity treats x as longitude and y as latitude in WGS84.
     */
    void showMapPlace(double x, double y);

    void setPatrolPicRecyData(List<String> pathList);

    void setProcessingPicRecyData(List<String> pathList);

    void updateSuperviseRecordRecy(List<PendingSuperviseRecordBean> allList);
}
