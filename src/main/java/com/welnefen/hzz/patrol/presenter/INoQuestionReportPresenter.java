/*
 * Contract for a report screen: picking pictures for a request code, uploading and deleting them
 * by position, committing name, phone, content and account number, and voice requests.
 */
package com.welnefen.hzz.patrol.presenter;

import android.app.Activity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface INoQuestionReportPresenter {
    void addPicture(Activity activity, int requestCode);
    void uploadPicture(List<LocalMedia> images);

    void deletePic(int position);
    void commit(String name, String phone, String content, String accNo);
    void requestVoice();
}
