/*
 * Contract for reporting a question without a patrol: one question picture list, spinner options
 * for patrol and question types, and two commit paths, where doCommitToHzb additionally takes a
 * river name.
 */
package com.welnefen.hzz.patrol.presenter;

import android.app.Activity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface IQuestionReportWithNoPatrolPresenter {
    void addPicture(Activity activity, int requestCode);
    void uploadPicture(List<LocalMedia> images);
    void deleteQuestionPic(int position);
    void requestVoice();

    List<String> getPatrolTypeSpinner();

    List<String> getQuestionTypeSpinner();

    void doCommit(String name, String phone, int questionType, List<String> resultImgList, String x, String y, String eventType);
    void doCommitToHzb(String name, String phone, int questionType, List<String> resultImgList, String x, String y, String eventType, String riverName);
}
