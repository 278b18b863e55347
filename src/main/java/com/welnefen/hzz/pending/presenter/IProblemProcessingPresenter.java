/*
 * Operations for a problem-processing screen: map setup and location marking, loading and opening
 * supervision records, picking, uploading and removing pictures, requesting voice input, deleting
 * files and committing a result. doCommit has two overloads, the second taking one more string.
 */
package com.welnefen.hzz.pending.presenter;

import android.app.Activity;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.luck.picture.lib.entity.LocalMedia;
import com.welnefen.hzz.bean.PendingBean;

import java.util.List;

public interface IProblemProcessingPresenter {


    void drawQuestionLocation(PendingBean bean);

    void initMap(MapView mapView);

    void addPicture(Activity activity, int maxUploadPicNum);

    void getSuperviseRecordDatas(String recordId);

    void showSuperviseDetails(int position);

    void requestVoice();

    void deleteFile(int position);

    void uploadPicture(List<LocalMedia> pictures);

    void removePic(int position);

    void uploadFile(String resultPath);

    void doCommit(String id, String resultId, String recordResultId, String zgzt, String content);

    void doCommit(String id, String resultId, String recordResultId, String zgzt, String content, String extra);
}
