/*
 * Declares the view operations of a problem-processing screen: centering a map, adding, showing
 * and deleting pictures, listing uploaded files, filling in rectification fields, refreshing
 * lists, closing and showing supervise records. Whatever drives the screen's logic calls these
 * methods, and the implementing screen renders the result.
 */
package com.welnefen.hzz.pending.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.welnefen.hzz.bean.PendingSuperviseRecordBean;

import java.util.List;

public interface IProblemProcessingActivity {
    /**
     * Longitude comes first and latitude second, the same order Point takes its x and y.
     */
    void showMapPlace(double longitude, double latitude);

    void updatePictureRecy(LocalMedia localMedia);

    void setPatrolPicRecyData(List<String> pathList);

    void setTheRectificationMeasures(String zgState);

    void setTheContent(String zgPeople);

    void notifyRecyclerView();

    void showPic(int position);

    void updateFileUploadRecyDatas(String s);

    void notifyUploadFileRecy();

    void deletePicture(int position);

    void addPicture();

    void doClose();

    void updateSuperviseRecordRecy(List<PendingSuperviseRecordBean> allList);
}
