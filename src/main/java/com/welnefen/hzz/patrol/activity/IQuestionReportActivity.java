/*
 * Operations a problem report screen exposes. It has two separate picture lists, one for the
 * problem and one for the rectification result, each with add, delete, preview and refresh calls,
 * plus two ways to close.
 */
package com.welnefen.hzz.patrol.activity;

import com.luck.picture.lib.entity.LocalMedia;

public interface IQuestionReportActivity {
    void setTheReportDetails(String details);

    void addQuestionPicture();

    void updateRecy(LocalMedia localMedia);

    void notifyQuestionRecyclerView();

    void deleteQuestionPicture(int position);

    void showQuestionPic(int position);

    void setTheRectResultDetails(String details);

    void addRectPicture();

    void notifyRectRecyclerView();

    void deleteRectPicture(int position);

    void showRectPic(int position);

    void closeWithNoReport();

    void closeWithReport();
}
