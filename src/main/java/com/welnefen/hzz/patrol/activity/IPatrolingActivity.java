/*
 * Operations a patrol screen exposes to its presenter: problem count, length and times, animation,
 * map graphics overlay, sharing a file URL, showing the river, uploading and finishing.
 */
package com.welnefen.hzz.patrol.activity;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

public interface IPatrolingActivity {

    void setQuestionNumAndLength(String questionNum, String length);

    void closeBottomView();

    void setNewestTime(String newestTime);

    void setStartTime(String startTime);

    void startAnima();

    void addPatrolingOverlay(GraphicsOverlay graphicsOverlay);

    void finishPatroling();

    void finishActivity();

    void showShare(String fileUrl);

    void showRiver();

    void uploadPatrolingData();
}
