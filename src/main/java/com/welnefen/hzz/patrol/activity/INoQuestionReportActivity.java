/*
 * Operations the no-problem report screen exposes to its presenter: adding, deleting and
 * previewing pictures, refreshing the grid, and closing.
 */
package com.welnefen.hzz.patrol.activity;

import com.luck.picture.lib.entity.LocalMedia;

public interface INoQuestionReportActivity {

    void addPicture();

    void notifyRecyclerView();

    void deletePicture(int position);

    void showPic(int position);

    void close();

    void updatePictureRecy(LocalMedia localMedia);
}
