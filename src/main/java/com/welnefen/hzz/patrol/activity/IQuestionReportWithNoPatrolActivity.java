/*
 * Operations a problem report screen exposes to its presenter: setting detail text and adding,
 * deleting, previewing and refreshing problem pictures.
 */
package com.welnefen.hzz.patrol.activity;

import com.luck.picture.lib.entity.LocalMedia;

public interface IQuestionReportWithNoPatrolActivity {

    void setTheReportDetails(String details);

    void addQuestionPicture();

    void updateRecy(LocalMedia localMedia);

    void notifyQuestionRecyclerView();

    void deleteQuestionPicture(int position);

    void showQuestionPic(int position);
}
