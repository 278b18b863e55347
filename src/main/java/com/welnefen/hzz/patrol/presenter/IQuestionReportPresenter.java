/*
 * Contract for a question report during a patrol: pictures are picked per request code, uploaded
 * as either question or plan images, and deleted from those two lists separately by position,
 * alongside spinner options and the commit.
 */
package com.welnefen.hzz.patrol.presenter;

import android.app.Activity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface IQuestionReportPresenter {
    void addPicture(Activity activity, int requestCode);

    /**
     * 上传图片：问题+方案
     *
     * @param images
     * @param isQuestion 上传的图片是否为问题图片
     */
    void uploadPicture(List<LocalMedia> images, boolean isQuestion);

    List<String> getPatrolTypeSpinner();

    List<String> getQuestionTypeSpinner();

    void doCommit(String name, String phone, String address, int questionType, List<String> resultImgList, String x, String y, String eventType, String infoSourceType, String description);

    void requestVoice();

    void deleteRectPic(int position);

    void deleteQuestionPic(int position);
}
